package com.nordetix.sticker.bean;

/**
 * A sticker plug-in as a home-grid entry: package, name, icon URL, preview URLs, bundled preview
 * drawable and download URL.
 */
public class StickerTemplateBean {

	private String packageName;
	private String mStickeName;
	private String mStickeIconUrl;
	private String[] mStickePreviewUrls;
	private int mStickePreviewId;
	private String mStickeDownUrl;

	public StickerTemplateBean(String packageName, String name, String iconUrl, String[] previewUrls, int previewResId, String downUrl) {
		this.packageName = packageName;
		this.mStickeName = name;
		this.mStickeIconUrl = iconUrl;
		this.mStickePreviewUrls = previewUrls;
		this.mStickePreviewId = previewResId;
		this.mStickeDownUrl = downUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getmStickeName() {
		return mStickeName;
	}

	public int getmStickePreviewId() {
		return mStickePreviewId;
	}
}
