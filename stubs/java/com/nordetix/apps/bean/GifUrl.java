// Stand-in for the maker's app-list SDK bean: one preview image (PNG and GIF) of a promoted wallpaper app.
package com.nordetix.apps.bean;

public class GifUrl {
    private int id;
    private String pngUrl;
    private String gifUrl;

    public int getId() {
        return id;
    }

    public String getPngUrl() {
        return pngUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }
}
