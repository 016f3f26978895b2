/*
 * Builds the filter tool bar when the view is created, with one TextView per id from
 * JNIFilter.getJNIFilterIds(). Each button holds its own NoCropFilter. A tap hands that filter to
 * the host activity, if the host implements FilterListListener.
 */
package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.NoCropFilter;
import com.nordetix.filter.jni.JNIFilter;

/**
 * Filter tool bar: one button per JNIFilter id, the first being the original image. A tap hands
 * the filter to the host.
 */
public class FilterListFragment extends Fragment {

	public interface FilterListListener {
		void onFilterClick(NoCropFilter noCropFilter);
	}

	private FilterListListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof FilterListListener) {
			mListener = (FilterListListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.filter_list);
		int[] ids = JNIFilter.getJNIFilterIds();
		for (int i = 0; i < ids.length; i++) {
			TextView item = (TextView) inflater.inflate(R.layout.item_filter, list, false);
			// Index 0 gets the original label and later items are numbered by their index; for
			// example, the third id gets filter_name with 2.
			item.setText(i == 0 ? getString(R.string.filter_original) : getString(R.string.filter_name, i));
			// Created once per button and captured by its click listener, so repeated taps on one
			// button pass the same NoCropFilter instance.
			final NoCropFilter filter = new NoCropFilter(ids[i]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A host without the listener gets no callback.
					if (mListener != null) {
						mListener.onFilterClick(filter);
					}
				}
			});
			list.addView(item);
		}
		return view;
	}
}
