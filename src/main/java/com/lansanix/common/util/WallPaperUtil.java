/*
 * Sets the home or lock screen wallpaper from an image file. It decodes the file to a Bitmap,
 * hands it to WallpaperManager and reports the result as a boolean.
 */
package com.lansanix.common.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class WallPaperUtil {
    /**
     * Only IOException from setBitmap is caught, so a null file throws out of this method.
     */
    public static boolean SetWallPaper(Context context, File file) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            Bitmap bm = BitmapFactory.decodeFile(file.getPath());
            // A file that cannot be decoded gives no bitmap and sets nothing.
            if (bm == null) {
                return false;
            }
            wallpaperManager.setBitmap(bm);
            return true;
        }  catch (IOException e) {
            MyLog.d( ">>>" +e.getMessage() );
            return false;
        }
    }

    public static boolean SetLockWallPaper(Context context, File file) {
        boolean isSet = false;
        try {
            WallpaperManager wpm = WallpaperManager.getInstance(context);
            Bitmap bm = BitmapFactory.decodeFile(file.getPath());
            // From Android 8.0, the public setter with FLAG_LOCK changes only the lock screen. The
            // null crop hint means the whole image is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                wpm.setBitmap(bm, null,true, WallpaperManager.FLAG_LOCK);
            } else  {
                // older systems expose the lock screen setter only via reflection
                wpm.getClass().getMethod("setBitmapToLockWallpaper", Bitmap.class).invoke(wpm, bm);
            }
            // Every outcome shows a toast, so calls need a thread with a Looper. Any Throwable,
            // including failed reflection, ends in the failure toast and a false result.
            Toast.makeText(context, "锁屏壁纸设置成功", Toast.LENGTH_SHORT).show();
            isSet = true;
        } catch (Throwable e) {
            Toast.makeText(context, "锁屏壁纸设置失败", Toast.LENGTH_SHORT).show();
            MyLog.d( "Error>>" +e.getMessage() );
        }
        return isSet;
    }

}
