/*
 * Holds fixed values for the free jigsaw layout: scale-type codes, image limits and the default
 * rect for a newly added image. It also maps an output width to an expected image size.
 */
package com.nordetix.nocrop.jigsaw.utils;

import android.graphics.Rect;

import com.nordetix.facesnap.bean.Size;

public class JigsawConstants {

	public static final int SCALETYPE_BLOCK_CENTER = 1;
	public static final int SCALETYPE_VIEW_CENTER = 2;
	
	public static final int FREE_IMAGE_EXPECT_WIDTH = 500;
	public static final int FREE_IMAGE_EXPECT_HEIGHT = 500;
	
	public static final int FREE_JIGSAW_ID = -1;
	public static final int FREE_JIGSAW_MAX_IMAGE_COUNT = 9;
	public static final int FREE_JIGSAW_MAX_BOARDER_WIDTH = 20;
	
	public static final Rect FREE_NEW_IMAGE_RECT = new Rect(360, 360, 720, 720);
	/**
	 * These fractions equal FREE_NEW_IMAGE_RECT divided by 1080, since 360/1080 ≈ 0.3333 and
	 * 720/1080 ≈ 0.6667.
	 */
	public static final float[] FREE_NEW_IMAGE_DST  = {0.3333f,0.3333f,0.6667f,0.6667f};
	
	/**
	 * Only widths 1080 and 1660 are matched, giving 500x500 and 700x700. Any other width returns
	 * null, and the height is never read.
	 */
	public static Size getFreeImageExpectSize(Size resultResolution) {
		
		Size result = null;
		
		if (resultResolution.getWidth() == 1080) {
			result = new Size(FREE_IMAGE_EXPECT_WIDTH, FREE_IMAGE_EXPECT_HEIGHT);
		} else if (resultResolution.getWidth() == 1660) {
			result = new Size(700, 700);
		}
		
		return result;
	}
	
}
