// Stand-in for the maker's ad SDK: a native ad listener that does nothing on each state.
package com.nordetix.ad.inf;

import com.nordetix.ad.bean.NativeAd;

public class SimpleNativeAdStateChangeListener implements OnNativeAdStateChangeListener {
    @Override
    public void onAdLoaded(NativeAd nativeAd) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoadFailed(int errorCode) {
    }

    @Override
    public void onAdCannotShow(int errorCode) {
    }

    @Override
    public void onAdClicked() {
    }
}
