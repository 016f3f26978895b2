// Stand-in for the maker's ad SDK bean: the ad configuration (home and preview placements).
package com.nordetix.ad.bean;

public class AdConfig {
    private AdType homeAd;
    private AdType previewAd;

    public AdConfig(AdType homeAd, AdType previewAd) {
        this.homeAd = homeAd;
        this.previewAd = previewAd;
    }

    public AdType getHomeAd() {
        return homeAd;
    }

    @Override
    public String toString() {
        return "AdConfig{homeAd=" + homeAd + ", previewAd=" + previewAd + "}";
    }
}
