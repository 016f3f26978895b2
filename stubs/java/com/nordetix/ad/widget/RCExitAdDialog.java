// Stand-in for the maker's ad SDK exit dialog with an ad: never ready, so it is never shown.
package com.nordetix.ad.widget;

import android.app.Activity;

public class RCExitAdDialog {
    public static final int STYLE_UNFULLSCREEN = 1;

    public interface ExitClickListener {
        void onClick(RCExitAdDialog exitAd);
    }

    public RCExitAdDialog(Activity activity, int style) {
    }

    /** The dialog is never shown, so the listener is never called and not kept. */
    public void setExitClickListener(ExitClickListener listener) {
    }

    /** Without an ad the dialog is never ready. */
    public boolean isReadyToShow() {
        return false;
    }

    public void show() {
    }

    public void release() {
    }
}
