/*
 * Wraps one private SharedPreferences file named "FACESNAP" with typed getters and setters, each
 * returning a fixed default when the key is absent. The generic setters write with commit, which
 * blocks until the write is stored. The download position and the last request time use apply,
 * which writes asynchronously. Several helpers build their key from a prefix plus a caller value,
 * such as a save name or a path, so each value gets its own entry. A stored timestamp is compared
 * against a 12-hour window.
 */
package com.nordetix.facesnap.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {

	private static final String DOWNLOAD_SAVE_POSITION = "download_save_position_";
	
	/**
	 * Twelve hours in milliseconds, which is 43,200,000 and fits in an int.
	 */
	private static final int ANDROID_APP_EXPIRE_TIME = 12*60*60*1000;
	private static final String PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME = "pref_last_req_time";
	
	public static final String RECOMMAND_NEW_DATA = "rc_new_data";

	public static final String CLICK_NEW_DATA_STATUS = "click_data_status";

	private static final String INNER_REMIND_NOTIFY = "inner_remind_notify";

	/**
	 * These are the defaults the getters return when a key is missing; getScoreInt falls back to
	 * 50 and getBoolean_defaultrue to true, unlike the plain int and boolean getters.
	 */
	public static final class DefualValue {

		public static final int INTDEFAUL = 0;
		public static final boolean BOOLEANDEFAUL = false;
		public static final String STRINGDEFAUL = "";
		public static final boolean BOOLEANDEFAUL_TRUE = true;
		public static final int SCOREDEFAUL = 50;
	}

	
	public static final class Key {
		public static final String USING_WP_SAVE_NAME = "using_wp_save_name";
		public static final String ISSHOWTOUCH = "isshowtouch";
	}
	
	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences("FACESNAP", Context.MODE_PRIVATE);
	}
	
	public static void setString(Context context, String key, String value) {
		getPref(context).edit().putString(key, value).commit();
	}
	
	public static String getString(Context context, String key) {
		return getPref(context).getString(key, DefualValue.STRINGDEFAUL);
	}
	
	public static void setInt(Context context, String key, int value) {
		getPref(context).edit().putInt(key, value).commit();
	}
	
	public static int getInt(Context context, String key) {
		return getPref(context).getInt(key, DefualValue.INTDEFAUL);
	}
	
	public static int getScoreInt(Context context, String key) {
		return getPref(context).getInt(key, DefualValue.SCOREDEFAUL);
	}
	
	public static void setLong(Context context, String key, long value) {
		getPref(context).edit().putLong(key, value).commit();
	}
	
	public static long getLong(Context context, String key) {
		return getPref(context).getLong(key, 0L);
	}
	
	public static void setBoolean(Context context, String key, boolean value) {
		getPref(context).edit().putBoolean(key, value).commit();
	}
	
	public static boolean getBoolean(Context context, String key
			) {
		return getPref(context).getBoolean(key, DefualValue.BOOLEANDEFAUL);
	}

	public static boolean getBoolean_defaultrue(Context context, String key
	) {
		return getPref(context).getBoolean(key, DefualValue.BOOLEANDEFAUL_TRUE);
	}
	
	public static void setDownloadPosition(Context context, long value,String wpsavename) {
		// The key is the prefix plus the save name, so "wp1" is stored under
		// "download_save_position_wp1" and reads back as 0 until it is set.
		getPref(context).edit().putLong(DOWNLOAD_SAVE_POSITION+wpsavename, value).apply();
	}
	
	public static long getDownloadPosition(Context context,String wpsavename) {
		return getPref(context).getLong(DOWNLOAD_SAVE_POSITION + wpsavename, 0L);
	}
	
	public static void refreshAndroidAppLastRequestTime(Context context) {
		getPref(context).edit().putLong(PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME, System.currentTimeMillis()).apply();
	}
	
	private static long getAndroidAppLastRequestTime(Context context) {
		return getPref(context).getLong(PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME, 0);
	}
	
	public static boolean isAndroidAppExpired(Context context) {
		// When no request time has been saved the stored value reads as 0, so the difference is
		// the whole current epoch time and the check reports expired.
		return (System.currentTimeMillis() - getAndroidAppLastRequestTime(context) > ANDROID_APP_EXPIRE_TIME);
	}

	public static boolean getDownloadState(Context context, String path) {
		// The key joins the prefix and the path with an underscore, and an unset state reads as
		// false.
		return getBoolean(context, CLICK_NEW_DATA_STATUS + "_" + path);
	}

	public static void setDownloadState(Context context, String path, boolean value) {
		setBoolean(context, CLICK_NEW_DATA_STATUS + "_" + path, value);
	}

	public static void setRemind(Context context, int flag) {
		setInt(context, INNER_REMIND_NOTIFY, flag);
	}

	public static int getRemind(Context context) {
		return getInt(context, INNER_REMIND_NOTIFY);
	}

}
