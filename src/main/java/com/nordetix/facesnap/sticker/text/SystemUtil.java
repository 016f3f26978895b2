/*
 * Small device helpers: the screen width in pixels from the display metrics, and whether a package
 * is installed.
 */
package com.nordetix.facesnap.sticker.text;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
