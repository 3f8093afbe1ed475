// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk), written for this project: only the members the app calls.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Told when a page starts and finishes loading. */
public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
