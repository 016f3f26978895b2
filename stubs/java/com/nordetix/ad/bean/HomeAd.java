// Stand-in for the maker's ad SDK bean: one ad source entry of the ad configuration.
package com.nordetix.ad.bean;

public class HomeAd {
    private int timeout;
    private int adSource;
    private int orderState;

    /** The app reads only timeout, adSource and orderState. */
    public HomeAd(int timeout, int adSource, int adType, String logTag, int orderState, int autoLoad) {
        this.timeout = timeout;
        this.adSource = adSource;
        this.orderState = orderState;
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
}
