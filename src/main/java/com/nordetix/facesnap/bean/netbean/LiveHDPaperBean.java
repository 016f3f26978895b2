package com.nordetix.facesnap.bean.netbean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the live wallpaper app list (Gson):
 * {"list":[{"packageName","previewUrl","backColor","fontColor","appDesc"}]}; colors are hex without '#'.
 * Serializable because it is kept in the disk cache.
 */
public class LiveHDPaperBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String packageName;
        private String previewUrl;
        private String backColor;
        private String fontColor;
        private String appDesc;

        public String getPackageName() {
            return packageName;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public String getBackColor() {
            return backColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getAppDesc() {
            return appDesc;
        }
    }
}
