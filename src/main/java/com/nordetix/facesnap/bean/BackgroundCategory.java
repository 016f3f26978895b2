/*
 * Immutable category records. The private constructor means the only instances are the three built
 * by getBgList.
 */
package com.nordetix.facesnap.bean;

import android.content.Context;

import com.nordetix.facesnap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A background category shown by BackgroundCateListFragment: id, name and icon.
 */
public class BackgroundCategory {

	/**
	 * Fixed identifier of the category, independent of its translated name.
	 */
	private final int cateId;
	private final String cateName;
	private final int cateIconResId;

	private BackgroundCategory(int cateId, String cateName, int cateIconResId) {
		this.cateId = cateId;
		this.cateName = cateName;
		this.cateIconResId = cateIconResId;
	}

	/**
	 * The built-in categories, with names in the context's language.
	 */
	public static List<BackgroundCategory> getBgList(Context context) {
		// A new list on each call, with ids 1, 2, 3 in display order. Names are read from
		// resources at this moment, so a language change needs a fresh call.
		List<BackgroundCategory> list = new ArrayList<BackgroundCategory>();
		list.add(new BackgroundCategory(1, context.getString(R.string.bg_cate_color), R.drawable.bg_cate_color));
		list.add(new BackgroundCategory(2, context.getString(R.string.bg_cate_gradient), R.drawable.bg_cate_gradient));
		list.add(new BackgroundCategory(3, context.getString(R.string.bg_cate_pattern), R.drawable.bg_cate_pattern));
		return list;
	}

	public int getCateId() {
		return cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public int getCateIconResId() {
		return cateIconResId;
	}
}
