package com.tortatix.ghdw.maincity.ui.system.bean;

import java.util.List;

/**
 * Start-up data: the latest app version and the company contacts.
 */
public class InitDataBean {
    private VersionBean version;
    private List<CompanyinfoBean> companyinfo;

    public VersionBean getVersion() {
        return version;
    }

    /**
     * Look entries up by paramname; the list order is whatever the server sends.
     */
    public List<CompanyinfoBean> getCompanyinfo() {
        return companyinfo;
    }

    public static class VersionBean {
        private String version;
        /**
         * "1" when a newer version exists.
         */
        private String islatest;
        /**
         * "1" when the update is forced.
         */
        private String isforced;
        private String content;
        /**
         * Download address of the apk.
         */
        private String url;

        public String getVersion() {
            return version;
        }

        /**
         * Compare as text with "1".equals(value), which gives false for null instead of throwing.
         */
        public String getIslatest() {
            return islatest;
        }

        /**
         * Also text; read it the same way, with "1".equals(value).
         */
        public String getIsforced() {
            return isforced;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class CompanyinfoBean {
        /**
         * "Email" or "Tel".
         */
        private String paramname;
        private String paramvalue;

        public String getParamname() {
            return paramname;
        }

        public String getParamvalue() {
            return paramvalue;
        }
    }
}
