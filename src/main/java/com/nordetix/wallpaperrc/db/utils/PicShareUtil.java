/*
 * Uploads a saved preview image with device identifiers and keeps the share page address the
 * server returns, then builds share text from it. uploadPic posts asynchronously. On a success
 * status it stores the returned URL in shared preferences, keyed by the image name. getShareString
 * later reads that key and uses the default page when nothing was stored, so its result differs
 * from getDefaultShareString only after an upload has succeeded.
 */
package com.nordetix.wallpaperrc.db.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nordetix.ad.utils.LogUtil;
import com.nordetix.apps.log.RCAppUtilsV2;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.utils.SharePrefUtil;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PicShareUtil {

    private static final String TAG = "PicShareUtil";
    private static final String DEFAULT_URL = "http://share.wallpaper.example/wallpaper/div/diy.html";

    public static void uploadPic(final Context context, final String name) {
    	// Only errors while building the parameters or starting the request reach the outer catch;
    	// request failures come back through onFailure.
    	try {
    		AjaxParams params = new AjaxParams();
            params.put("appId", "" + RCAppUtilsV2.getRCAdId(context));
            params.put("userMac", RCAppUtilsV2.getMACAddress(context));
            params.put("deviceId", RCAppUtilsV2.getDeviceId(context));
            // The uploaded file is the preview that PathUtil.getPreviewPath names for this name.
            File file = new File(PathUtil.getPreviewPath(name));
            params.put("img", file);

            FinalHttp fh = new FinalHttp();
            fh.post("https://upload.wallpaper.example/StickerWeb/wallpaper/uploadDiv.do", params, new AjaxCallBack<Object>() {
                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    LogUtil.i(TAG, "onLoading:" + current);
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    LogUtil.i(TAG, "onSuccess:" + o);
                    try {
                        JSONObject object = new JSONObject(o.toString());
                        // Only stat 10000 counts as success; any other status, or an empty
                        // htmlUrl, leaves a previously stored address in place.
                        if (object.optInt("stat") == 10000) {
                        	// 保存服务器返回的分享地址
                        	String url = object.optString("htmlUrl");
                        	if (!TextUtils.isEmpty(url)) {
                        		SharePrefUtil.setString(context, name, url);
                        	}
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    LogUtil.i(TAG, "onFailure:" + errorNo + ":" + strMsg);
                }
            });
		} catch (Exception e) {
			LogUtil.i(TAG, "onFailure");
			e.printStackTrace();
		}
        
    }
    
    public static String getShareString(Context context, String name) {
    	String url = SharePrefUtil.getString(context, name);
    	if (TextUtils.isEmpty(url)) {
    		url = DEFAULT_URL;
    	}
    	// The share text resource is followed directly by the URL, with no separator added.
    	return context.getResources().getString(R.string.share_text) + url;
    }
    
    public static String getDefaultShareString(Context context) {
    	return context.getResources().getString(R.string.share_text) + DEFAULT_URL;
    }
}
