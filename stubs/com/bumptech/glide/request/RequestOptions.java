// Stand-in for the Glide image loader (com.bumptech.glide), written for this project: only the members the app calls.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private int mPlaceholderId;
    private int mErrorId;
    private boolean mCenterCrop;
    private boolean mSkipMemoryCache;

    public RequestOptions placeholder(int resourceId) {
        mPlaceholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        mErrorId = resourceId;
        return this;
    }

    public RequestOptions centerCrop() {
        mCenterCrop = true;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        mSkipMemoryCache = skip;
        return this;
    }

    /** There is no disk cache in the stand-in, so each strategy behaves as NONE. */
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public int getPlaceholderId() {
        return mPlaceholderId;
    }

    public int getErrorId() {
        return mErrorId;
    }

    public boolean isCenterCrop() {
        return mCenterCrop;
    }

    public boolean isSkipMemoryCache() {
        return mSkipMemoryCache;
    }
}
