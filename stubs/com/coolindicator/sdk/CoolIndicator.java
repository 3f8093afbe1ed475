// Stand-in for the CoolIndicator library (com.coolindicator.sdk), written for this project: only the members the app calls.
package com.coolindicator.sdk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A page-load bar: start runs it towards the end, complete fills it and hides it. */
public class CoolIndicator extends ProgressBar {
    private ObjectAnimator mAnimator;

    public CoolIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setVisibility(VISIBLE);
        mAnimator = ObjectAnimator.ofInt(this, "progress", 0, getMax() * 9 / 10);
        mAnimator.setDuration(3000);
        mAnimator.start();
    }

    public void complete() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setProgress(getMax());
        setVisibility(GONE);
    }
}
