// Stand-in for the maker's app-list SDK bean: a promoted wallpaper app with its preview images.
package com.nordetix.apps.bean;

import java.util.List;

public class WallPaperApp {
    private int appId;
    private String appName;
    private String icon;
    private String url;
    private String packageName;
    private List<GifUrl> glist;

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<GifUrl> getGlist() {
        return glist;
    }
}
