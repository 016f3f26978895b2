/*
 * Shows the crop tool bar and passes taps to the hosting activity, but only when that activity
 * implements CropToolsListener. onAttach keeps the host. onCreateView points every ratio button
 * and OK at this fragment's onClick. onClick turns the tapped view id into a changeRatio or
 * onMenuOk call.
 */
package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.facesnap.R;

/**
 * Crop tool bar: the ratio buttons (free, 1:1, 3:4, 4:3, 9:16, 16:9) and OK, which applies the crop.
 */
public class CropFragment extends Fragment implements View.OnClickListener {

	public interface CropToolsListener {
		/** (0, 0) frees the ratio; anything else fixes it to ratioX:ratioY. */
		void changeRatio(int ratioX, int ratioY);

		void onMenuOk();
	}

	/**
	 * Each row is {view id, ratioX, ratioY}, and both onCreateView and onClick walk this table, so
	 * a new ratio button needs only a row here; for example, a tap on crop_9_16 calls
	 * changeRatio(9, 16).
	 */
	private static final int[][] RATIOS = { { R.id.crop_free, 0, 0 }, { R.id.crop_1_1, 1, 1 },
			{ R.id.crop_3_4, 3, 4 }, { R.id.crop_4_3, 4, 3 }, { R.id.crop_9_16, 9, 16 }, { R.id.crop_16_9, 16, 9 } };

	private CropToolsListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CropToolsListener) {
			mListener = (CropToolsListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_crop, container, false);
		for (int[] ratio : RATIOS) {
			view.findViewById(ratio[0]).setOnClickListener(this);
		}
		view.findViewById(R.id.crop_ok).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// When the host does not implement the listener, every tap does nothing.
		if (mListener == null) {
			return;
		}
		if (v.getId() == R.id.crop_ok) {
			mListener.onMenuOk();
			return;
		}
		for (int[] ratio : RATIOS) {
			if (ratio[0] == v.getId()) {
				mListener.changeRatio(ratio[1], ratio[2]);
			}
		}
	}
}
