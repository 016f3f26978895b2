package com.nordetix.opengl.bean;

/**
 * Saved settings of a bitmap program: its texture file and, when width or height is positive, its
 * size and margins in screen pixels (both 0 means full screen).
 */
public class DrawBitmapAttr {

	private String texture;

	private boolean isDownload;

	private float width;

	private float height;

	private float toleft;

	private float totop;

	public DrawBitmapAttr() {

	}

	public String getTexture() {
		return texture;
	}

	public void setTexture(String texture) {
		this.texture = texture;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean download) {
		isDownload = download;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getToleft() {
		return toleft;
	}

	public float getTotop() {
		return totop;
	}
}
