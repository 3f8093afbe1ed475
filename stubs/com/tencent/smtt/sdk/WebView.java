// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk), written for this project: only the members the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.net.URL;

/**
 * A browser view resting on a platform WebView. loadUrl fetches the page itself (http through
 * the JVM proxy settings, or a file), hands the HTML to the platform view and tells the
 * WebViewClient when the page starts and finishes.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView mWebView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebViewClient mClient;
    private boolean mDestroyed;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        return new WebSettings(mWebView.getSettings());
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client;
    }

    /** The stand-in makes no browser-chrome calls, so the client is not kept. */
    public void setWebChromeClient(WebChromeClient client) {
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    /**
     * Unlike the X5 view, which loads the address in its own engine, this stub reads the response
     * body as UTF-8 text and shows a plain error page when the fetch fails.
     */
    public void loadUrl(final String url) {
        if (mDestroyed) {
            return;
        }
        if (mClient != null) {
            mClient.onPageStarted(this, url, null);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String html;
                try (InputStream in = new URL(url).openStream()) {
                    html = new String(in.readAllBytes(), "UTF-8");
                } catch (Exception e) {
                    html = "<html><body>网页无法打开：" + url + "</body></html>";
                }
                final String page = html;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed) {
                            return;
                        }
                        mWebView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", url);
                        if (mClient != null) {
                            mClient.onPageFinished(WebView.this, url);
                        }
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            mWebView.destroy();
        }
    }
}
