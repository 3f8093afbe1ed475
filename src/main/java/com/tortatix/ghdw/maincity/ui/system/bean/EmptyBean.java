package com.tortatix.ghdw.maincity.ui.system.bean;

/**
 * The bare response envelope, for calls whose data is not read.
 */
public class EmptyBean {
    /**
     * The code is text, so compare it with equals, not ==.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
