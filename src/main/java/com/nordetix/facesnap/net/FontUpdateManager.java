/*
 * Checks at most once every 24 hours whether the server offers newer fonts. startRequest runs an
 * AsyncTask that fetches the server's highest font id. onPostExecute stores that id and the
 * request time in the font_update preferences only when a valid id came back. WebFontManager
 * stores the highest id it listed as the shown maximum, and hasNewFont compares the two.
 */
package com.nordetix.facesnap.net;

import android.content.Context;
import android.os.AsyncTask;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.utils.SharedPreferencesUtil;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.SendProtocolBuffer;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.BaseReq;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.BaseRes;

/**
 * 检测字体是否有更新的管理器,24小时请求一次 1.获取并保存服务器字体列表最大ID 2.获取并保存本地加载的字体列表最大ID 3.两者比较判断是否有更新
 */
public class FontUpdateManager {
	private static final String PREF_NAME = "font_update";
	private static final String PREF_KEY_LAST_REQUEST_TIME = "last_request_time";
	private static final String PREF_KEY_SERVER_FONT_MAX_ID = "font_max_id_server";
	private static final String PREF_KEY_SHOWN_FONT_MAX_ID = "font_max_id_shown";
	private static final long EXPIRE_TIME =24 * 60 * 60 * 1000; // 24小时 

	private static FontUpdateManager mInstance;
	private FontUpdateCheckTask mTask;
	private FontUpdateManager() {
	}

	public static final FontUpdateManager getInstance() {
		if (mInstance == null) {
			mInstance = new FontUpdateManager();
		}
		return mInstance;
	}

	public void startRequest() {
		// The stored time is written only on a valid response, so after a failed request, or
		// before any request (time 0), this stays true and the check runs again on the next call.
		if (isLastResponseExpired(MyApplication.getInstance())) {
			// An AsyncTask can run only once, so a new one is created when none exists or the last
			// one has finished; a running task is kept.
			if (isNeedInitTask()) {
				mTask = new FontUpdateCheckTask();
			}
			// Only a PENDING task is executed, so a call made while one is RUNNING does nothing.
			if (mTask.getStatus() == AsyncTask.Status.PENDING) {
				try {
					mTask.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private boolean isNeedInitTask(){
		return mTask == null || (mTask != null && mTask.getStatus() == AsyncTask.Status.FINISHED);
	}

	class FontUpdateCheckTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			String url = "http://api.example/NoCropWeb/external/getMaxFontId.do";
			try {
				Context context = MyApplication.getInstance();
				BaseReq request = BaseReq
						.newBuilder()
						.setAid(
								context.getResources().getInteger(
										R.integer.app_id))
						.setPlat(
								context.getResources().getInteger(
										R.integer.plat))
						.setLang(RCAppUtils.getLanguage()).setState(1)
						.setVer(
								RCAppUtils.getVersionCode(context,
										context.getPackageName())).build();

				byte[] data = SendProtocolBuffer.httpSend(url, request
						.toByteArray());
				BaseRes response = BaseRes.parseFrom(data);
				// Only a stat of 10000 yields an id; a non-numeric keys string throws
				// NumberFormatException, which the catch turns into null.
				return response.getStat() == 10000 ? Integer
						.parseInt(response.getKeys()) : null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// This runs on the main thread, and a null result leaves both stored values unchanged.
			if (result != null) {
				setLastRequestTime(MyApplication
						.getInstance(), System.currentTimeMillis());
				setMaxServerFontId(MyApplication
						.getInstance(), result);
			}
		}
	}

	private static long getLastRequestTime(Context con) {
		return SharedPreferencesUtil.getLong(con, PREF_NAME,
				PREF_KEY_LAST_REQUEST_TIME, 0);
	}

	private static void setLastRequestTime(Context con, long requestTime) {
		SharedPreferencesUtil.setLong(con, PREF_NAME,
				PREF_KEY_LAST_REQUEST_TIME, requestTime);
	}

	private static int getMaxServerFontId(Context con) {
		return SharedPreferencesUtil.getInt(con, PREF_NAME,
				PREF_KEY_SERVER_FONT_MAX_ID, 0);
	}

	private static int getMaxShownFontId(Context con) {
		return SharedPreferencesUtil.getInt(con, PREF_NAME,
				PREF_KEY_SHOWN_FONT_MAX_ID, 0);
	}

	private static void setMaxServerFontId(Context con, int fontMaxId) {
		SharedPreferencesUtil.setInt(con, PREF_NAME,
				PREF_KEY_SERVER_FONT_MAX_ID, fontMaxId);
	}

	public void setMaxShownFontId(int shownFontId) {
		SharedPreferencesUtil.setInt(MyApplication.getInstance(),
				PREF_NAME, PREF_KEY_SHOWN_FONT_MAX_ID, shownFontId);
	}

	public boolean hasNewFont() {
		// Both ids default to 0. A server id of 12 and a shown id of 9 give 3 > 0, so new fonts
		// exist; an equal or lower server id gives false.
		return getMaxServerFontId(MyApplication
				.getInstance())
				- getMaxShownFontId(MyApplication
						.getInstance()) > 0;
	}

	private static boolean isLastResponseExpired(Context con) {
		return System.currentTimeMillis() - getLastRequestTime(con) > EXPIRE_TIME;
	}
}
