package com.nordetix.facesnap.fragment;

import android.support.v4.app.Fragment;

/**
 * The eraser tool of the editor, which no button opens; only its listener is used.
 */
public class Eraserfragment extends Fragment {

	public interface EraserClickListener {
		void setEraserLintener(int size);

		void setRevocationLitener();
	}
}
