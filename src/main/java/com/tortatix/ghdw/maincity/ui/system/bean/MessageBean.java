/*
 * Holds a message payload: a del_ids string and a list of InfosBean entries, which MessageAdapter
 * draws one row each. All members are plain fields behind paired accessors with no checks. A list
 * that is never set stays null, and numbers that are never set stay 0.
 */
package com.tortatix.ghdw.maincity.ui.system.bean;

import java.util.List;

public class MessageBean {

    private String del_ids;
    /**
     * Null until set; no empty list is created here.
     */
    private List<InfosBean> infos;

    public String getDel_ids() {
        return del_ids;
    }

    public void setDel_ids(String del_ids) {
        this.del_ids = del_ids;
    }

    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    public static class InfosBean {

        private String p_filename;
        private String p_fileurl;
        private String p_content;
        private int    p_id;
        private int    p_type;
        /**
         * Seconds, not milliseconds: MessageAdapter multiplies it by 1000 before formatting, so 90
         * becomes 90000 ms after the epoch.
         */
        private long   p_addtime;

        public String getP_filename() {
            return p_filename;
        }

        public void setP_filename(String p_filename) {
            this.p_filename = p_filename;
        }

        public String getP_fileurl() {
            return p_fileurl;
        }

        public void setP_fileurl(String p_fileurl) {
            this.p_fileurl = p_fileurl;
        }

        public String getP_content() {
            return p_content;
        }

        public void setP_content(String p_content) {
            this.p_content = p_content;
        }

        public int getP_id() {
            return p_id;
        }

        public void setP_id(int p_id) {
            this.p_id = p_id;
        }

        public long getP_addtime() {
            return p_addtime;
        }

        public void setP_addtime(long p_addtime) {
            this.p_addtime = p_addtime;
        }

        public int getP_type() {
            return p_type;
        }

        public void setP_type(int p_type) {
            this.p_type = p_type;
        }
    }
}
