package com.nordetix.facesnap.cropper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Edmodo crop view with the editor's edge-keep switch.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Whether the crop window keeps to the edges of the image. The library always holds the window
	 * inside the image, so there is nothing to change.
	 */
	public void setEdgeKeep(boolean edgeKeep) {
	}
}
