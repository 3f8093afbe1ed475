/*
 * Holds app-wide constants: a fixed logger tag and mutable static identifier strings.
 */
package com.frame.zxmvp.baseapp;

/**
 * 用于存取app的常量
 */
public class AppConfig {
    //logger标记
    public final static String DEBUG_TAG = "logger";
    //App一般信息
    public static String APP_ID = "";
    public static String APP_FIRE_ID = "YOUR_APP_FIRE_ID";
    public static String API_FIRE_TOKEN = "YOUR_API_FIRE_TOKEN";
}
