package com.nordetix.jigsaw.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

/**
 * A collage template: its id, its preview and how it builds its blocks for a list of image paths.
 */
public abstract class AbsJigsawData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int pid;

	public AbsJigsawData(int pid) {
		this.pid = pid;
	}

	public abstract Drawable getPreviewDrawable(Context context);

	/**
	 * Builds the blocks in result pixels for a square result of resolution x resolution.
	 */
	public abstract JigsawTemplate createJigsawTemplate(Context context, List<String> pathList, int resolution, int ratio);

	public abstract int getImageCount();
}
