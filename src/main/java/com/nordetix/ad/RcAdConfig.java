/*
 * Talks to a remote service over HTTP POST to report ad events, report a first launch, and fetch
 * an ad configuration. Each of the three network methods builds a JSON body from app and device
 * details gathered through RCAppUtilsV2, then posts it on a new background thread, so callers
 * never block and get no return value. getAdConfig hands the response to resoveAdConfig, which
 * builds an AdConfig from a home AdType and a preview AdType and gives it to the listener.
 * Failures reach the listener through onAdConfigFailLoaded. The listener's callbacks run on that
 * background thread, not on the caller's thread.
 */
package com.nordetix.ad;

import android.content.Context;
import android.util.Log;

import com.nordetix.ad.bean.AdConfig;
import com.nordetix.ad.bean.AdType;
import com.nordetix.ad.bean.HomeAd;
import com.nordetix.ad.inf.AdConfigListener;
import com.nordetix.ad.utils.LogUtil;
import com.nordetix.apps.log.RCAppUtilsV2;
import com.nordetix.moreapp.util.DoPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RcAdConfig {
	public AdConfigListener mAdCigListener;

	/**
	 * Endpoint that sendLog posts event reports to.
	 */
	private static final String URL = "https://service.example/web/app/appLog.do";
	private static final String GET_AD_CONFIG = "https://service.example/web/app/readConfig.do";
	private static final String FIRST_CREATE_OFFLINE = "https://service.example/web/app/reg.do";
	private static final String URL_ONLINE = "https://service.example/web/app/appLog.do";

	private static final String TAG = "RcAdConfig";

	private static final String testJson = "{\n    \"stat\": 10000, \n    \"homeAd\": {\n        \"adList\": [\n            {\n                \"timeout\": 5, \n                \"adSource\": 1, \n                \"adType\": 2, \n                \"logTag\": \"Interstitial\", \n                \"orderState\": 1, \n                \"autoLoad\": 0\n            }, \n            {\n                \"timeout\": 0, \n                \"adSource\": 2, \n                \"adType\": 2, \n                \"logTag\": \"Interstitial\", \n                \"orderState\": 0, \n                \"autoLoad\": 0\n            }, \n            {\n                \"timeout\": 0, \n                \"adSource\": 4, \n                \"adType\": 1, \n                \"logTag\": \"native\", \n                \"orderState\": 0, \n                \"autoLoad\": 0\n            }\n        ], \n        \"logTag\": \"Home\", \n        \"logType\": 1, \n        \"state\": 1\n    }, \n    \"previewAd\": {\n        \"adList\": [\n            {\n                \"timeout\": 5, \n                \"adSource\": 1, \n                \"adType\": 2, \n                \"logTag\": \"Interstitial\", \n                \"orderState\": 1, \n                \"autoLoad\": 0\n            }, \n            {\n                \"timeout\": 0, \n                \"adSource\": 2, \n                \"adType\": 2, \n                \"logTag\": \"Interstitial\", \n                \"orderState\": 0, \n                \"autoLoad\": 0\n            }\n        ], \n        \"logTag\": \"Preview\", \n        \"logType\": 3, \n        \"state\": 1\n    }\n}";

	/**
	 * Posts one ad event report and returns at once, because the work runs on a new thread. time1
	 * is sent as timeCost and time2 as timeCost1, and backup1 and backup2 are sent as given. The
	 * server's response is only logged.
	 */
	public static void sendLog(final Context context, final int adSource, final int adType, final int logType,
			final long time1, final long time2, final String backup1, final String backup2) {
		new Thread() {
			@Override
			public void run() {
				// Any failure while gathering a field, building the JSON or posting is caught and
				// printed. The report is then dropped with no retry and no signal to the caller.
				try {
					String packageName = RCAppUtilsV2.getPackageName(context);
					JSONObject json = new JSONObject();
					json.put("appId", RCAppUtilsV2.getRCAdId(context));
					json.put("appVersion", RCAppUtilsV2.getVersionName(context, packageName));
					json.put("packageName", packageName);
					json.put("deviceId", RCAppUtilsV2.getDeviceId(context));
					json.put("clientMac", RCAppUtilsV2.getMACAddress(context));
					json.put("adSource", adSource);
					json.put("adType", adType);
					json.put("logType", logType);
					json.put("timeCost", time1);
					json.put("timeCost1", time2);

					json.put("timeZone", RCAppUtilsV2.getTimeZone());
					json.put("timeZoneId", RCAppUtilsV2.getTimeZoneId(context));
					json.put("osId", RCAppUtilsV2.getOsVersion());
					json.put("brand", RCAppUtilsV2.getPhoneBrand());
					json.put("model", RCAppUtilsV2.getPhoneModel());
					json.put("screenSize", RCAppUtilsV2.getScreenSizeStr(context));
					json.put("language", RCAppUtilsV2.getLanguage());
					json.put("country", RCAppUtilsV2.getCountry());
					json.put("carrierName", RCAppUtilsV2.getSimOperatorName(context));
					json.put("carrierId", RCAppUtilsV2.getSIMCarrieroperator(context));
					// Location is sent as the text "null", a string, not as JSON null.
					json.put("longitude", "null");
					json.put("latitude", "null");

					json.put("backup1", backup1);
					json.put("backup2", backup2);

					LogUtil.i("rclog " + json.toString());
					Log.e("rclog", "firstresponse" + json.toString());
					// The response is written to the log and never parsed, so a rejection by the
					// server goes unnoticed.
					String firstresponse = DoPost.doPost(URL, json.toString());
					Log.e("rclog", "logresponse=" + firstresponse);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
/**
 * 第一次oncreate上传广告数据
 */
public static void sendLogFirstCreate(final Context context,final String type) {
	// Posts app and device details to FIRST_CREATE_OFFLINE on a new thread. Unlike sendLog, it
	// sends osName and osVersion but no ad fields, and it discards the response.
	new Thread() {
		@Override
		public void run() {
			// Exceptions are printed and dropped, so the caller learns nothing of a failure.
			try {
				String packageName = RCAppUtilsV2.getPackageName(context);
				JSONObject json = new JSONObject();
				json.put("appId", RCAppUtilsV2.getRCAdId(context));
				json.put("appVersion", RCAppUtilsV2.getVersionName(context, packageName));
				json.put("packageName", packageName);
				json.put("deviceId", RCAppUtilsV2.getDeviceId(context));
				json.put("clientMac", RCAppUtilsV2.getMACAddress(context));

				json.put("osName", RCAppUtilsV2.getOsName());  //操作系统
				json.put("osVersion", RCAppUtilsV2.getOsVersion()); //操作系统版本号
				json.put("timeZone", RCAppUtilsV2.getTimeZone());
				json.put("timeZoneId", RCAppUtilsV2.getTimeZoneId(context));
				json.put("brand", RCAppUtilsV2.getPhoneBrand());
				json.put("carrierName", RCAppUtilsV2.getSimOperatorName(context));
				json.put("carrierId", RCAppUtilsV2.getSIMCarrieroperator(context));
				json.put("model", RCAppUtilsV2.getPhoneModel());
				json.put("screenSize", RCAppUtilsV2.getScreenSizeStr(context));
				json.put("language", RCAppUtilsV2.getLanguage());
				json.put("country", RCAppUtilsV2.getCountry());
				json.put("longitude", "null");
				json.put("latitude", "null");
				Log.e("break", "第一次oncreate上传广告数据的json为"+json);
				DoPost.doPost(FIRST_CREATE_OFFLINE, json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}.start();
}


	/**
	 * 获取广告配置
	 */
	public static void getAdConfig(final Context context,final AdConfigListener adConfigListener){
		// The request body carries only the app id and the language. Both the request and the
		// parsing run on this new thread, so the listener is called from it.
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("appId",RCAppUtilsV2.getRCAdId(context));
					json.put("language",RCAppUtilsV2.getLanguage());
					Log.e("adconfig","获取广告配置的上传json为："+json);
					String firstresponse = DoPost.doPost(GET_AD_CONFIG, json.toString());
					Log.e("adconfig","获取广告配置信息返回的结果为："+firstresponse);
					// A null result from DoPost.doPost counts as a failed request. Any exception
					// below, including a JSONException from resoveAdConfig, also ends in
					// onAdConfigFailLoaded. That includes an exception thrown inside
					// onAdConfigLoaded, which leads to a failure callback after success was
					// already reported.
					if(firstresponse==null){
						adConfigListener.onAdConfigFailLoaded();
						return;
					}
					resoveAdConfig(firstresponse,adConfigListener);
				} catch (Exception e) {
					e.printStackTrace();
					adConfigListener.onAdConfigFailLoaded();
				}
			}
		}.start();
	}

	/**
	 * 解析广告配置
	 */
	public static AdConfig resoveAdConfig(String response,AdConfigListener adConfigListener) throws JSONException {
		// Parses on the calling thread, and both returns the AdConfig and passes it to the
		// listener. A missing key or a wrong type throws JSONException before any callback is
		// made. Callers other than getAdConfig must catch it themselves.
		Log.e("adConfig","解析json开始");
		AdConfig adConfig = null;
		JSONObject jObj = new JSONObject(response);
		int state = jObj.getInt("stat");
		Log.e("adConfig","status="+state);
		// Only stat 10000 counts as success. Both homeAd and previewAd must then be present, each
		// with adList, logTag, logType and state.
		if(state==10000){
			JSONObject homeAd = jObj.getJSONObject("homeAd");
			List<HomeAd> homeAdList = new ArrayList<HomeAd>();
			JSONArray jsonArray = homeAd.getJSONArray("adList");
			// Every adList entry needs all six keys, and one missing or non-numeric value aborts
			// the whole parse. An empty array gives an empty list, not an error, and entries keep
			// the server's order. For example, timeout 5, adSource 1, adType 2, logTag
			// "Interstitial", orderState 1 and autoLoad 0 become HomeAd(5, 1, 2, "Interstitial",
			// 1, 0), with the arguments in that order.
			for (int i=0;i< jsonArray.length();i++){
				JSONObject listHomeAd = jsonArray.getJSONObject(i);
				int timeout = listHomeAd.getInt("timeout");
				Log.e("adConfig","timeout"+timeout);
				int adSource = listHomeAd.getInt("adSource");
				int adType = listHomeAd.getInt("adType");
				String  logTag = listHomeAd.getString("logTag");
				int orderState = listHomeAd.getInt("orderState");
				int autoload = listHomeAd.getInt("autoLoad");
				HomeAd homeAdItem = new HomeAd(timeout,adSource,adType,logTag,orderState,autoload);
				homeAdList.add(homeAdItem);
			}
			Log.e("adConfig","homeAdList的长度为："+homeAdList.size());
			String logTag = homeAd.getString("logTag");
			int logType = homeAd.getInt("logType");
			int stateHome = homeAd.getInt("state");
			AdType home = new AdType(homeAdList,logTag,logType,stateHome);

			JSONObject previewAd = jObj.getJSONObject("previewAd");
			List<HomeAd> previewAdList = new ArrayList<HomeAd>();
			JSONArray jsonArrayPreview = previewAd.getJSONArray("adList");
			// The preview list uses the same parsing rules for each entry as the home list,
			// applied to previewAd.
			for (int i=0;i< jsonArrayPreview.length();i++){
				JSONObject listHomeAd = jsonArrayPreview.getJSONObject(i);
				int timeout = listHomeAd.getInt("timeout");
				int adSource = listHomeAd.getInt("adSource");
				int adType = listHomeAd.getInt("adType");
				String  logTag_preview = listHomeAd.getString("logTag");
				int orderState = listHomeAd.getInt("orderState");
				int autoload = listHomeAd.getInt("autoLoad");
				HomeAd previewAdItem = new HomeAd(timeout,adSource,adType,logTag_preview,orderState,autoload);
				previewAdList.add(previewAdItem);
			}

			String logTag_pre = previewAd.getString("logTag");
			int logType_pre = previewAd.getInt("logType");
			int statePreview = previewAd.getInt("state");
			AdType preview = new AdType(previewAdList,logTag_pre,logType_pre,statePreview);
			adConfig = new AdConfig(home,preview);
			if (adConfig!=null){
				Log.e("adConfig","获取广告配置回调");
				// The listener gets the config before this method returns it to its caller.
				adConfigListener.onAdConfigLoaded(adConfig);
			}
			Log.e("adConfig","adConfig"+adConfig.toString());
		} else {
			// Any stat other than 10000 is reported as a failure, and the method returns null.
			adConfigListener.onAdConfigFailLoaded();
		}
		return adConfig;
	}


}
