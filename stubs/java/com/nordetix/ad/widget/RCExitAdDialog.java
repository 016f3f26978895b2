// Stand-in for the maker's ad SDK exit dialog with an ad: never ready, so it is never shown.
package com.nordetix.ad.widget;

import android.app.Activity;

public class RCExitAdDialog {
    public static final int STYLE_UNFULLSCREEN = 1;

    public interface ExitClickListener {
        void onClick(RCExitAdDialog exitAd);
    }

    private ExitClickListener mExitClickListener;

    public RCExitAdDialog(Activity activity, int style) {
    }

    public void setExitClickListener(ExitClickListener listener) {
        mExitClickListener = listener;
    }

    /** Without an ad the dialog is never ready. */
    public boolean isReadyToShow() {
        return false;
    }

    public void show() {
    }

    public void release() {
        mExitClickListener = null;
    }
}
