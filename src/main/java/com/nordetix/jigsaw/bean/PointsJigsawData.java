/*
 * Builds a collage template whose cells are polygons, one point list per cell, with parallel lists
 * of minimum scales, scale types and centre coordinates indexed the same way. createJigsawTemplate
 * makes one PointsJigsawBlock per point list and gives it the path at the same index, or null when
 * fewer paths are given. Across the blocks it records the shortest block min length, which is then
 * shared with every block, and the largest min scale ratio, which getMinScale reads.
 */
package com.nordetix.jigsaw.bean;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nordetix.facesnap.R;
import com.nordetix.jigsaw.widget.JigsawView;

import java.util.List;

/**
 * 通过点连接成的拼图
 */
public class PointsJigsawData extends AbsJigsawData {

	private float minScale = -1;

	private static final long serialVersionUID = 1L;
	private List<List<Point>> pointList;
	private List<Float> minScales;
	private List<Integer> scaleTypeList, centerXList, centerYList;
	private MinLength minLength;

	public PointsJigsawData(int pid, List<List<Point>> pointList,
			List<Float> minScales, List<Integer> scaleTypeList,
			List<Integer> centerXList, List<Integer> centerYList) {
		super(pid);
		this.pointList = pointList;
		this.minScales = minScales;
		this.scaleTypeList = scaleTypeList;
		this.centerXList = centerXList;
		this.centerYList = centerYList;
	}

	@Override
	public Drawable getPreviewDrawable(Context context) {
		return context.getResources().getDrawable(
				R.drawable.com_nordetix_jigsaw_ic_jigsaw_preview);
	}

	@Override
	public JigsawTemplate createJigsawTemplate(Context context,
			List<String> pathList, int resolution, int ratio) {

		Log.e("....", "....createJigsawTemplate");

		// Each parallel list needs at least as many entries as pointList, or get(i) throws
		// IndexOutOfBoundsException. pathList may be shorter.
		PointsJigsawBlock[] blocks = new PointsJigsawBlock[pointList.size()];
		minLength = null;
		minScale = -1;
		for (int i = 0; i < pointList.size(); i++) {
			String path = null;
			if (i < pathList.size())
				path = pathList.get(i);
			blocks[i] = new PointsJigsawBlock(context, pointList.get(i), path,
					resolution, ratio);
			blocks[i].setMinScale(minScales.get(i));
			blocks[i].setBlock_index(i);
			blocks[i].setScaleType(scaleTypeList.get(i));
			blocks[i].setDefaultScaleType(JigsawView.ScaleType.FIT_CENTER);
			// Keeps the shortest block min length. It and minScale are reset above, so a second
			// call compares only against its own blocks.
			if (minLength == null) {
				minLength = blocks[i].getBlockMinLength();
			} else if (minLength.length > blocks[i].getBlockMinLength().length) {
				minLength = blocks[i].getBlockMinLength();
			}
			// -1 marks that no ratio has been seen yet. For example, ratios 0.4, 0.7 and 0.5 leave
			// minScale at 0.7.
			if (minScale == -1) {
				minScale = blocks[i].getMinScaleRatio();
			} else if (minScale < blocks[i].getMinScaleRatio()) {
				minScale = blocks[i].getMinScaleRatio();
			}
			// Only scale types 3 through 8 take an explicit centre; for other types the
			// centerXList and centerYList entries are not read.
			if (scaleTypeList.get(i) == 3 || scaleTypeList.get(i) == 4
					|| scaleTypeList.get(i) == 5 || scaleTypeList.get(i) == 6
					|| scaleTypeList.get(i) == 7 || scaleTypeList.get(i) == 8) {
				blocks[i].setCenterX(centerXList.get(i));
				blocks[i].setCenterY(centerYList.get(i));
			}
		}
		// A second pass is needed because the shortest length is known only after every block has
		// been built.
		for (int i = 0; i < blocks.length; i++) {
			PointsJigsawBlock block = blocks[i];
			block.setMinLength(getMinLength());
		}
		return new JigsawTemplate(blocks);
	}
	
	
	private MinLength getMinLength() {
		return minLength;
	}
	public float getMinScale(){
		return minScale;
	}

	@Override
	public int getImageCount() {
		return pointList.size();
	}

}
