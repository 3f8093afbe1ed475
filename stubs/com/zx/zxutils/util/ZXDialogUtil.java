// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class ZXDialogUtil {

    private static ProgressDialog mLoadingDialog;
    private static Context mLoadingContext;
    private static boolean mLoadingWithProgress;
    private static Dialog mDialog;

    /**
     * Yes/no dialog; onYes runs only on "确定".
     */
    public static void showYesNoDialog(Context context, String title, String msg, DialogInterface.OnClickListener onYes) {
        showYesNoDialog(context, title, msg, onYes, true);
    }

    public static void showYesNoDialog(Context context, String title, String msg, DialogInterface.OnClickListener onYes, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", onYes)
                .setNegativeButton("取消", null)
                .setCancelable(cancelable)
                .show();
    }

    /**
     * One-button dialog that cannot be cancelled, so the listener always runs.
     */
    public static void showInfoDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", listener)
                .setCancelable(false)
                .show();
    }

    public static void showInfoDialog(Context context, String title, String msg, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .setCancelable(cancelable)
                .show();
    }

    public static void showLoadingDialog(Context context, String msg) {
        showLoading(context, msg, false, 0);
    }

    /**
     * Called again with the same context to update the message and progress (0-100) in place.
     */
    public static void showLoadingDialog(Context context, String msg, int progress) {
        showLoading(context, msg, true, progress);
    }

    private static void showLoading(Context context, String msg, boolean withProgress, int progress) {
        if (mLoadingDialog != null && (mLoadingContext != context || mLoadingWithProgress != withProgress || !mLoadingDialog.isShowing())) {
            dismissLoadingDialog();
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(context);
            mLoadingDialog.setProgressStyle(withProgress ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
            mLoadingDialog.setMax(100);
            mLoadingDialog.setCancelable(false);
            mLoadingContext = context;
            mLoadingWithProgress = withProgress;
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.setProgress(progress);
            mLoadingDialog.show();
        } else {
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.setProgress(progress);
        }
    }

    public static void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
            mLoadingContext = null;
        }
    }

    /**
     * Dialog holding the given view; a button is shown only for a listener that is not null.
     */
    public static void showCustomViewDialog(Context context, String title, View view,
                                            DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(view);
        if (onYes != null) {
            builder.setPositiveButton("确定", onYes);
        }
        if (onNo != null) {
            builder.setNegativeButton("取消", onNo);
        }
        mDialog = builder.show();
    }

    /**
     * Closes the dialog opened by showCustomViewDialog.
     */
    public static void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
