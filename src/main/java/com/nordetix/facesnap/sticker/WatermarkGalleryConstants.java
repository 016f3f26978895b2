package com.nordetix.facesnap.sticker;

import android.content.Context;

import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.moreapp.util.RCAppUtils;

/**
 * Values the store requests send about the app; init() reads them once.
 */
public class WatermarkGalleryConstants {

	private static WatermarkGalleryConstants mInstance;

	private int versionCode;

	public static synchronized WatermarkGalleryConstants init() {
		if (mInstance == null) {
			Context context = MyApplication.getInstance();
			mInstance = new WatermarkGalleryConstants();
			mInstance.versionCode = RCAppUtils.getVersionCode(context, context.getPackageName());
		}
		return mInstance;
	}

	/** The app's version code (0 when it cannot be read). */
	public int getVersionCode() {
		return versionCode;
	}
}
