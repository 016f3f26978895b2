// Stand-in for the maker's ad SDK entry point: no ad is ever loaded or shown; a load answers as a network with no ad.
package com.nordetix.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nordetix.ad.inf.OnAdStateChangeListener;
import com.nordetix.ad.inf.OnNativeAdStateChangeListener;
import com.nordetix.ad.inf.WallpaperAdListener;

public class RCAd {
    /** Error code passed to the load-failed callbacks: the network had no ad to fill the request. */
    private static final int ERROR_NO_FILL = 1001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnAdStateChangeListener mListener;
    private WallpaperAdListener mWallpaperListener;
    private volatile boolean mReleased;

    private RCAd() {
    }

    public static RCAd buildFullScreenAd(Activity activity, String tag, String facebookId, String admobId,
            boolean b1, boolean b2, OnAdStateChangeListener listener,
            OnNativeAdStateChangeListener preListener, OnNativeAdStateChangeListener mainListener) {
        RCAd ad = new RCAd();
        ad.mListener = listener;
        return ad;
    }

    public static RCAd buildHomePageNativeAd(Activity activity, OnNativeAdStateChangeListener preListener,
            OnNativeAdStateChangeListener mainListener) {
        RCAd ad = new RCAd();
        ad.mListener = mainListener;
        return ad;
    }

    /** The wallpaper ad request is made at once; it answers that there is no ad. */
    public static RCAd buildWallpaperPreviewAd(Activity activity, WallpaperAdListener listener) {
        final RCAd ad = new RCAd();
        ad.mWallpaperListener = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!ad.mReleased && ad.mWallpaperListener != null) {
                    ad.mWallpaperListener.onWallpaperAdLoadFailed();
                }
            }
        });
        return ad;
    }

    /** Answers on the main thread with onAdLoadFailed, unless released first. */
    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mListener != null) {
                    mListener.onAdLoadFailed(ERROR_NO_FILL);
                }
            }
        });
    }

    /** There is never a loaded ad, so nothing is shown. */
    public void show() {
    }

    public void release() {
        mReleased = true;
    }
}
