// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk), written for this project: only the members the app calls.
package com.tencent.smtt.sdk;

/** The browser-chrome callbacks of a WebView; the app only ever clears it. */
public class WebChromeClient {
}
