package com.nordetix.jigsaw.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.nordetix.jigsaw.widget.JigsawView.ScaleType;

/**
 * A rectangular cell, in result pixels.
 */
public class RectJigsawBlock extends AbsJigsawBlock {

	private static final int EMPTY_COLOR = 0xffdddddd;
	private static final int SELECTED_COLOR = 0xff29b6f6;

	private Rect mRect;

	public RectJigsawBlock(Context context, String path, Rect rect) {
		super(context, path);
		mRect = new Rect(rect);
	}

	/**
	 * Moves the cell and its image together (free collage).
	 */
	public void offsetBlock(int dx, int dy) {
		mRect.offset(dx, dy);
		onMove(dx, dy);
	}

	@Override
	public boolean contains(float x, float y) {
		return mRect.contains((int) x, (int) y);
	}

	@Override
	protected Matrix getSourceMatrix() {
		return getSourceMatrix(mBitmap, new RectF(mRect), mRect.exactCenterX(), mRect.exactCenterY(), mScaleType);
	}

	@Override
	protected void onDraw(BlockState state, Canvas canvas, Paint paint) {
		Path path = new Path();
		path.addRect(new RectF(mRect), Path.Direction.CW);
		drawShape(this, state, canvas, paint, path, new RectF(mRect));
	}

	/**
	 * The matrix that puts the bitmap around (centerX, centerY): CENTER_CROP scales it to cover the
	 * bounds from that centre, FIT_CENTER to fit inside them.
	 */
	static Matrix getSourceMatrix(android.graphics.Bitmap bitmap, RectF bounds, float centerX, float centerY, ScaleType scaleType) {
		Matrix matrix = new Matrix();
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return matrix;
		}
		float bw = bitmap.getWidth(), bh = bitmap.getHeight();
		float scale;
		if (scaleType == ScaleType.FIT_CENTER) {
			scale = Math.min(bounds.width() / bw, bounds.height() / bh);
		} else {
			float halfW = Math.max(centerX - bounds.left, bounds.right - centerX);
			float halfH = Math.max(centerY - bounds.top, bounds.bottom - centerY);
			scale = Math.max(2 * halfW / bw, 2 * halfH / bh);
		}
		matrix.postTranslate(-bw / 2, -bh / 2);
		matrix.postScale(scale, scale);
		matrix.postTranslate(centerX, centerY);
		return matrix;
	}

	/**
	 * Draws a block clipped to its shape: EMPTY as a grey cell with the add icon, SWITCH as the
	 * image under a dark cover with the switch icon, NORMAL and SAVE as the image (NORMAL also
	 * outlines a selected block). The border, when set, is drawn on the outline.
	 */
	static void drawShape(AbsJigsawBlock block, BlockState state, Canvas canvas, Paint paint, Path path, RectF bounds) {
		canvas.save();
		canvas.clipPath(path);
		if (state == BlockState.EMPTY) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(EMPTY_COLOR);
			canvas.drawPath(path, paint);
			drawIcon(block.getEmptyAddDrawable(), canvas, bounds);
		} else if (!block.isEmpty()) {
			paint.setColor(Color.BLACK);
			block.drawBitmap(canvas, paint);
		}
		if (state == BlockState.SWITCH) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(SWITCH_STATE_COVER_COLOR);
			paint.setAlpha(SWITCH_STATE_COVER_ALPHA);
			canvas.drawPath(path, paint);
			paint.setAlpha(255);
			drawIcon(block.getSwitchDrawable(), canvas, bounds);
		}
		if (block.isHasBoarder()) {
			Paint boarderPaint = new Paint(paint);
			block.setPaintBoarderMode(boarderPaint);
			boarderPaint.setStrokeWidth(block.getBoarderWidth() * 2);
			canvas.drawPath(path, boarderPaint);
		}
		if (state == BlockState.NORMAL && block.isSelected()) {
			Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			selectPaint.setStyle(Paint.Style.STROKE);
			selectPaint.setStrokeWidth(Math.max(4, block.getBoarderWidth() * 2));
			selectPaint.setColor(SELECTED_COLOR);
			canvas.drawPath(path, selectPaint);
		}
		canvas.restore();
		paint.setStyle(Paint.Style.FILL);
	}

	private static void drawIcon(Drawable drawable, Canvas canvas, RectF bounds) {
		if (drawable == null) {
			return;
		}
		int size = (int) Math.min(Math.min(bounds.width(), bounds.height()) / 3, 160);
		int cx = (int) bounds.centerX(), cy = (int) bounds.centerY();
		drawable.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		drawable.draw(canvas);
	}
}
