/*
 * Builds a collage template of rectangular cells from a flat int array holding four values per
 * cell, in the order Rect's constructor takes them: left, top, right, bottom. Each cell becomes a
 * RectJigsawBlock with the minimum scale at the same index, and the path at that index or null
 * when fewer paths are given.
 */
package com.nordetix.jigsaw.bean;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nordetix.facesnap.R;

import java.util.List;

/**
 * 矩形拼图模板
 */
public class RectInnerJigsawData extends AbsJigsawData
{
	private static final long serialVersionUID = 1L;
	private int[] rectDatas;
	private float[] minScales;

	public RectInnerJigsawData(int pid, int[] rectDatas, float[] minScales)
	{
		super(pid);
		this.rectDatas = rectDatas;
		this.minScales = minScales;
	}

	@Override
	public Drawable getPreviewDrawable(Context context)
	{
		return context.getResources().getDrawable(R.drawable.com_nordetix_jigsaw_ic_jigsaw_preview);
	}

	@Override
	public JigsawTemplate createJigsawTemplate(Context context, List<String> pathList, final int resolution, int ratio)
	{
		// Integer division drops a trailing group of fewer than four values, so 10 entries give 2
		// cells. minScales needs at least that many entries.
		Rect[] rects = new Rect[rectDatas.length / 4];
		for (int i = 0; i < rects.length; i++)
		{
			rects[i] = new Rect(rectDatas[i * 4], rectDatas[i * 4 + 1], rectDatas[i * 4 + 2], rectDatas[i * 4 + 3]);
		}
		AbsJigsawBlock[] blocks = new AbsJigsawBlock[rects.length];
		for (int i = 0; i < rects.length; i++)
		{
			Rect rect = rects[i];
			String path = null;
			if (i < pathList.size())
				path = pathList.get(i);
			RectJigsawBlock block = new RectJigsawBlock(context, path, rect);
			block.setMinScale(minScales[i]);
			blocks[i] = block;
		}
		return new JigsawTemplate(blocks);
	}

	@Override
	public int getImageCount()
	{
		return rectDatas.length / 4;
	}

}
