/*
 * Strokes a rounded rectangle with a reused anti-aliased paint. Colour and width can change
 * between draws; the radius is fixed at construction.
 */
package com.nordetix.facesnap.boarder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A solid-colour frame of a given width inside the rect, with an optional corner radius. A width of
 * 0 draws nothing.
 */
public class ColorBoarder extends AbsBoarder {

	private int color;
	private int boarderWidth;
	private int cornerRadius;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorBoarder(int color, int boarderWidth, int cornerRadius) {
		this.color = color;
		this.boarderWidth = boarderWidth;
		this.cornerRadius = cornerRadius;
	}

	public void setBoarderWidth(int boarderWidth) {
		this.boarderWidth = boarderWidth;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void draw(Context context, Canvas canvas, Rect rect) {
		if (boarderWidth <= 0) {
			return;
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(boarderWidth);
		mPaint.setColor(color);
		// A stroke is centred on its path, so insetting by half the width keeps it inside rect.
		// For example, width 10 on 0..100 puts the path at 5..95 and covers 0..100.
		float half = boarderWidth / 2f;
		RectF r = new RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half);
		canvas.drawRoundRect(r, cornerRadius, cornerRadius, mPaint);
	}
}
