/*
 * Carries one user record as a flat set of fields, each with a getter and setter that store and
 * return the value unchanged. Nothing is validated, derived or kept in sync between fields, so the
 * object is only as consistent as whatever filled it. String fields that are never set stay null
 * and int fields stay 0, and a reader cannot tell that 0 apart from a real zero.
 */
package com.tortatix.ghdw.maincity.ui.system.bean;

/**
 * 用户信息
 */

public class UserDataBean {
    /**
     * A String identifier kept apart from the int arId below; setting one never changes the other.
     */
    private String id;
    private int arId;
    private String arActive;
    /**
     * This time, arLastlogintime and addTime are all held as text, so any ordering or arithmetic
     * needs parsing by the caller; no format is enforced here.
     */
    private String arRegtime;
    private String arRegip;
    private String arLastlogintime;
    /**
     * Held as a String rather than a number, so a count must be parsed before it can be compared
     * or incremented.
     */
    private String arLogincount;
    private String arOs;
    private String arToken;
    private String arCodeBind;
    private int sysId;
    private String arEmail;
    private String arLoginname;
    private String arTruename;
    /**
     * Stored and returned exactly as given, with no hashing or masking in this class; arSalt
     * beside it is likewise an untouched String.
     */
    private String arPassword;
    private String arSalt;
    private String arMobile;
    private String arTel;
    private String arFax;
    /**
     * Numeric like sysId and arId, so these default to 0 while the text fields default to null.
     */
    private int grId;
    private String arBranch;
    /**
     * Set independently of arBranch, so changing the code does not refresh this name; the same
     * holds for arAreacode and arAreaname.
     */
    private String arBranchName;
    private String arAreacode;
    private String arAreaname;
    private String arSource;
    private String addTime;
    /**
     * A plain String path; nothing here checks that it points anywhere.
     */
    private String imagePath;
    /**
     * Kept as an int, not a boolean, so values other than 0 and 1 are stored as given.
     */
    private int enable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getArId() {
        return arId;
    }

    public void setArId(int arId) {
        this.arId = arId;
    }

    public String getArActive() {
        return arActive;
    }

    public void setArActive(String arActive) {
        this.arActive = arActive;
    }

    public String getArRegtime() {
        return arRegtime;
    }

    public void setArRegtime(String arRegtime) {
        this.arRegtime = arRegtime;
    }

    public String getArRegip() {
        return arRegip;
    }

    public void setArRegip(String arRegip) {
        this.arRegip = arRegip;
    }

    public String getArLastlogintime() {
        return arLastlogintime;
    }

    public void setArLastlogintime(String arLastlogintime) {
        this.arLastlogintime = arLastlogintime;
    }

    public String getArLogincount() {
        return arLogincount;
    }

    public void setArLogincount(String arLogincount) {
        this.arLogincount = arLogincount;
    }

    public String getArOs() {
        return arOs;
    }

    public void setArOs(String arOs) {
        this.arOs = arOs;
    }

    public String getArToken() {
        return arToken;
    }

    public void setArToken(String arToken) {
        this.arToken = arToken;
    }

    public String getArCodeBind() {
        return arCodeBind;
    }

    public void setArCodeBind(String arCodeBind) {
        this.arCodeBind = arCodeBind;
    }

    public int getSysId() {
        return sysId;
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }

    public String getArEmail() {
        return arEmail;
    }

    public void setArEmail(String arEmail) {
        this.arEmail = arEmail;
    }

    public String getArLoginname() {
        return arLoginname;
    }

    public void setArLoginname(String arLoginname) {
        this.arLoginname = arLoginname;
    }

    public String getArTruename() {
        return arTruename;
    }

    public void setArTruename(String arTruename) {
        this.arTruename = arTruename;
    }

    public String getArPassword() {
        return arPassword;
    }

    public void setArPassword(String arPassword) {
        this.arPassword = arPassword;
    }

    public String getArSalt() {
        return arSalt;
    }

    public void setArSalt(String arSalt) {
        this.arSalt = arSalt;
    }

    public String getArMobile() {
        return arMobile;
    }

    public void setArMobile(String arMobile) {
        this.arMobile = arMobile;
    }

    public String getArTel() {
        return arTel;
    }

    public void setArTel(String arTel) {
        this.arTel = arTel;
    }

    public String getArFax() {
        return arFax;
    }

    public void setArFax(String arFax) {
        this.arFax = arFax;
    }

    public int getGrId() {
        return grId;
    }

    public void setGrId(int grId) {
        this.grId = grId;
    }

    public String getArBranch() {
        return arBranch;
    }

    public void setArBranch(String arBranch) {
        this.arBranch = arBranch;
    }

    public String getArBranchName() {
        return arBranchName;
    }

    public void setArBranchName(String arBranchName) {
        this.arBranchName = arBranchName;
    }

    public String getArAreacode() {
        return arAreacode;
    }

    public void setArAreacode(String arAreacode) {
        this.arAreacode = arAreacode;
    }

    public String getArAreaname() {
        return arAreaname;
    }

    public void setArAreaname(String arAreaname) {
        this.arAreaname = arAreaname;
    }

    public String getArSource() {
        return arSource;
    }

    public void setArSource(String arSource) {
        this.arSource = arSource;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
