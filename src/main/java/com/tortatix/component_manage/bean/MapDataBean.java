/*
 * Serializable holder for one base-map entry, with id, name, image and style URL plus a list of
 * ChildListBean versions, each with its own id, URL and year. There are no setters, so the fields
 * can be set only reflectively or by deserialization.
 */
package com.tortatix.component_manage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 底图配置：样式地址、缩略图，childList为各年份的版本
 */
public class MapDataBean implements Serializable {
    private int id;
    private String m_name;
    private String m_image;
    private String m_url;
    private List<ChildListBean> childList;

    public int getId() {
        return id;
    }

    public String getM_name() {
        return m_name;
    }

    public String getM_image() {
        return m_image;
    }

    public String getM_url() {
        return m_url;
    }

    public List<ChildListBean> getChildList() {
        return childList;
    }

    /**
     * Serializable as well, because the outer bean holds a list of these.
     */
    public static class ChildListBean implements Serializable {
        private int id;
        private String mUrl;
        private String year;

        public int getId() {
            return id;
        }

        public String getMUrl() {
            return mUrl;
        }

        public String getYear() {
            return year;
        }
    }
}
