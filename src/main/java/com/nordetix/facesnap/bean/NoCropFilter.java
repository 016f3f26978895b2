package com.nordetix.facesnap.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.filter.jni.JNIFilter;

/**
 * A filter of the single-photo editor: one of JNIFilter's ids. Index 0 is the original image.
 */
public class NoCropFilter extends JNIFilter {

	private static final long serialVersionUID = 1L;

	public NoCropFilter(int filterIndex) {
		super(filterIndex);
	}

	/**
	 * Returns a new filtered bitmap and keeps the input, so the same source can be filtered again.
	 */
	public Bitmap filterBitmap(Context context, Bitmap bitmap) {
		return filterBitmap(context, bitmap, false);
	}
}
