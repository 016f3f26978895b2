/*
 * Blur menu panel: a seek bar from 0 to 50 starts at the "blurprogress" argument and, when the
 * user lifts their finger, notifies the activity's BlurClickListener. Progress changes during a
 * drag are not reported.
 */
package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.nordetix.facesnap.R;

public class BlurFragment extends BaseMenuFragment implements SeekBar.OnSeekBarChangeListener {
    
    /**
     * Implemented by the host activity; receives the seek bar and a progress value.
     */
    public static interface BlurClickListener{
        void getBlurProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }
    
    private View mView;
    private SeekBar mSeekBar;
    
    /**
     * Null when the host does not implement BlurClickListener.
     */
    private BlurClickListener mListener;

    @Override
    public View getCustomView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_blur, container, false);
        mSeekBar = (SeekBar) mView.findViewById(R.id.base_filter_progress);
        mSeekBar.setMax(50);
        // getArguments must carry a Bundle here; a missing "blurprogress" key gives 0, and values
        // above 50 are clamped by setProgress.
        mSeekBar.setProgress(getArguments().getInt("blurprogress"));
        mSeekBar.setOnSeekBarChangeListener(this);
        mView.setTag(1);
        return mView;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof BlurClickListener){
            mListener = (BlurClickListener) activity;
        }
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
        mListener.getBlurProgressChanged(seekBar, 1000, true);
    }

}
