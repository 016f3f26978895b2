// Stand-in for the maker's ad SDK listener of a native ad's states.
package com.nordetix.ad.inf;

import com.nordetix.ad.bean.NativeAd;

public interface OnNativeAdStateChangeListener extends OnAdStateChangeListener {
    void onAdLoaded(NativeAd nativeAd);
}
