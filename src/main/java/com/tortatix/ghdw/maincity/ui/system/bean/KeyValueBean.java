/*
 * Immutable pair of a label and an untyped value; callers must cast the value or call toString to
 * show it.
 */
package com.tortatix.ghdw.maincity.ui.system.bean;

/**
 * A labelled value for a list row.
 */
public class KeyValueBean {
    private String key;
    private Object value;

    public KeyValueBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
