package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the image filters. A filter is known by its client filter index; subclasses do the pixel work.
 */
public abstract class Filter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int mFilterIndex;

	public Filter(int clientFilterIndex) {
		mFilterIndex = clientFilterIndex;
	}

	public int getFilterIndex() {
		return mFilterIndex;
	}

	protected abstract void onConfig(Context context, JSONObject config) throws JSONException;

	/**
	 * Returns the filtered image; with isRecycle the input is recycled.
	 */
	public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, boolean isRecycle);

	public abstract boolean isFilterProgressAble();

	public abstract boolean isLomoEnable();

	public abstract void setLomo(boolean isLomo);

	public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, float hueShift, RectF rect);

	public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, float alpha, float hueShift, RectF rect);
}
