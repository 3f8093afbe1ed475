/*
 * Groups four payloads for the action log, for login, search, visit and trajectory entries. Each
 * has setters only, because the client fills them and serialises them to JSON without reading them
 * back. The outer class has no members, and the nested classes are static, so they are created
 * without an outer instance.
 */
package com.tortatix.ghdw.maincity.ui.system.bean;

/**
 * Entries of the user action log; Gson writes the field names as the JSON keys.
 */
public class UserActionBean {

    /**
     * Shares its simple name with the login answer bean in this package, so refer to it as
     * UserActionBean.LoginBean where both are used.
     */
    public static class LoginBean {
        /**
         * Fields left unset stay null, and Gson leaves null fields out of its output by default,
         * so a skipped setter drops that key rather than sending null.
         */
        private String userId;
        private String softwareVersion;
        private String systemVersion;
        private String time;
        private String phoneModel;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setSoftwareVersion(String softwareVersion) {
            this.softwareVersion = softwareVersion;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
        }
    }

    public static class SearchsBean {
        private String searchName;
        private String userId;
        private String time;

        public void setSearchName(String searchName) {
            this.searchName = searchName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class VisitBean {
        private String userId;
        private String dataId;
        private String dataName;
        private String time;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public void setDataName(String dataName) {
            this.dataName = dataName;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class TrajectoryBean {
        private String arId;
        private String point;
        private String dataIds;
        private String sw;
        private String ne;
        /**
         * This entry names its time key visitTime, where the other entries use time.
         */
        private String visitTime;

        public void setArId(String arId) {
            this.arId = arId;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setDataIds(String dataIds) {
            this.dataIds = dataIds;
        }

        public void setSw(String sw) {
            this.sw = sw;
        }

        public void setNe(String ne) {
            this.ne = ne;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }
    }
}
