// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk), written for this project: only the members the app calls.
package com.tencent.smtt.sdk;

/** The settings of a WebView, passed on to the platform WebView it rests on. */
public class WebSettings {
    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        mSettings.setDomStorageEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    /** The platform dropped the application cache, so there is nothing to switch. */
    public void setAppCacheEnabled(boolean enabled) {
    }

    /** The platform dropped the application cache, so there is nothing to size. */
    public void setAppCacheMaxSize(long size) {
    }

    public enum LayoutAlgorithm {
        SINGLE_COLUMN
    }
}
