/*
 * Horizontal bar with a position from 0 to 100. onDraw places a round thumb proportionally between
 * the padded ends, and onTouchEvent maps the touch x back to a position. setBarPosition updates
 * silently, while touches notify the listener only when the rounded position actually changes.
 */
package com.tortatix.component_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向拖动条，位置0-100；只有手动拖动时回调
 */
public class SeekBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mPosition;
    private OnChangeListener mOnChangeListener;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The thumb radius is 8 dp and the track stroke is half of it. Both track ends are inset
        // by the radius so the thumb stays inside the view.
        mRadius = 8 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mRadius / 2);
    }

    public void setBarPosition(int position) {
        mPosition = Math.max(0, Math.min(100, position));
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb diameter plus vertical padding; width takes what the parent offers.
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + mRadius;
        float right = getWidth() - getPaddingRight() - mRadius;
        float x = left + (right - left) * mPosition / 100f;
        float y = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(x, y, right, y, mPaint);
        mPaint.setColor(Color.parseColor("#2196F3"));
        canvas.drawLine(left, y, x, y, mPaint);
        canvas.drawCircle(x, y, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Stops scrolling parents from intercepting once the bar is touched.
        getParent().requestDisallowInterceptTouchEvent(true);
        float left = getPaddingLeft() + mRadius;
        float right = getWidth() - getPaddingRight() - mRadius;
        // Example: with left 16, right 216 and touch x 66, (66-16)*100/200 gives 25. Math.max(1,
        // ...) avoids dividing by zero when the view is narrower than the thumb.
        int position = Math.round((event.getX() - left) * 100 / Math.max(1, right - left));
        position = Math.max(0, Math.min(100, position));
        if (position != mPosition) {
            mPosition = position;
            invalidate();
            if (mOnChangeListener != null) {
                mOnChangeListener.onChange(position);
            }
        }
        return true;
    }

    public interface OnChangeListener {
        void onChange(int position);
    }
}
