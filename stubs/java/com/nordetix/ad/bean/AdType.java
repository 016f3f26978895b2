// Stand-in for the maker's ad SDK bean: the ad list of one placement (home or preview).
package com.nordetix.ad.bean;

import java.util.List;

public class AdType {
    private List<HomeAd> adList;
    private String logTag;
    private int logType;
    private int state;

    public AdType(List<HomeAd> adList, String logTag, int logType, int state) {
        this.adList = adList;
        this.logTag = logTag;
        this.logType = logType;
        this.state = state;
    }

    public List<HomeAd> getAdList() {
        return adList;
    }

    @Override
    public String toString() {
        return "AdType{adList=" + adList + ", logTag=" + logTag + ", logType=" + logType + ", state=" + state + "}";
    }
}
