/*
 * Describes one row of UserAdapter: a title, an optional right-hand text, and an int that
 * UserAdapter passes to setBackgroundRes, so it must be a drawable resource id.
 */
package com.tortatix.ghdw.maincity.ui.system.bean;

public class UserBean {
    private String actionName;
    private String actionRight;
    private int    actionRes;

    /**
     * Leaves actionRight null, which UserAdapter treats as empty, so the row shows the right image
     * instead of text.
     */
    public UserBean(String name, int res) {
        actionName = name;
        actionRes = res;
    }

    public UserBean(String name, String right, int res) {
        actionName = name;
        actionRight = right;
        actionRes = res;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getActionRes() {
        return actionRes;
    }

    public void setActionRes(int actionRes) {
        this.actionRes = actionRes;
    }

    public String getActionRight() {
        return actionRight;
    }

    public void setActionRight(String actionRight) {
        this.actionRight = actionRight;
    }
}
