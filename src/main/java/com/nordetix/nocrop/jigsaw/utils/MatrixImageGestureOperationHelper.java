package com.nordetix.nocrop.jigsaw.utils;

import android.graphics.Matrix;

/**
 * Keeps the source matrix of an image and a working copy that gestures change. Scale and rotate
 * turn about the image centre as it is currently drawn.
 */
public class MatrixImageGestureOperationHelper {

	private Matrix mSrcMatrix;
	private Matrix mMatrix;
	private int mBitmapWidth;
	private int mBitmapHeight;

	public MatrixImageGestureOperationHelper(Matrix sourceMatrix, int bitmapWidth, int bitmapHeight) {
		mSrcMatrix = new Matrix(sourceMatrix);
		mMatrix = new Matrix(sourceMatrix);
		mBitmapWidth = bitmapWidth;
		mBitmapHeight = bitmapHeight;
	}

	private float[] getCenter() {
		float[] center = { mBitmapWidth / 2f, mBitmapHeight / 2f };
		mMatrix.mapPoints(center);
		return center;
	}

	public void translate(float dx, float dy) {
		mMatrix.postTranslate(dx, dy);
	}

	public void scale(float sx, float sy) {
		float[] center = getCenter();
		mMatrix.postScale(sx, sy, center[0], center[1]);
	}

	public void rotate(float degrees) {
		float[] center = getCenter();
		mMatrix.postRotate(degrees, center[0], center[1]);
	}

	public Matrix getMatrix() {
		return mMatrix;
	}

	public Matrix getSrcMatrix() {
		return mSrcMatrix;
	}
}
