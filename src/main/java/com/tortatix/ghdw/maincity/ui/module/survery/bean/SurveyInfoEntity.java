/*
 * Holds one server page of survey entries, each with an id, a description, an add time and its
 * attached files; ListBean and FilesBean are Serializable, so a whole entry, files included, can
 * be written by Java serialization.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of surveys; total is the number of pages.
 */
public class SurveyInfoEntity {
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String descript;
        /**
         * Epoch seconds.
         */
        private String addTime;
        private List<FilesBean> files;

        public String getId() {
            return id;
        }

        public String getDescript() {
            return descript;
        }

        /**
         * This is text, not a number: parse it as a long and multiply by 1000 for Java
         * milliseconds, so 1600000000 becomes 1600000000000.
         */
        public String getAddTime() {
            return addTime;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        public static class FilesBean implements Serializable {
            /**
             * 1 image, 2 audio.
             */
            private int type;
            private String path;
            /**
             * "latitude,longitude"
             */
            private String point;

            public int getType() {
                return type;
            }

            public String getPath() {
                return path;
            }

            /**
             * Split on the comma: part 0 is latitude and part 1 longitude, the reverse of the
             * [longitude, latitude] lists in the search beans.
             */
            public String getPoint() {
                return point;
            }
        }
    }
}
