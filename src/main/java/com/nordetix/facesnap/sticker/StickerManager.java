package com.nordetix.facesnap.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nordetix.facesnap.sticker.text.TextEditActivity;
import com.nordetix.sticker.activity.StickersActivity;
import com.nordetix.sticker.bean.Sticker;
import com.nordetix.sticker.widget.StickerView;

/**
 * Turns picker and text results into stickers on a StickerView, caps the number of image
 * stickers, and tracks the selection. Sizes are given for an image `resolution` pixels wide and
 * scaled to the layer's width.
 */
public class StickerManager {

	private static final int MAX_STICKER_COUNT = 10;
	/** Text height in pixels at the full resolution. */
	private static final int TEXT_SIZE = 96;

	private final StickerView mStickerView;

	public StickerManager(StickerView stickerView) {
		mStickerView = stickerView;
	}

	public void clearSelected() {
		mStickerView.clearSelected();
	}

	public int getMaxStickerCount() {
		return MAX_STICKER_COUNT;
	}

	/**
	 * True once the layer holds the maximum number of image stickers; text stickers don't count.
	 */
	public boolean isOverCount() {
		int count = 0;
		for (StickerView.ViewImage image : mStickerView.getAllViewImage()) {
			if (!image.isText()) {
				count++;
			}
		}
		return count >= MAX_STICKER_COUNT;
	}

	/**
	 * Adds the sticker file that StickersActivity returned in data.
	 */
	public void addImageSticker(Context context, Intent data, int resolution) {
		String path = data.getStringExtra(StickersActivity.RESULT_KEY_STICKER_PATH);
		if (path == null || isOverCount()) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			add(bitmap, new Sticker(), false, resolution);
		}
	}

	/**
	 * Draws the text in white, one line per line break, and adds it as a sticker.
	 */
	public void addTextSticker(Context context, TextEditActivity.TextStickerInfo info, int resolution) {
		if (info == null || info.getText() == null || info.getText().length() == 0) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(TEXT_SIZE);
		paint.setColor(Color.WHITE);
		String[] lines = info.getText().split("\n");
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float width = 1;
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		int pad = TEXT_SIZE / 4;
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2 * pad,
				(int) Math.ceil(lineHeight * lines.length) + 2 * pad, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], pad, pad - fm.ascent + i * lineHeight, paint);
		}
		add(bitmap, new Sticker(), true, resolution);
	}

	private void add(Bitmap bitmap, Sticker sticker, boolean text, int resolution) {
		int layerWidth = mStickerView.getWidth() > 0 ? mStickerView.getWidth()
				: mStickerView.getResources().getDisplayMetrics().widthPixels;
		float scale = (float) layerWidth / resolution;
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		mStickerView.addSticker(bitmap, sticker, text, width, height);
	}

	public Sticker getSelectedSticker() {
		StickerView.ViewImage selected = mStickerView.getSelected();
		return selected == null ? null : selected.getSticker();
	}

	public void refresh() {
		mStickerView.invalidate();
	}
}
