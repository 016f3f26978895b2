package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.utils.ToneLayer;

/**
 * Light (hue) slider shown inside the base menu frame. Every change goes to the host; letting go
 * of the thumb also reports the sentinel 1000, which the host only logs.
 */
public class LightFragment extends BaseMenuFragment implements SeekBar.OnSeekBarChangeListener {

	public interface LightClickListener {
		void getLightProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
	}

	private LightClickListener mListener;

	@Override
	public View getCustomView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_light, container, false);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.base_filter_progress);
		seekBar.setMax(2 * ToneLayer.MIDDLE_VALUE);
		seekBar.setProgress(ToneLayer.MIDDLE_VALUE);
		seekBar.setOnSeekBarChangeListener(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof LightClickListener) {
			mListener = (LightClickListener) activity;
		}
	}

	@Override
	public int getCustomTitle() {
		return 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mListener != null && fromUser) {
			mListener.getLightProgressChanged(seekBar, progress, true);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mListener != null) {
			mListener.getLightProgressChanged(seekBar, 1000, true);
		}
	}
}
