package com.nordetix.sticker.bean;

/**
 * A sticker placed in the editor: the image file it was made from, or the text it shows.
 */
public class Sticker {

	private final String mSource;

	public Sticker(String source) {
		mSource = source;
	}

	public String getSource() {
		return mSource;
	}
}
