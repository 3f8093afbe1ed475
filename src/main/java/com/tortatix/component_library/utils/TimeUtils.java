/*
 * Returns wall-clock epoch milliseconds, which can jump when the system clock changes.
 */
package com.tortatix.component_library.utils;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 当前时间，毫秒
     */
    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
