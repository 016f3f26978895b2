// Stand-in for the maker's ad SDK bean: one ad source entry of the ad configuration.
package com.nordetix.ad.bean;

public class HomeAd {
    private int timeout;
    private int adSource;
    private int adType;
    private String logTag;
    private int orderState;
    private int autoLoad;

    public HomeAd(int timeout, int adSource, int adType, String logTag, int orderState, int autoLoad) {
        this.timeout = timeout;
        this.adSource = adSource;
        this.adType = adType;
        this.logTag = logTag;
        this.orderState = orderState;
        this.autoLoad = autoLoad;
    }

    /** Seconds. */
    public int getTimeout() {
        return timeout;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getOrderState() {
        return orderState;
    }

    @Override
    public String toString() {
        return "HomeAd{timeout=" + timeout + ", adSource=" + adSource + ", adType=" + adType
                + ", logTag=" + logTag + ", orderState=" + orderState + ", autoLoad=" + autoLoad + "}";
    }
}
