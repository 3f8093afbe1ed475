/*
 * Holds what the page-viewing screen needs: a display type, a URL or file path, a title, and
 * optionally a scenic record and image paths. It is Serializable because ShowHtmlActivity passes
 * it between screens as an Intent extra.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.bean;

import com.tortatix.ghdw.maincity.ui.map.bean.ScenicBean;

import java.io.Serializable;
import java.util.List;

public class HtmlBean implements Serializable {
    private HtmlType type=HtmlType.Simple;
    private String urlPath;
    private String titleName;
    private ScenicBean scenicBean;
    private List<String> imgPaths;

    /**
     * Copies the path and title from the scenic record's 720 server entry. If that entry is null,
     * both stay null. A null scenicBean throws NullPointerException.
     */
    public HtmlBean(HtmlType type, ScenicBean scenicBean) {
        this.type = type;
        if (scenicBean.getMs720Server() != null) {
            urlPath = scenicBean.getMs720Server().getPath();
            titleName = scenicBean.getMs720Server().getName();
        }
        this.scenicBean = scenicBean;
    }

    public HtmlBean(HtmlType type, String urlPath, String titleName) {
        this.type = type;
        this.urlPath = urlPath;
        this.titleName = titleName;
    }



    public ScenicBean getScenicBean() {
        return scenicBean;
    }

    public void setScenicBean(ScenicBean scenicBean) {
        this.scenicBean = scenicBean;
    }

    public List<String> getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(List<String> imgPaths) {
        this.imgPaths = imgPaths;
    }

    public HtmlType getType() {
        return type;
    }

    public void setType(HtmlType type) {
        this.type = type;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * ShowHtmlActivity branches on this value: File opens a local path, M720 loads the URL full
     * screen with overlay buttons, and Simple loads the URL with the title bar.
     */
    public enum HtmlType {
        Simple,
        File,
        M720,
    }
}
