/*
 * A menu panel with a SeekBar whose starting position comes from the "opacity" argument. Each
 * progress change is forwarded to the host activity, which is taken as the listener when it
 * implements OpacityClickListener.
 */
package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.nordetix.facesnap.R;

public class OpacityFragment extends BaseMenuFragment implements SeekBar.OnSeekBarChangeListener {
	private View mView;
	private OpacityClickListener mListener;

	@Override
	public View getCustomView(LayoutInflater inflater, ViewGroup container) {
		mView = inflater.inflate(R.layout.fragment_opacity, container, false);
		SeekBar mSeekBar = (SeekBar) mView.findViewById(R.id.base_filter_progress);
		mSeekBar.setMax(225);
		mSeekBar.setOnSeekBarChangeListener(this);
		// Needs arguments carrying "opacity"; a fraction is expected here.
		float opacity = getArguments().getFloat("opacity");
		// Example: opacity 0.5 gives (1 - 0.5) * 255 = 127; opacity 1.0 gives 0, which takes the
		// fallback progress of 20.
		int transferValues = (int) ((1 - opacity) * 255);
		Log.e("getCustomView===", "" + transferValues);
		if (transferValues > 0) {
			mSeekBar.setProgress(transferValues);
		} else {
			mSeekBar.setProgress(20);
		}
		mView.setTag(1);
		return mView;
	}

	@Override
	public int getCustomTitle() {
		return 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof OpacityClickListener) {
			// Progress callbacks call mListener directly, so the host activity must implement the
			// interface.
			mListener = (OpacityClickListener) activity;
		}
	}

	public interface OpacityClickListener {
		void getOpacityProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mListener.getOpacityProgressChanged(seekBar, progress, fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
