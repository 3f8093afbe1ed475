/*
 * Describes one download for HttpDownManager: the fixed source URL, the destination path and the
 * listener that receives callbacks.
 */
package com.frame.zxmvp.http.download;

import com.frame.zxmvp.http.download.listener.DownloadOnNextListener;

/**
 * 一个下载任务：地址、保存路径和回调
 */
public class DownInfo {
    private final String mUrl;
    /**
     * Must be set before startDown, which builds a File from it; parent directories are created
     * when saving.
     */
    private String mSavePath;
    private DownloadOnNextListener mListener;

    public DownInfo(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    public DownloadOnNextListener getListener() {
        return mListener;
    }

    public void setListener(DownloadOnNextListener listener) {
        mListener = listener;
    }
}
