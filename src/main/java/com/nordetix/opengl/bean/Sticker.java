/*
 * Serializable value object for one sticker: its id, category, save time, lock flag, preview
 * string, resource id and config URI. The four constructors fill different subsets of these, and
 * any field a constructor skips keeps its Java default (0 or null); every field can be changed
 * later through setters.
 */
package com.nordetix.opengl.bean;

import java.io.Serializable;

public class Sticker implements Serializable {
    /**
     * Reference values for isLock; the class never checks them, so any int can be stored.
     */
    public static final int NOT_UNLOCKED = 0;
    public static final int UNLOCKED = 1;

    private int id;
    private int categoryId;
    private long saveTime;
    private int isLock;  //the value(0/1) represents if the sticker has ben unlocked, if true, it's not locked.
    private String preview;
    private int resId;
    private String configUri;

    /**
     * categoryId comes before id here, while the five-argument constructor takes id first with no
     * category; both are ints, so swapped arguments compile silently. configUri stays null.
     */
    public Sticker(int categoryId, int id, long saveTime, int isLock, String preview, int resId) {
        this.categoryId = categoryId;
        this.id = id;
        this.saveTime = saveTime;
        this.isLock = isLock;
        this.preview = preview;
        this.resId = resId;
    }

    /**
     * categoryId is not included in the text.
     */
    @Override
    public String toString() {
        return "Sticker{" +
                "configUri='" + configUri + '\'' +
                ", preview='" + preview + '\'' +
                ", isLock=" + isLock +
                ", resId=" + resId +
                ", id=" + id +
                ", saveTime=" + saveTime +
                '}';
    }

    public String getConfigUri() {
        return configUri;
    }

    public void setConfigUri(String configUri) {
        this.configUri = configUri;
    }

    /**
     * Leaves categoryId and saveTime at 0 and configUri null.
     */
    public Sticker(int id, int isLock, String preview, int resId) {
        this.id = id;
        this.isLock = isLock;
        this.preview = preview;
        this.resId = resId;
    }

    public Sticker(int id, long saveTime, int isLock, String preview, int resId) {
        this.id = id;
        this.saveTime = saveTime;
        this.isLock = isLock;
        this.preview = preview;
        this.resId = resId;
    }

    /**
     * The only constructor that sets every field.
     */
    public Sticker(int categoryId, int id, long saveTime, int isLock, String preview, int resId, String configUri) {
        this.categoryId = categoryId;
        this.id = id;
        this.saveTime = saveTime;
        this.isLock = isLock;
        this.preview = preview;
        this.resId = resId;
        this.configUri = configUri;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public long getSaveTime() {

        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }


}
