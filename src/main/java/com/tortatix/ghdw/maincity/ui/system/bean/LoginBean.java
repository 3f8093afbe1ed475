package com.tortatix.ghdw.maincity.ui.system.bean;

import java.util.List;

/**
 * Login answer: the user, the system settings and the push server. None of the three may be null.
 */
public class LoginBean {
    /**
     * Nothing here enforces the non-null rule; check the parsed answer before reading nested
     * fields.
     */
    private UserinfoBean userinfo;
    private SysinfoBean sysinfo;
    private PushinfoBean pushinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public SysinfoBean getSysinfo() {
        return sysinfo;
    }

    public PushinfoBean getPushinfo() {
        return pushinfo;
    }

    public static class UserinfoBean {
        private int id;
        private String name;
        /**
         * Session code, sent as "code" on later requests.
         */
        private String code;
        private String salt;
        /**
         * Session key for SMS login, where the client has no password to work it out from.
         */
        private String e;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Every later request sends this value, so it has to be replaced whenever a new login
         * answer arrives.
         */
        public String getCode() {
            return code;
        }

        public String getSalt() {
            return salt;
        }

        public String getE() {
            return e;
        }
    }

    public static class SysinfoBean {
        private String imagePath;
        private int grid;
        private int sysid;
        private String areacode;
        private String areaname;
        /**
         * Permission numbers 1..12, see UserManager.
         */
        private List<Integer> autuority;

        public String getImagePath() {
            return imagePath;
        }

        public int getGrid() {
            return grid;
        }

        public int getSysid() {
            return sysid;
        }

        public String getAreacode() {
            return areacode;
        }

        public String getAreaname() {
            return areaname;
        }

        /**
         * The only field with a setter, so the list can be replaced after login; readers should
         * not cache it.
         */
        public List<Integer> getAutuority() {
            return autuority;
        }

        public void setAutuority(List<Integer> autuority) {
            this.autuority = autuority;
        }
    }

    public static class PushinfoBean {
        private String adrApikey;
        private String apiip;
        /**
         * Numeric text, or empty.
         */
        private String apiport;

        public String getAdrApikey() {
            return adrApikey;
        }

        public String getApiip() {
            return apiip;
        }

        /**
         * Check for empty text before Integer.parseInt, which throws NumberFormatException on an
         * empty string.
         */
        public String getApiport() {
            return apiport;
        }
    }
}
