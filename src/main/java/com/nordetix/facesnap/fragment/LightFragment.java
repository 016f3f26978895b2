package com.nordetix.facesnap.fragment;

import android.support.v4.app.Fragment;
import android.widget.SeekBar;

/**
 * The light tool of the editor, which no button opens; only its listener is used.
 */
public class LightFragment extends Fragment {

	public interface LightClickListener {
		void getLightProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
	}
}
