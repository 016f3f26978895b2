/*
 * PluginBean and ImgBean are nested under one list. Every nested class is Serializable too,
 * because Java serialization of the cached response fails if any reachable object is not.
 */
package com.nordetix.facesnap.bean.netbean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the sticker plug-in list (Gson): {"list":[{"packageName","name","preview","imgList":[{"preview"}]}]}.
 * Serializable because it is kept in the disk cache.
 */
public class CommonPluginBean implements Serializable {
    /**
     * Null when the response has no list key, since Gson leaves missing fields unset.
     */
    private List<PluginBean> list;

    public List<PluginBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "CommonPluginBean{list=" + list + "}";
    }

    /**
     * No serialVersionUID is declared here or in the outer class, so Java derives one from the
     * class shape, and changing fields can make older cached copies unreadable.
     */
    public static class PluginBean implements Serializable {
        private String packageName;
        private String name;
        private String preview;
        private List<ImgBean> imgList;

        public String getPackageName() {
            return packageName;
        }

        public String getName() {
            return name;
        }

        public String getPreview() {
            return preview;
        }

        public List<ImgBean> getImgList() {
            return imgList;
        }

        @Override
        public String toString() {
            return "PluginBean{packageName=" + packageName + ", name=" + name + ", preview=" + preview
                    + ", imgList=" + (imgList == null ? 0 : imgList.size()) + "}";
        }
    }

    public static class ImgBean implements Serializable {
        private String preview;

        public String getPreview() {
            return preview;
        }
    }
}
