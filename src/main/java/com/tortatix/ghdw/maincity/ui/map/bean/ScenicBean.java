/*
 * Read-only data for a scenic spot: base info with a map point, a cover image, an image list and
 * an optional 720 server entry with a path and name. Each nested class implements Serializable
 * too, because Java serialization of the outer bean throws if any field's class does not.
 */
package com.tortatix.ghdw.maincity.ui.map.bean;

import com.zxmap.zxmapsdk.geometry.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * Scenic spot info; travels inside HtmlBean, so every part is Serializable.
 * No ms720Server means the spot has images only.
 */
public class ScenicBean implements Serializable {
    private BaseInfoBean baseInfo;
    private ImageBean firstPage;
    private List<ImageBean> msImageSource;
    private Ms720ServerBean ms720Server;

    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public ImageBean getFirstPage() {
        return firstPage;
    }

    public List<ImageBean> getMsImageSource() {
        return msImageSource;
    }

    public Ms720ServerBean getMs720Server() {
        return ms720Server;
    }

    /**
     * Holds only the point, a LatLng from the map SDK, so serializing it depends on that class
     * being Serializable.
     */
    public static class BaseInfoBean implements Serializable {
        /**
         * Null means the marker goes to the tapped point.
         */
        private LatLng point;

        public LatLng getPoint() {
            return point;
        }
    }

    /**
     * Used both for the cover image and for the entries of the image list.
     */
    public static class ImageBean implements Serializable {
        private String filePath;
        private String fileQuality;
        private String thumbnailName;

        public String getFilePath() {
            return filePath;
        }

        public String getFileQuality() {
            return fileQuality;
        }

        public String getThumbnailName() {
            return thumbnailName;
        }
    }

    /**
     * Carries the path and name of the 720 view as plain strings.
     */
    public static class Ms720ServerBean implements Serializable {
        private String path;
        private String name;

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }
    }
}
