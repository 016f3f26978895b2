package com.nordetix.sticker.fragment.inf;

/**
 * Host of a sticker grid: told the file path of the sticker the user tapped.
 */
public interface OnStickerSelectedListener {
	void onStickerSelected(String path);
}
