/*
 * Serializable record of a sticker category: id, name, resource index, save time, URLs for its
 * zip, preview, background and gif, the zip checksum and size, its sticker list, and a source
 * flag. Its four constructors each fill a different subset of fields, and any field a constructor
 * skips keeps the Java default of null or 0. The class itself does no validation or derivation.
 */
package com.nordetix.opengl.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

	/**
	 * Codes meant for isFromNet. The field is a plain int, so nothing limits it to these two
	 * values.
	 */
	public static final int NOT_FROM_NET = 0;
	public static final int FROM_NET = 1;

	/**
	 * These share the values 0 and 1 with the source codes above, so a code alone does not show
	 * which set it belongs to.
	 */
	public static final int NOT_DOWNLOADED = 0;
	public static final int DOWNLOADED = 1;
	public static final int DOWNLOADING = 2;

	private int id;

	private int resIndex;

	private String name;
	private String zipUrl;
	private String zipMd5;
	/**
	 * The size is kept as a String, not as a number.
	 */
	private String zipSize;
	private String preview;
	private String bgUrl;
	private String gifUrl;

	private long saveTime;

	/**
	 * The list reference is stored, not copied, so the setter, the getter and the constructors all
	 * share the caller's list.
	 */
	private ArrayList<Sticker> stickers;

	private int isFromNet;

	private int downloadStatus;
	private int downloadProgress;

	public String getZipSize() {
		return zipSize;
	}

	public void setZipSize(String zipSize) {
		this.zipSize = zipSize;
	}

	public String getGifUrl() {
		return gifUrl;
	}

	public void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String url) {
		preview = url;
	}

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public int getResIndex() {
		return resIndex;
	}

	public void setResIndex(int resIndex) {
		this.resIndex = resIndex;
	}

	public int getId() {
		return id;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZipUrl() {
		return zipUrl;
	}

	public void setZipUrl(String zipUrl) {
		this.zipUrl = zipUrl;
	}

	public String getZipMd5() {
		return zipMd5;
	}

	public void setZipMd5(String zipMd5) {
		this.zipMd5 = zipMd5;
	}

	public ArrayList<Sticker> getStickers() {
		return stickers;
	}

	public void setStickers(ArrayList<Sticker> stickers) {
		this.stickers = stickers;
	}

	/**
	 * This returns the int flag, not a boolean; compare the result with FROM_NET.
	 */
	public int isFromNet() {
		return isFromNet;
	}

	public void setFromNet(int isFromNet) {
		this.isFromNet = isFromNet;
	}

	/**
	 * Sets every field except downloadStatus and downloadProgress.
	 */
	public Category(String bgUrl, String gifUrl, int id, int isFromNet,
			String name, String preview, int resIndex,
			ArrayList<Sticker> sticker, long saveTime, String zipMd5,
			String zipUrl, String zipSize) {
		super();
		this.bgUrl = bgUrl;
		this.gifUrl = gifUrl;
		this.id = id;
		this.isFromNet = isFromNet;
		this.name = name;
		this.preview = preview;
		this.resIndex = resIndex;
		this.stickers = sticker;
		this.saveTime = saveTime;
		this.zipMd5 = zipMd5;
		this.zipUrl = zipUrl;
		this.zipSize = zipSize;
	}

	/**
	 * Leaves stickers and zipSize null.
	 */
	public Category(int Id, int resIndex, long saveTime, String name,
			String preview, String bgUrl, String gifUrl, String zipUrl,
			String zipMd5, int isFromNet) {
		this.id = Id;
		this.resIndex = resIndex;
		this.saveTime = saveTime;
		this.name = name;
		this.preview = preview;
		this.bgUrl = bgUrl;
		this.gifUrl = gifUrl;
		this.zipUrl = zipUrl;
		this.zipMd5 = zipMd5;
		this.isFromNet = isFromNet;

	}

	/**
	 * Leaves saveTime and isFromNet at 0, and 0 equals NOT_FROM_NET.
	 */
	public Category(int id, String name, String preview, String zipUrl,
			String zipMd5, String zipSize, String bgUrl, String gifUrl,
			int resIndex, ArrayList<Sticker> stickers) {
		super();
		this.id = id;
		this.name = name;
		this.preview = preview;
		this.zipUrl = zipUrl;
		this.zipMd5 = zipMd5;
		this.zipSize = zipSize;
		this.bgUrl = bgUrl;
		this.gifUrl = gifUrl;
		this.resIndex = resIndex;
		this.stickers = stickers;
	}

	/**
	 * The categoryName parameter goes into name, and zipSize stays null.
	 */
	public Category(int id, long saveTime, String categoryName,
			String preview, String bgUrl, String gifUrl, String zipUrl,
			String zipMd5, ArrayList<Sticker> sticker, int isFromNet,
			int resIndex) {
		super();
		this.id = id;
		this.saveTime = saveTime;
		this.name = categoryName;
		this.preview = preview;
		this.bgUrl = bgUrl;
		this.gifUrl = gifUrl;
		this.zipUrl = zipUrl;
		this.zipMd5 = zipMd5;
		this.stickers = sticker;
		this.isFromNet = isFromNet;
		this.stickers = sticker;
		this.resIndex = resIndex;
	}

}
