/*
 * Gson serializes these private fields by reflection, so the field names are the JSON keys and
 * renaming one changes the request body.
 */
package com.nordetix.facesnap.bean.netbean;

/**
 * Request body of the plug-in list (Gson): {"type","classId","appId","country","language"}.
 */
public class CommonRequestBean {
    private int type;
    private int classId;
    private int appId;
    private String country;
    private String language;

    public CommonRequestBean(int type, int classId, int appId, String country, String language) {
        this.type = type;
        this.classId = classId;
        this.appId = appId;
        this.country = country;
        this.language = language;
    }
}
