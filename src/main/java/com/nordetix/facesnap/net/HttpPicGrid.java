/*
 * Posts JSON request beans to the plugin server with OkHttpUtils and passes the response text or
 * the error to an HttpCallBack. Both methods return at once, and the callback fires later. The
 * single instance is created when SingleTonHolder is first loaded, on the first getInstance call.
 */
package com.nordetix.facesnap.net;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.nordetix.facesnap.bean.netbean.CommonRequestBean;
import com.nordetix.facesnap.bean.netbean.LivePaperRequestBean;
import com.nordetix.facesnap.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

public class HttpPicGrid  {
	/**
	 * Paths are appended directly to BASE_URL, so it must end with a slash.
	 */
	public  static String BASE_URL="http://plugins.example/RcStickerWeb/";
	public static String URL_STICKER="plugin/getSticker.do";
	public static String URL_LIVE_PAPER="wallpaper/getApps.do";
	public static  int TYPE_STICKER=0;
	public static int TYPE_LIVE_PAPER=100;
	public static int CLASS_ID_STICKER=101;
	public static int APP_ID=16057;
	public  void  getCommonPluginList(int classId,int type,final HttpCallBack callBack){  //后台分类id

		// The body is the Gson serialization of a CommonRequestBean built from type, classId,
		// APP_ID and the device's country and language, sent as UTF-8 JSON.
		OkHttpUtils.postString() .url(BASE_URL+URL_STICKER) .mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(
						new Gson().toJson(
								new CommonRequestBean(
										type,
										classId,
										APP_ID,
										CommonUtil.getCountry(),
										CommonUtil.getLanguage()
												)))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// The error is logged before it is passed on.
						Logger.w(e.toString());
						callBack.falied(e);
					}

					@Override
					public void onResponse(String response) {
						callBack.success(response);
    				}
				});

	}
	/**
	 * downLoadUrl is a path relative to BASE_URL; passing URL_LIVE_PAPER posts to BASE_URL +
	 * "wallpaper/getApps.do".
	 */
	public void getLivePaper(String downLoadUrl,final  HttpCallBack callBack)
	{
		OkHttpUtils.postString() .url(BASE_URL+downLoadUrl) .mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(
						new Gson().toJson(
								new LivePaperRequestBean(
										16032,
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
						callBack.success(response);
					}
				});
	}
	public static HttpPicGrid getInstance(){
		return HttpPicGrid.SingleTonHolder.INSTANCE;
	}

	private static class SingleTonHolder {
		private static final HttpPicGrid INSTANCE = new HttpPicGrid();
	}
}
