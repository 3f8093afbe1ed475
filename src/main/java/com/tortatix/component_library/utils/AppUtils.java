/*
 * Stores and removes app foreground and background listeners in Utils.STATUS_LISTENERS, keyed by
 * owner so that removal needs only the owner.
 */
package com.tortatix.component_library.utils;

/**
 * App相关工具
 */
public class AppUtils {

    /**
     * 监听App切换前后台；同一owner只保留最后一个，owner为Activity时随其销毁移除
     */
    public static void registerAppStatusChangedListener(Object owner, Utils.OnAppStatusChangedListener listener) {
        Utils.STATUS_LISTENERS.put(owner, listener);
    }

    public static void unregisterAppStatusChangedListener(Object owner) {
        Utils.STATUS_LISTENERS.remove(owner);
    }
}
