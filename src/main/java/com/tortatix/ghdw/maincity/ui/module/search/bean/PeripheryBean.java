package com.tortatix.ghdw.maincity.ui.module.search.bean;

import java.util.List;

/**
 * A group of popular nearby places.
 */
public class PeripheryBean {
    private String name;
    /**
     * There is no setter, so this stays null unless the parser fills it; check it before
     * iterating.
     */
    private List<ChildrenBean> children;

    public String getName() {
        return name;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean {
        private String name;
        /**
         * Relative path, appended to the image host by the adapter.
         */
        private String imagePath;

        public String getName() {
            return name;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
