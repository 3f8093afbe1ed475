package com.tortatix.ghdw.maincity.ui.module.overall.func.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view as the layouts place it; the screens set it up themselves.
 */
public class X5WebView extends WebView {

    /**
     * Only the two-argument constructor that layout inflation uses is defined.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
