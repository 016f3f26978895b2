/*
 * Wraps an ImageProcessManager pipeline as a Filter. filterBitmap allocates an ARGB_8888 output
 * the same size as the input, then calls the manager's start, filter and end methods in that
 * order, each keyed by this filter's index. The hue, alpha and rect overloads return their input
 * bitmap unchanged, and progress and lomo are reported as off.
 */
package com.nordetix.filter.jni;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nordetix.filter.opengl.Filter;
import com.nordetix.photo.process.ImageProcessManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JNIFilter extends Filter {

	private static final long serialVersionUID = 1L;

	public JNIFilter(int clientFilterIndex) {
		super(clientFilterIndex);
	}

	@Override
	protected void onConfig(Context context, JSONObject config)
			throws JSONException {
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmap, boolean isRecycle) {
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		ImageProcessManager.getInstance().StartImageFilter(bitmap, newBitmap, bitmap.getWidth(), bitmap.getHeight(), getFilterIndex());
		ImageProcessManager.getInstance().ImageFilter(bitmap, newBitmap, getFilterIndex(), context.getApplicationContext().getAssets());
		ImageProcessManager.getInstance().EndImageFilter(getFilterIndex());
		// The source is recycled only after EndImageFilter, because every manager call above
		// receives it. A caller passing true must not touch the input bitmap afterwards.
		if (isRecycle)
			bitmap.recycle();
		return newBitmap;
	}

	@Override
	public boolean isFilterProgressAble() {
		return false;
	}

	/**
	 * A new array is built on each call, so a caller may change the result without affecting later
	 * calls.
	 */
	public static final int[] getJNIFilterIds() {
		return new int[] { 0, 
				1002, 
				1012,
				1007,
				1008,
				1001,
				1006,
				2003,
				2004,
				2005,
				2009,
				2010,
				1014,
				1005,
				1010
		};
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}

	@Override
	public void setLomo(boolean isLomo) {
		
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmap,
			float hueShift, RectF rect) {
		return bitmap;
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmap,
			float alpha, float hueShift, RectF rect) {
		return bitmap;
	}

}
