// Stand-in for the Glide image loader (com.bumptech.glide), written for this project: only the members the app calls.
package com.bumptech.glide.load.resource.drawable;

/** Fades a loaded image in when crossFade is chosen. */
public class DrawableTransitionOptions {
    private boolean mCrossFade;

    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions().crossFade();
    }

    public DrawableTransitionOptions crossFade() {
        mCrossFade = true;
        return this;
    }

    public boolean isCrossFade() {
        return mCrossFade;
    }
}
