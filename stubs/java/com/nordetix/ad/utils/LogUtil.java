// Stand-in for the maker's ad SDK log helper: writes to the Android log.
package com.nordetix.ad.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "RcAd";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
