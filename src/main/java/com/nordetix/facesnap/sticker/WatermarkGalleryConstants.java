package com.nordetix.facesnap.sticker;

import android.content.Context;

import com.nordetix.facesnap.imagespick.MyApplication;

/**
 * Values the store requests send about the app; init() reads them once.
 */
public class WatermarkGalleryConstants {

	private static WatermarkGalleryConstants mInstance;

	private int versionCode;

	private WatermarkGalleryConstants() {
	}

	public static synchronized WatermarkGalleryConstants init() {
		if (mInstance == null) {
			WatermarkGalleryConstants constants = new WatermarkGalleryConstants();
			Context context = MyApplication.getInstance();
			try {
				constants.versionCode = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mInstance = constants;
		}
		return mInstance;
	}

	/** The app's version code (0 when it cannot be read). */
	public int getVersionCode() {
		return versionCode;
	}
}
