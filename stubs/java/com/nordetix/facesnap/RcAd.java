// Stand-in for the maker's interstitial and coins ad service: no interstitial is ever shown and no coins are given.
package com.nordetix.facesnap;

import android.app.Activity;

import com.nordetix.adnew.listener.GetCoinsListener;

public class RcAd {
    private static RcAd sInstance;

    private RcAd() {
    }

    public static synchronized boolean isInstanceNull() {
        return sInstance == null;
    }

    public static synchronized RcAd getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new RcAd();
        }
        return sInstance;
    }

    /** No interstitial is ever ready, so nothing is shown. */
    public void showBackInterstitialHeyzap(Activity activity, boolean isBack, int type) {
    }

    /** No interstitial is ever ready, so nothing is shown. */
    public void showBackInterstitial(Activity activity, boolean isBack, int type) {
    }

    /** The offer wall is not available: no dialog, no coins, the listener is not called. */
    public static void getMoreCoins(Activity activity, GetCoinsListener listener) {
    }
}
