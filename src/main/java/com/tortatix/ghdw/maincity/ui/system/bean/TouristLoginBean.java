package com.tortatix.ghdw.maincity.ui.system.bean;

/**
 * Session of a new tourist account, used to log in with loginAuth.
 */
public class TouristLoginBean {
    /**
     * Both fields have only getters, so they are set by parsing alone.
     */
    private String code;
    private String e;

    public String getCode() {
        return code;
    }

    public String getE() {
        return e;
    }
}
