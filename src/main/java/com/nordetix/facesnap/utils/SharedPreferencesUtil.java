/*
 * Forwards each static call to PrefsUtil, except getLong, which PrefsUtil lacks and which reads
 * the private preferences file directly in the same way. Both classes use the same file and key,
 * so values written through one can be read through the other.
 */
package com.nordetix.facesnap.utils;

import android.content.Context;

/**
 * SharedPreferences access by file name and key (same shape as PrefsUtil).
 */
public class SharedPreferencesUtil {

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return PrefsUtil.getBoolean(context, file, key, defValue);
    }

    public static void setBoolean(Context context, String file, String key, boolean value) {
        PrefsUtil.setBoolean(context, file, key, value);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return PrefsUtil.getInt(context, file, key, defValue);
    }

    public static void setInt(Context context, String file, String key, int value) {
        PrefsUtil.setInt(context, file, key, value);
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        // Returns defValue when the key is missing; a key stored with a type other than long makes
        // getLong throw ClassCastException.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void setLong(Context context, String file, String key, long value) {
        PrefsUtil.setLong(context, file, key, value);
    }
}
