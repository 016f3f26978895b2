package com.nordetix.jigsaw.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.nordetix.nocrop.jigsaw.utils.JigsawConstants;

import java.util.List;

/**
 * A polygon cell. The points are given on a 1080 x 1080 base and scaled to the resolution.
 * Scale type 1 centres the image on the cell's bounds, 2 on the whole result, 3 to 8 on the given
 * centre (on the same base).
 */
public class PointsJigsawBlock extends AbsJigsawBlock {

	private static final float BASE = 1080f;

	private float[] mXs;
	private float[] mYs;
	private Path mPath = new Path();
	private RectF mBounds = new RectF();
	private int mResolution;
	private float mFactor;
	private int scaleType = JigsawConstants.SCALETYPE_BLOCK_CENTER;
	private int centerX, centerY;
	private MinLength minLength;

	public PointsJigsawBlock(Context context, List<Point> points, String path, int resolution, int ratio) {
		super(context, path);
		mResolution = resolution;
		mFactor = resolution / BASE;
		mXs = new float[points.size()];
		mYs = new float[points.size()];
		for (int i = 0; i < points.size(); i++) {
			mXs[i] = points.get(i).x * mFactor;
			mYs[i] = points.get(i).y * mFactor;
			if (i == 0) {
				mPath.moveTo(mXs[i], mYs[i]);
				mBounds.set(mXs[i], mYs[i], mXs[i], mYs[i]);
			} else {
				mPath.lineTo(mXs[i], mYs[i]);
				mBounds.union(mXs[i], mYs[i]);
			}
		}
		mPath.close();
	}

	public void setScaleType(int scaleType) {
		this.scaleType = scaleType;
	}

	public void setCenterX(int centerX) {
		this.centerX = centerX;
	}

	public void setCenterY(int centerY) {
		this.centerY = centerY;
	}

	public MinLength getBlockMinLength() {
		return new MinLength(Math.min(mBounds.width(), mBounds.height()));
	}

	/**
	 * The smallest zoom this block allows, relative to its source matrix.
	 */
	public float getMinScaleRatio() {
		return getMinScale();
	}

	public void setMinLength(MinLength minLength) {
		this.minLength = minLength;
	}

	/**
	 * Even-odd ray casting over the polygon's edges.
	 */
	@Override
	public boolean contains(float x, float y) {
		boolean inside = false;
		for (int i = 0, j = mXs.length - 1; i < mXs.length; j = i++) {
			if ((mYs[i] > y) != (mYs[j] > y)
					&& x < (mXs[j] - mXs[i]) * (y - mYs[i]) / (mYs[j] - mYs[i]) + mXs[i]) {
				inside = !inside;
			}
		}
		return inside;
	}

	@Override
	protected Matrix getSourceMatrix() {
		float cx = mBounds.centerX(), cy = mBounds.centerY();
		if (scaleType == JigsawConstants.SCALETYPE_VIEW_CENTER) {
			cx = mResolution / 2f;
			cy = mResolution / 2f;
		} else if (scaleType >= 3 && scaleType <= 8) {
			cx = centerX * mFactor;
			cy = centerY * mFactor;
		}
		return RectJigsawBlock.getSourceMatrix(mBitmap, mBounds, cx, cy, mScaleType);
	}

	@Override
	protected void onDraw(BlockState state, Canvas canvas, Paint paint) {
		RectJigsawBlock.drawShape(this, state, canvas, paint, mPath, mBounds);
	}
}
