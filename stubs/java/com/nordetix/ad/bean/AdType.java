// Stand-in for the maker's ad SDK bean: the ad list of one placement (home or preview).
package com.nordetix.ad.bean;

import java.util.List;

public class AdType {
    private List<HomeAd> adList;

    /** The app reads only the ad list. */
    public AdType(List<HomeAd> adList, String logTag, int logType, int state) {
        this.adList = adList;
    }

    public List<HomeAd> getAdList() {
        return adList;
    }
}
