// Stand-in for the maker's ad SDK native ad; the stand-in SDK never loads one.
package com.nordetix.ad.bean;

import android.view.View;

public class NativeAd {

    /** Would fill the ad's views; there is never an ad, so nothing is filled. */
    public void applyAdView(View adView) {
    }
}
