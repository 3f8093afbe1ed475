/*
 * Immutable list row of a title, its content and a clickable flag; all three are fixed in the
 * constructor, so changing a row means building a new one.
 */
package com.tortatix.ghdw.maincity.ui.system.bean;

/**
 * One row of the user data list.
 */
public class UserDataEntity {
    private String title;
    private String content;
    private boolean clickable;

    public UserDataEntity(String title, String content, boolean clickable) {
        this.title = title;
        this.content = content;
        this.clickable = clickable;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isClickable() {
        return clickable;
    }
}
