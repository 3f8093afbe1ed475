/*
 * Holds fixed request parameters and mutable static session values, plus helpers that build
 * storage directories under a common root. The root is INI_PATH when set, otherwise the app's
 * files directory taken from ZXApp's context. Each helper appends a subfolder name and a trailing
 * separator.
 */
package com.tortatix.component_manage.config;

import android.text.TextUtils;

import com.zx.zxutils.ZXApp;

import java.io.File;

/**
 * 全局常量和登录后保存的全局变量
 */
public class Constants {
    /**
     * 接口参数os
     */
    public static final String DEVICE_TYPE = "android";
    /**
     * 接口参数type（系统类型）
     */
    public static final String STSTEM_TYPE = "1";

    /**
     * SD卡路径
     */
    public static String LOCAL_PATH;
    /**
     * 应用文件根目录，登录页设置
     */
    public static String INI_PATH;

    /**
     * 会话参数code和e，未登录时为空串
     */
    public static String code = "";
    public static String e = "";
    public static String usename = "";
    public static String GR_ID = "";
    public static String SYS_ID = "";
    public static String adrApikey = "";
    public static String notifyIp = "";
    public static int notifyPort = 5222;
    public static String DefaultAreaCode = "500000";
    public static String DefaultAreaName = "重庆市";
    public static String Email = "";
    public static String Tel = "";

    /**
     * Example: with root R this returns R/cache/. Only the path string is built; no directory is
     * created here.
     */
    public static String getCachePath() {
        return getIniPath() + "cache" + File.separator;
    }

    public static String getZipPath() {
        return getIniPath() + "zip" + File.separator;
    }

    public static String getApkPath() {
        return getIniPath() + "apk" + File.separator;
    }

    public static String getOnlinePath() {
        return getIniPath() + "online" + File.separator;
    }

    public static String getDatabasePath() {
        return getIniPath() + "database" + File.separator;
    }

    /**
     * INI_PATH未设置时用应用的files目录
     */
    private static String getIniPath() {
        // Evaluated on every call, so assigning INI_PATH later moves every derived path. Until
        // then, ZXApp's context must already be available.
        String path = TextUtils.isEmpty(INI_PATH) ? ZXApp.getContext().getFilesDir().getPath() : INI_PATH;
        return path + File.separator;
    }

    /**
     * SharedPreferences的文件名和key
     */
    public static class SP {
        public static final String SP_NAME = "zhsq_config";
        public static final String MAP_URLS = "map_urls";
        public static final String LOGIN_MODEL = "login_model";
        public static final String KEY_USER_NAME = "key_user_name";
        public static final String KEY_USER_PWD = "key_user_pwd";
        public static final String KEY_CODE = "key_code";
        public static final String KEY_E = "key_e";
        public static final String KEY_USER_TOURIST = "key_user_tourist";
        public static final String KEY_IMAGE_PATH = "key_image_path";
    }
}
