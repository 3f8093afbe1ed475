package com.tortatix.ghdw.maincity.ui.module.overall.func.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 view for showing a document; it has to be released when its screen closes.
 */
public class TBSWebView extends WebView {

    public TBSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops showing the document and frees the view.
     */
    public void onStopDisplay() {
        // Child views are removed first, while the view is still alive; after destroy it cannot be
        // reused.
        removeAllViews();
        destroy();
    }
}
