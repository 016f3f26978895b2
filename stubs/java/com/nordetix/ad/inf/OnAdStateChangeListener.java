// Stand-in for the maker's ad SDK listener of an ad's states.
package com.nordetix.ad.inf;

public interface OnAdStateChangeListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    void onAdLoadFailed(int errorCode);

    void onAdCannotShow(int errorCode);

    void onAdClicked();
}
