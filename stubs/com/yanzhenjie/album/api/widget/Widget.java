// Stand-in for the Album library (com.yanzhenjie.album), written for this project: only the members the app calls.
package com.yanzhenjie.album.api.widget;

import android.content.Context;

/** The look of the album pages: a light or dark style and a title; the stand-in draws no pages. */
public class Widget {
    private final boolean mDark;
    private final String mTitle;

    private Widget(Builder builder) {
        mDark = builder.mDark;
        mTitle = builder.mTitle;
    }

    public static Builder newDarkBuilder(Context context) {
        return new Builder(true);
    }

    public static Builder newLightBuilder(Context context) {
        return new Builder(false);
    }

    public static class Builder {
        private final boolean mDark;
        private String mTitle;

        private Builder(boolean dark) {
            mDark = dark;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
