/*
 * Base fragment that, on each onStart, tells a hosting activity implementing BaseFragmentListener
 * which concrete fragment class is now showing.
 */
package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public interface BaseFragmentListener {
        void onFragmentShow(Class<? extends BaseFragment> fragmentClassName);
    }

    /**
     * Package-private; null when the activity lacks the interface, and onStart then skips the
     * notice.
     */
    BaseFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseFragmentListener) {
            mListener = (BaseFragmentListener) activity;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mListener != null) {
            mListener.onFragmentShow(getClass());
        }
    }

}
