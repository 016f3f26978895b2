package com.nordetix.facesnap.boarder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A frame drawn over an image inside a rect.
 */
public abstract class AbsBoarder {

	public abstract void draw(Context context, Canvas canvas, Rect rect);

	/**
	 * Drops what the border built for the previous image.
	 */
	public void resetBitmapBoarder() {
	}

	/**
	 * Frees what the border holds.
	 */
	public void recyle() {
	}
}
