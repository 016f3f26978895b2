package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.nordetix.facesnap.EditActivity;
import com.nordetix.facesnap.R;

/**
 * Eraser tool: while shown, touches on the first sticker erase it. The slider sets the stroke
 * width, the undo button takes back the last stroke.
 */
public class Eraserfragment extends BaseMenuFragment implements SeekBar.OnSeekBarChangeListener {

	public interface EraserClickListener {
		void setEraserLintener(int size);

		void setRevocationLitener();
	}

	private static final int MAX_SIZE = 60;
	private static final int DEFAULT_SIZE = 10;
	private EraserClickListener mListener;

	@Override
	public View getCustomView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_eraser, container, false);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.base_filter_progress);
		seekBar.setMax(MAX_SIZE);
		seekBar.setProgress(DEFAULT_SIZE);
		seekBar.setOnSeekBarChangeListener(this);
		view.findViewById(R.id.eraser_revocation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.setRevocationLitener();
				}
			}
		});
		if (getActivity() instanceof EditActivity) {
			EditActivity.ERASE = true;
			((EditActivity) getActivity()).setEraserBitmap(0);
		}
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof EraserClickListener) {
			mListener = (EraserClickListener) activity;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EditActivity.ERASE = false;
	}

	@Override
	public int getCustomTitle() {
		return 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mListener != null) {
			mListener.setEraserLintener(Math.max(1, seekBar.getProgress()));
		}
	}
}
