package com.nordetix.facesnap.cropper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Edmodo crop view with the editor's edge-keep switch.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

	private boolean mEdgeKeep;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Whether the crop window keeps to the edges of the image. The library already holds the window
	 * inside the image, so this is only recorded.
	 */
	public void setEdgeKeep(boolean edgeKeep) {
		mEdgeKeep = edgeKeep;
	}
}
