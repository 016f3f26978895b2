/*
 * Uses the same posting pattern as HttpPicGrid for one fixed plugin category. getCommonPluginList
 * sends TYPE_PIP, CLASS_ID_PIP and APP_ID, and getLivePaper sends APP_ID with the language "en".
 * Results and errors go to an HttpCallBack. A holder class creates the single instance on the
 * first getInstance call.
 */
package com.nordetix.facesnap.net;

import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.nordetix.facesnap.bean.netbean.CommonRequestBean;
import com.nordetix.facesnap.bean.netbean.LivePaperRequestBean;
import com.nordetix.facesnap.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

public class OkHttpMethod {
/**
 * Paths are appended directly to BASE_URL, so it must keep its trailing slash.
 */
public  static String BASE_URL="http://plugins.example/RcStickerWeb/";
	public static String URL_STICKER="plugin/getSticker.do";
	public static String URL_LIVE_PAPER="wallpaper/getApps.do";
	public static  int TYPE_PIP=0;
	public static int CLASS_ID_PIP=1002;
	public static int APP_ID=16057;
	public static int APP_ID_DUBUG=5;
	public  void  getCommonPluginList(String fragTag,final HttpCallBack  callBack){  //后台分类id

		// Every request sent here gets the same BASE_URL tag, so they can be found or cancelled as
		// one group through OkHttpUtils.
		OkHttpUtils.postString() .url(BASE_URL+URL_STICKER) .tag(BASE_URL).mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(
						new Gson().toJson(
								new CommonRequestBean(
										TYPE_PIP,
										CLASS_ID_PIP,
										APP_ID,
										CommonUtil.getLanguage(),
										CommonUtil.getCountry()
												)))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						Logger.w(e.toString());
						callBack.falied(e);
					}

					@Override
					public void onResponse(String response) {
						// The callback runs before the response is logged to both Logger and Log.
						callBack.success(response);
						Logger.e(response.toString());
						Log.e("MainFetureFragment", "----------"+response.toString());
					}
				});

	}
	public void getLivePaper(String downLoadUrl,final  HttpCallBack callBack)
	{
		// The language sent is always "en", whatever the device setting.
		OkHttpUtils.postString() .url(BASE_URL+downLoadUrl) .mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(
						new Gson().toJson(
								new LivePaperRequestBean(
										APP_ID,
										"en",
										CommonUtil.getCountry()
								)))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						Logger.w(e.toString());
						callBack.falied(e);
					}

					@Override
					public void onResponse(String response) {
						callBack.success(response);
					}
				});
	}
	public static OkHttpMethod getInstance(){
		return SingleTonHolder.INSTANCE;
	}

	private static class SingleTonHolder {
		private static final OkHttpMethod INSTANCE = new OkHttpMethod();
	}
}
