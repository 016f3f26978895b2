/*
 * Common base for the edit panel fragments. onAttach only calls the parent.
 */
package com.nordetix.opengl.bean.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
