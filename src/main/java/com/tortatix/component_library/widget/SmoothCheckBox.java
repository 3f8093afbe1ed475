/*
 * Round check box that toggles on click and is drawn from mFraction, where 0 is unchecked and 1 is
 * checked. The grey ring is always drawn; above zero, a filled disc grows with the fraction and a
 * white tick fades in. setChecked applies the state at once. When animated, it cancels any running
 * animation and runs a 200 ms ValueAnimator from the current fraction toward the target. The
 * listener fires only when the state really changes.
 */
package com.tortatix.component_library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形勾选框，点击切换，可带动画
 */
public class SmoothCheckBox extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private boolean mChecked;
    private float mFraction;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Clicks toggle with animation; setChecked(boolean) called from code jumps straight to the
        // end state.
        setOnClickListener(v -> setChecked(!mChecked, true));
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        boolean changed = mChecked != checked;
        mChecked = checked;
        if (animate) {
            // Starting from the current fraction rather than 0 or 1 lets a toggle reversed
            // mid-animation continue smoothly.
            mAnimator = ValueAnimator.ofFloat(mFraction, checked ? 1f : 0f);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(animation -> {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mFraction = checked ? 1f : 0f;
            invalidate();
        }
        // Called synchronously, before any animation has finished.
        if (changed && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 22 dp square, with resolveSize respecting the parent's constraints.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2f;
        // Example: a 66 px view gives radius 33, stroke 5.5 and the ring at radius 27.5, so the
        // ring's stroke stays inside the bounds.
        float stroke = size / 12f;
        mPaint.setStrokeWidth(stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(radius, radius, radius - stroke, mPaint);
        if (mFraction > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#2196F3"));
            canvas.drawCircle(radius, radius, (radius - stroke / 2) * mFraction, mPaint);
            mTick.reset();
            // Tick points are fractions of the size, so the tick scales with the view.
            mTick.moveTo(size * 0.28f, size * 0.5f);
            mTick.lineTo(size * 0.44f, size * 0.66f);
            mTick.lineTo(size * 0.72f, size * 0.36f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setAlpha((int) (255 * mFraction));
            canvas.drawPath(mTick, mPaint);
            // The shared Paint is reset to opaque so the next frame's ring is not drawn faded.
            mPaint.setAlpha(255);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
