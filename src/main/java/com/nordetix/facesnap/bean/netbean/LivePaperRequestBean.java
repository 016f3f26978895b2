package com.nordetix.facesnap.bean.netbean;

/**
 * Request body of the live wallpaper app list (Gson): {"appId","language","country"}.
 */
public class LivePaperRequestBean {
    private int appId;
    private String language;
    private String country;

    public LivePaperRequestBean(int appId, String language, String country) {
        this.appId = appId;
        this.language = language;
        this.country = country;
    }
}
