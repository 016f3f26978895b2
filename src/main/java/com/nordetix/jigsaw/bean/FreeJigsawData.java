/*
 * Template type for free-layout collages. It reports the shared preview drawable and the
 * free-jigsaw maximum as its image count. createJigsawTemplate returns null instead of a
 * JigsawTemplate, so callers need to handle null.
 */
package com.nordetix.jigsaw.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nordetix.facesnap.R;
import com.nordetix.nocrop.jigsaw.utils.JigsawConstants;

import java.util.List;

/**
 * Free拼图模板
 */
public class FreeJigsawData extends AbsJigsawData
{
	private static final long serialVersionUID = 1L;

	public FreeJigsawData(int pid)
	{
		super(pid);
	}

	@Override
	public Drawable getPreviewDrawable(Context context)
	{
		return context.getResources().getDrawable(R.drawable.com_nordetix_jigsaw_ic_jigsaw_preview);
	}

	@Override
	public JigsawTemplate createJigsawTemplate(Context context, final List<String> pathList, int resolution, int ratio)
	{
		return null;
	}

	@Override
	public int getImageCount()
	{
		return JigsawConstants.FREE_JIGSAW_MAX_IMAGE_COUNT;
	}

}
