// Stand-in for the Glide image loader (com.bumptech.glide), written for this project: only the members the app calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context mContext;

    RequestManager(Context context) {
        mContext = context;
    }

    /** The model is a drawable resource id, an http(s) URL or a local file path. */
    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(mContext, model);
    }
}
