// Stand-in for the maker's ad SDK bean: the ad configuration (home and preview placements).
package com.nordetix.ad.bean;

public class AdConfig {
    private AdType homeAd;

    /** The app reads only the home placement. */
    public AdConfig(AdType homeAd, AdType previewAd) {
        this.homeAd = homeAd;
    }

    public AdType getHomeAd() {
        return homeAd;
    }
}
