/*
 * Carries one area record as plain string fields, such as code, name, address and parent id, plus
 * three display flags, with a getter and setter per field and no other logic. It is Serializable,
 * and every field is a string or a boolean, so the record goes through Java serialization as is.
 * Two accessor pairs, getOrder/setOrder and getMOrder/setMOrder, share the single mOrder field.
 */
package com.tortatix.component_manage.bean;

import java.io.Serializable;

public class MenuAreaBean implements Serializable {
    private String areacode;
    private String address;
    private String sj;
    private String parentid;
    private String xzjb;
    private String xzzd;
    private String areaname;
    /**
     * Backing field for both order accessor pairs, so a value set through one pair is what the
     * other pair returns.
     */
    private String mOrder;
    /**
     * Starts true, so a new record counts as visible until setVisibility(false) is called.
     */
    private boolean Visibility = true;
    /**
     * This flag and isLongChick both start false and change only through their setters.
     */
    private boolean isClick = false;
    private boolean isLongChick = false;

    public boolean isVisibility() {
        return Visibility;
    }

    public void setVisibility(boolean visibility) {
        Visibility = visibility;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isLongChick() {
        return isLongChick;
    }

    public void setLongChick(boolean longChick) {
        isLongChick = longChick;
    }

    public String getOrder() {
        return mOrder;
    }

    public void setOrder(String order) {
        mOrder = order;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getXzzd() {
        return xzzd;
    }

    public void setXzzd(String xzzd) {
        this.xzzd = xzzd;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getXzjb() {
        return xzjb;
    }

    public void setXzjb(String xzjb) {
        this.xzjb = xzjb;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getMOrder() {
        return mOrder;
    }

    public void setMOrder(String mOrder) {
        this.mOrder = mOrder;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
