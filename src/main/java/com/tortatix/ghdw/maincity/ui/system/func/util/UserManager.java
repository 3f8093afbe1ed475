/*
 * Holds the logged-in user's data in a lazily created singleton. On login it copies that data into
 * static fields of Constants and into shared preferences, so other code can read session values.
 * setLoginData stores the bean first, then persists it, deriving the session code and e from the
 * login mode. The bean's authority ids are then mapped to permission names kept in a static list,
 * which isPermission checks. quitUser clears that list and drops both the bean and the singleton,
 * so the next getInstance starts fresh.
 */
package com.tortatix.ghdw.maincity.ui.system.func.util;

import android.text.TextUtils;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.ui.system.bean.LoginBean;
import com.zx.zxutils.util.ZXMD5Util;
import com.zx.zxutils.util.ZXSharedPrefUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class UserManager {
    private static UserManager userManager;
    private LoginBean mLoginBean;
    private ZXSharedPrefUtil mSharedPrefUtil;
    /**
     * Static, so quitUser leaves it unchanged; it is updated only when the next login is
     * persisted.
     */
    public static boolean isTouristLogin = false;//是否游客账号登录
    /**
     * Static list of granted permission names built by requestPermission; it is shared by every
     * instance and emptied only by quitUser.
     */
    private static ArrayList<String> permissions = new ArrayList<String>();

    /**
     * 权限类型
     */
    public static final String PERMISSION_CODE_1 = "图层选择";
    /**
     * Each PERMISSION_CODE_n is the name requestPermission adds for authority id n, e.g. id 5 adds
     * PERMISSION_CODE_5.
     */
    public static final String PERMISSION_CODE_2 = "全景";
    public static final String PERMISSION_CODE_3 = "专题";
    public static final String PERMISSION_CODE_4 = "更多";
    public static final String PERMISSION_CODE_5 = "量算";
    public static final String PERMISSION_CODE_6 = "坐标定位";
    public static final String PERMISSION_CODE_7 = "坐标拾取";
    public static final String PERMISSION_CODE_8 = "2/3D 切换";
    public static final String PERMISSION_CODE_9 = "定位";
    public static final String PERMISSION_CODE_10 = "踏勘";
    public static final String PERMISSION_CODE_11 = "统计";
    public static final String PERMISSION_CODE_12 = "空间规划";

    /**
     * A source-only marker with no members, placed on isPermission's parameter; it puts no check
     * on the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionType {
    }

    /**
     * The mode decides how persistence derives Constants.code and Constants.e and whether the
     * session counts as a tourist login.
     */
    public enum LOGON_MODEL {
        Password,//密码登录
        Sms,     //短信登录
        Tourist  //游客登录
    }

    /**
     * Creates the instance on first use. After quitUser a new one is made, and its mLoginBean
     * stays null until setLoginData is called.
     */
    public static UserManager getInstance() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    /**
     * Every instance opens the same preferences file, so values written before quitUser can still
     * be read by the next instance.
     */
    public UserManager() {
        mSharedPrefUtil = new ZXSharedPrefUtil(Constants.SP.SP_NAME);
    }

    public LoginBean getLoginBean() {
        return mLoginBean;
    }

    /**
     * set登录成功流程，包含如下内容存储：
     * 1、存储用户信息
     * 2、存储用户令牌信息
     *
     * @param model    登录类型
     * @param loginBean 登录返回的用户数据
     * @param pwd      用户密码（明文密码，未加密）
     * @param code     用户信息code
     * @param e        用户信息e
     */
    public void setLoginData(LOGON_MODEL model, LoginBean loginBean, String pwd, String code, String e) {
        // The bean must be set before persistence, which reads its user, system and push sections
        // without null checks.
        mLoginBean = loginBean;
        persistence(model, pwd, code, e);
    }

    private void persistence(LOGON_MODEL model, String pwd, String code, String e) {
        // For a password login, code comes from the returned user info and e is MD5(MD5(pwd) +
        // salt). The Sms and Tourist modes take code and e as passed in.
        if (model == LOGON_MODEL.Password) {
            Constants.code = mLoginBean.getUserinfo().getCode();
            Constants.e = ZXMD5Util.getMD5(ZXMD5Util.getMD5(pwd) + mLoginBean.getUserinfo().getSalt());
            isTouristLogin = false;
        } else if (model == LOGON_MODEL.Sms) {
            Constants.code = code;
            Constants.e = e;
            isTouristLogin = false;
        } else if (model == LOGON_MODEL.Tourist) {
            Constants.code = code;
            Constants.e = e;
            isTouristLogin = true;
        }
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_NAME, mLoginBean.getUserinfo().getName());
        // The password itself is not kept: the saved session (code, e) logs in again.
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_PWD, "");
        mSharedPrefUtil.putBool(Constants.SP.KEY_USER_TOURIST, isTouristLogin);
        // The saved code always comes from the user info, even for Sms or Tourist, where
        // Constants.code came from the argument.
        mSharedPrefUtil.putString(Constants.SP.KEY_CODE, mLoginBean.getUserinfo().getCode());
        mSharedPrefUtil.putString(Constants.SP.KEY_E, Constants.e);
        mSharedPrefUtil.putString(Constants.SP.KEY_IMAGE_PATH, mLoginBean.getSysinfo().getImagePath());
        Constants.usename = mLoginBean.getUserinfo().getName();
        Constants.GR_ID = String.valueOf(mLoginBean.getSysinfo().getGrid());
        Constants.SYS_ID = String.valueOf(mLoginBean.getSysinfo().getSysid());
        Constants.adrApikey = mLoginBean.getPushinfo().getAdrApikey();
        Constants.notifyIp = mLoginBean.getPushinfo().getApiip();
        // The port is updated only when the value is non-empty; otherwise the previous
        // Constants.notifyPort stays. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(mLoginBean.getPushinfo().getApiport())) {
            Constants.notifyPort = Integer.parseInt(mLoginBean.getPushinfo().getApiport());
        }
        Constants.DefaultAreaCode = mLoginBean.getSysinfo().getAreacode();
        Constants.DefaultAreaName = mLoginBean.getSysinfo().getAreaname();
        // Names are added to the static list without clearing it first, so names from an earlier
        // login stay until quitUser.
        requestPermission(mLoginBean.getSysinfo().getAutuority());
    }

    /**
     * 该功能是否限权
     *
     * @param type 权限类型
     * @return
     */
    public boolean isPermission(@PermissionType String type) {
        // With no logged-in bean every check returns false, even if the static list still holds
        // names.
        if (mLoginBean == null) {
            return false;
        }
        for (String temp : permissions) {
            if (temp.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 功能权限拦截
     *
     * @param autuority 权限列表
     */
    public void requestPermission(List<Integer> autuority) {
        // Replaces the bean's authority list so it reflects the latest call; names are still added
        // to the static list when there is no bean.
        if (mLoginBean != null) {
            mLoginBean.getSysinfo().setAutuority(autuority);
        }
        // Ids outside 1 to 12 add nothing; autuority must be non-null, because it is iterated
        // directly.
        for (Integer prmsType : autuority) {
            if (permissions.contains(prmsType))
                continue;
            else if (prmsType == 1) {
                permissions.add(PERMISSION_CODE_1);
            } else if (prmsType == 2) {
                permissions.add(PERMISSION_CODE_2);
            } else if (prmsType == 3) {
                permissions.add(PERMISSION_CODE_3);
            } else if (prmsType == 4) {
                permissions.add(PERMISSION_CODE_4);
            } else if (prmsType == 5) {
                permissions.add(PERMISSION_CODE_5);
            } else if (prmsType == 6) {
                permissions.add(PERMISSION_CODE_6);
            } else if (prmsType == 7) {
                permissions.add(PERMISSION_CODE_7);
            } else if (prmsType == 8) {
                permissions.add(PERMISSION_CODE_8);
            } else if (prmsType == 9) {
                permissions.add(PERMISSION_CODE_9);
            } else if (prmsType == 10) {
                permissions.add(PERMISSION_CODE_10);
            } else if (prmsType == 11) {
                permissions.add(PERMISSION_CODE_11);
            } else if (prmsType == 12) {
                permissions.add(PERMISSION_CODE_12);
            }
        }
    }

    /**
     * Clears only the session state held here; values already written to Constants and shared
     * preferences stay as they are.
     */
    public void quitUser(){
        permissions.clear();
        mLoginBean = null;
        userManager = null;
    }
}
