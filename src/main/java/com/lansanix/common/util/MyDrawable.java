package com.lansanix.common.util;

import android.content.Context;

public class MyDrawable {

    /**
     * The id of the app's style with that name, or 0 when there is none.
     */
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
