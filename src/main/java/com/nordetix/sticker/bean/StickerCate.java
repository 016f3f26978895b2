package com.nordetix.sticker.bean;

/**
 * A sticker category whose images are unpacked in one folder.
 */
public class StickerCate {

	private final String mStickerDirPath;

	public StickerCate(String stickerDirPath) {
		mStickerDirPath = stickerDirPath;
	}

	public String getStickerDirPath() {
		return mStickerDirPath;
	}
}
