/*
 * Serializable record of a remark, a date text and an ordered list of longitude/latitude points;
 * the nested point class is Serializable too, which Java serialization needs for the list contents
 * as well as for the outer object.
 */
package com.tortatix.ghdw.maincity.ui.module.pointcollect.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A saved group of collected points; stored in prefs and passed as an Intent extra.
 */
public class CollectPointBean implements Serializable {
    private String remark;
    private String date;
    private List<PointBean> pointBeans;

    /**
     * The points are copied, since the caller clears its own list afterwards.
     */
    public CollectPointBean(String remark, String date, List<PointBean> pointBeans) {
        this.remark = remark;
        this.date = date;
        // The copy is shallow, so the PointBean objects are still shared and their setters change
        // this group too; a null list throws NullPointerException here.
        this.pointBeans = new ArrayList<>(pointBeans);
    }

    public String getRemark() {
        return remark;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the internal list, so changes made through it alter this group.
     */
    public List<PointBean> getPointBeans() {
        return pointBeans;
    }

    public static class PointBean implements Serializable {
        private double longitude;
        private double latitude;

        public PointBean(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}
