package com.tortatix.ghdw.maincity.ui.system.bean;

/**
 * Register info: the address of the privacy policy page.
 */
public class RegisterAreaBean {
    /**
     * Null when the answer omits it; there is no setter.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
