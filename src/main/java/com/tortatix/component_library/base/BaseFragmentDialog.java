/*
 * Base for platform DialogFragments: the subclass builds the view. Each time the dialog starts,
 * its window gets a transparent background, the subclass's animation style and its dim amount,
 * after which initDialog runs.
 */
package com.tortatix.component_library.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：子类提供内容、进出动画和背景灰度
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return initView(inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Transparent so that only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(initAnimations());
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(initBackgroundAlpha());
        }
        initDialog();
    }

    protected abstract View initView(LayoutInflater inflater);

    /**
     * 对话框的设置，在显示时调用
     */
    public abstract void initDialog();

    /**
     * @return 进出动画的style
     */
    public abstract int initAnimations();

    /**
     * @return 背景灰度 0-1
     */
    public abstract float initBackgroundAlpha();

    public void showDialog(Activity activity) {
        // The simple class name serves as the fragment tag.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }
}
