/*
 * Static entry point that forwards to Glide.with and returns the RequestManager bound to the given
 * context.
 */
package com.tortatix.component_library.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide的入口
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
