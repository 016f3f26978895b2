// Stand-in for the maker's ad SDK interstitial listener.
package com.nordetix.adnew.listener;

public interface InterstitialListener {
    void onInterstitialReadyToShow();

    void onInterstitialWillShow();

    void onInterstitialWillOpenLandingPage();

    void onInterstitialWillClose();

    void onInterstitialFailedToLoadAd();
}
