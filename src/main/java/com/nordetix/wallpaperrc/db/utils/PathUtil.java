/*
 * Builds file paths from a name: a zip file under the zip cache directory and a .jpg preview under
 * the picture directory.
 */
package com.nordetix.wallpaperrc.db.utils;

import com.nordetix.facesnap.imagespick.Constant;

public class PathUtil {
	/**
	 * 获得保存压缩包的路径
	 */
	public static String getSavePath(String lut_name){
		return Constant.ZIP_CACHE_DIR + "/" + lut_name ;
	}
	/**
	 * 获得预览图片的路径
	 */
	public static String getPreviewPath(String lut_name){
		return Constant.PIC_SAVE_DIR + "/" + lut_name + ".jpg";
	}
}
