package com.nordetix.sticker.utils;

import com.nordetix.sticker.bean.StickerCate;

import java.io.File;

public class StickerUtils {

	/**
	 * A category counts as downloaded when its folder exists and holds at least one file.
	 */
	public static boolean isStickerDownloaded(StickerCate cate) {
		if (cate == null || cate.getStickerDirPath() == null) {
			return false;
		}
		File[] files = new File(cate.getStickerDirPath()).listFiles();
		return files != null && files.length > 0;
	}
}
