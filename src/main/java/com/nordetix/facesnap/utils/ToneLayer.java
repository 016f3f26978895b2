package com.nordetix.facesnap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Tone adjustment of a bitmap through a colour matrix.
 */
public class ToneLayer {

	/** The flag of the hue adjustment; other flags leave the colours as they are. */
	private static final int FLAG_HUE = 2;
	/** Progress at which the tone is unchanged. */
	private static final int MIDDLE_VALUE = 50;

	private float mHue;

	public ToneLayer(Context context) {
	}

	/**
	 * 0..2*MIDDLE_VALUE maps to a hue rotation of -180..180 degrees.
	 */
	public void setHue(int progress) {
		mHue = (progress - MIDDLE_VALUE) * 180f / MIDDLE_VALUE;
	}

	/**
	 * Returns a new bitmap with the adjustment the flag names applied.
	 */
	public Bitmap handleImage(Bitmap bm, int flag) {
		ColorMatrix matrix = new ColorMatrix();
		if (flag == FLAG_HUE) {
			for (int axis = 0; axis < 3; axis++) {
				ColorMatrix rotate = new ColorMatrix();
				rotate.setRotate(axis, mHue);
				matrix.postConcat(rotate);
			}
		}
		Bitmap result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(bm, 0, 0, paint);
		return result;
	}
}
