package com.frame.zxmvp.base;

/**
 * IView类，主要提供view和activity，fragmet的交互支持
 *     具体的View必须实现此接口
 */

public interface IView {
    /**
     * Show a message//显示一个消息
     *
     * @param message the message to show
     */
    void showToast(String message);

    /**
     * Same as showToast but as a warning; the implementer chooses how it is styled.
     */
    public void showWarningToast(String message);

    public void showErrorToast(String message);

    /**
     * Show a progress indicator indicating that a request is in flight//显示加载进度
     */
    void showLoading();

    /**
     * The message is shown inside the loading indicator.
     */
    void showLoading(String message);

    /**
     * progress is passed to the view unchanged; how it is shown is up to the implementer.
     */
    void showLoading(String message,int progress);

    /**
     * Hide the progress indicator//隐藏进度条
     */
    void dismissLoading();


}
