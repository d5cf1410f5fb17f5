package com.lansanix.common.util;

import android.content.Context;

import java.io.InputStream;

public class AppUtil {

    /**
     * The whole asset at path, or null when it can't be read.
     */
    public static byte[] readFile(Context context, String path) {
        try (InputStream is = context.getAssets().open(path)) {
            return FileUtil.readAll(is);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's label from its manifest.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
