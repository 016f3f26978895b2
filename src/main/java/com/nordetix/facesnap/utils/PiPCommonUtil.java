package com.nordetix.facesnap.utils;

import android.content.Context;

import com.nordetix.facesnap.constants.Constants;

import java.io.File;

/**
 * The Class PiPCommonUtil.
 */
public class PiPCommonUtil {

	/** The lock state need. */
	public static int LOCK_STATE_NEED = 1;
	
	/** The lock state no. */
	public static int LOCK_STATE_NO = 0;
	
	/** The key prefs is new. */
	public static String KEY_PREFS_IS_NEW = "KEY_PREFS_IS_NEW";
	
	/** The key prefs is lock. */
	public static String KEY_PREFS_IS_LOCK = "KEY_PREFS_IS_LOCK";

	/**
	 * Checks if is new update.
	 *
	 * @param context the context
	 * @param id the id
	 * @return true, if is new update
	 */
	public static boolean isNewUpdate(Context context, int id) {
		// Ids below 22 are never flagged new. For other ids the flag reads true until
		// cancleNewFlag stores false under "KEY_PREFS_IS_NEW" + id.
		if (id < 22) {
			return false;
		} else{
			return PrefsUtil.getBoolean(context, "prefs", KEY_PREFS_IS_NEW + id, true);
		}
		
	}

	/**
	 * Cancle new flag.
	 *
	 * @param context the context
	 * @param id the id
	 */
	public static void cancleNewFlag(Context context, int id) {
		PrefsUtil.setBoolean(context, "prefs", KEY_PREFS_IS_NEW + id, false);
	}

	/**
	 * Checks if is lock state.
	 *
	 * @param context the context
	 * @param id the id
	 * @return true, if is lock state
	 */
	public static boolean isLockState(Context context, int id) {
			// Every id counts as locked until unLockPip stores false. Id 30, for example, uses the
			// key "KEY_PREFS_IS_LOCK30" in the "prefs" file.
			return PrefsUtil.getBoolean(context, "prefs", KEY_PREFS_IS_LOCK + id, true);
	}

	/**
	 * Un lock pip.
	 *
	 * @param context the context
	 * @param id the id
	 */
	public static void unLockPip(Context context, int id) {
		PrefsUtil.setBoolean(context, "prefs", KEY_PREFS_IS_LOCK + id, false);
	}
	
	/**
	 * Checks if is pip in app.
	 *
	 * @param id the id
	 * @return true, if is pip in app
	 */
	public static boolean isPipInAPP(int id) {
		boolean isPipInApp = false;
		// Ids up to 20, including negatives, count as built in.
		if (id < 21) {
			isPipInApp = true;
		} else {
			isPipInApp = false;
		}
		return isPipInApp;
	}
	
	/**
	 * Checks if is pip exist.
	 *
	 * @param id the id
	 * @return true, if is pip exist
	 */
	public static boolean isPipExist(int id) {
		boolean isPipExist = false;
		
		if(isPipInAPP(id)) {
			isPipExist = true;
		} else {
			// Any other id exists only once "<id>.zip" is present in STICKER_SAVE_PATH.
			File pipFile = new File(Constants.STICKER_SAVE_PATH, id + ".zip");
			isPipExist = pipFile.exists();
		}
		
		return isPipExist;
	}
}
