package com.nordetix.facesnap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.facesnap.R;

/**
 * A list of rows with an icon above a name. Subclasses give each row's name and icon, as a bitmap
 * or, when the bitmap is null, as a resource id.
 */
public abstract class AbsNameIconAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private int mBackgroundResId;

	public AbsNameIconAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** The background of every row. */
	public void setBackgroundResId(int resId) {
		mBackgroundResId = resId;
	}

	public abstract String getName(int position);

	public abstract Bitmap getIconBitmap(int position);

	public abstract int getIconResId(int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_name_icon, parent, false);
		}
		convertView.setBackgroundResource(mBackgroundResId);
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		Bitmap bitmap = getIconBitmap(position);
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageResource(getIconResId(position));
		}
		name.setText(getName(position));
		return convertView;
	}
}
