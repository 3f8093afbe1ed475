/*
 * Callbacks HttpDownManager posts for a download: onStart, then progress updates, then onNext and
 * onComplete on success, or onError on failure. Overriding onError is optional.
 */
package com.frame.zxmvp.http.download.listener;

import java.io.File;

/**
 * 下载回调，均在主线程执行
 */
public abstract class DownloadOnNextListener {

    public abstract void onStart();

    /**
     * 下载完成，o为对应的DownInfo
     */
    public abstract void onNext(Object o);

    public abstract void onComplete(File file);

    /**
     * @param progress 0-100
     */
    public abstract void updateProgress(int progress);

    /**
     * 失败；服务端返回非2xx时message为"HTTP 状态码 说明"，如文件未变化时含"304"
     */
    public void onError(String message) {
    }
}
