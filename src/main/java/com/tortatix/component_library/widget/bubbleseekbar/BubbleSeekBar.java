/*
 * Sectioned progress bar from 0 to 100. The track is split into mSectionCount sections, with a dot
 * at each boundary, optional labels below and, while dragging, the rounded progress shown above
 * the thumb. ConfigBuilder copies the current settings, lets callers change them and writes them
 * back in build(); applyConfig then rebuilds the labels and re-lays out the view. Touches
 * recompute progress from x and report every move. On release, the value optionally snaps to the
 * nearest section and is reported as final.
 */
package com.tortatix.component_library.widget.bubbleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分段拖动条，进度0-100；可显示分段文字，拖动时在滑块上方显示进度气泡
 */
public class BubbleSeekBar extends View {
    private static final float MAX = 100f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mProgress;
    private boolean mTouching;
    private boolean mHideBubble;
    private boolean mSeekBySection;
    private boolean mShowSectionText;
    private int mSectionCount = 10;
    private int mSectionTextPosition;
    /**
     * One label per boundary index from 0 to mSectionCount. applyConfig rebuilds it, and the
     * custom hook may replace it.
     */
    private SparseArray<String> mSectionTextArray = new SparseArray<>();
    private CustomSectionTextArray mCustomSectionTextArray;
    private OnProgressChangedListener mOnProgressChangedListener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * mDensity);
        // Builds the default labels for the initial ten sections before any configuration.
        applyConfig();
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        mOnProgressChangedListener = onProgressChangedListener;
    }

    /**
     * 自定义分段文字（sectionCount+1个）
     */
    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        mCustomSectionTextArray = customSectionTextArray;
        applyConfig();
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        // Changes made from code report as final with fromUser false, so onProgressChanged and
        // getProgressOnFinally run but getProgressOnActionUp does not.
        notifyChanged(false, true);
    }

    private void applyConfig() {
        mSectionTextArray = new SparseArray<>();
        for (int i = 0; i <= mSectionCount; i++) {
            // Labels are evenly spaced values. For example, 4 sections give 0, 25, 50, 75, 100,
            // and 3 sections give 0, 33, 67, 100 after rounding.
            mSectionTextArray.put(i, String.valueOf(Math.round(MAX * i / Math.max(1, mSectionCount))));
        }
        if (mCustomSectionTextArray != null) {
            // The hook receives the default array and its return value replaces it entirely.
            mSectionTextArray = mCustomSectionTextArray.onCustomize(mSectionCount, mSectionTextArray);
        }
        // Layout is requested because showing section text or hiding the bubble changes the
        // measured height.
        requestLayout();
        invalidate();
    }

    private void notifyChanged(boolean fromUser, boolean isFinally) {
        if (mOnProgressChangedListener == null) {
            return;
        }
        mOnProgressChangedListener.onProgressChanged(this, Math.round(mProgress), mProgress, fromUser);
        if (isFinally) {
            if (fromUser) {
                mOnProgressChangedListener.getProgressOnActionUp(this, Math.round(mProgress), mProgress);
            }
            mOnProgressChangedListener.getProgressOnFinally(this, Math.round(mProgress), mProgress, fromUser);
        }
    }

    private float left() {
        // Both track ends are inset 16 dp inside the padding, leaving room for the 8 dp thumb.
        return getPaddingLeft() + 16 * mDensity;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 16 * mDensity;
    }

    private float trackY() {
        // The track sits lower when the bubble is shown, leaving 24 dp above it for the progress
        // text.
        return getPaddingTop() + (mHideBubble ? 8 : 24) * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with no padding: with the bubble shown this gives 64 px, plus 40 px
        // when section text is shown.
        float height = getPaddingTop() + getPaddingBottom() + (mHideBubble ? 16 : 32) * mDensity;
        if (mShowSectionText) {
            height += 20 * mDensity;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = left();
        float right = right();
        float y = trackY();
        // Example: left 32, right 672 and progress 25 give x = 32 + 640*0.25 = 192.
        float x = left + (right - left) * mProgress / MAX;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(x, y, right, y, mPaint);
        mPaint.setColor(Color.parseColor("#2196F3"));
        canvas.drawLine(left, y, x, y, mPaint);
        for (int i = 0; i <= mSectionCount; i++) {
            float sx = left + (right - left) * i / Math.max(1, mSectionCount);
            mPaint.setColor(sx <= x ? Color.parseColor("#2196F3") : Color.LTGRAY);
            canvas.drawCircle(sx, y, 3 * mDensity, mPaint);
            String text = mSectionTextArray.get(i);
            // Position 2 labels every section; any other value labels only the two ends.
            if (mShowSectionText && text != null && (mSectionTextPosition == 2 || i == 0 || i == mSectionCount)) {
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(text, sx, y + 20 * mDensity, mPaint);
            }
        }
        mPaint.setColor(Color.parseColor("#2196F3"));
        canvas.drawCircle(x, y, 8 * mDensity, mPaint);
        if (mTouching && !mHideBubble) {
            // The bubble is just the rounded progress, drawn 12 dp above the track while a finger
            // is down.
            canvas.drawText(String.valueOf(Math.round(mProgress)), x, y - 12 * mDensity, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float left = left();
        float right = right();
        // Progress is recomputed from x for every action, including UP and CANCEL, and clamped to
        // 0..100; Math.max(1, ...) avoids dividing by zero on a narrow view.
        mProgress = Math.max(0, Math.min(MAX, (event.getX() - left) * MAX / Math.max(1, right - left)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mTouching = true;
                notifyChanged(true, false);
                break;
            case MotionEvent.ACTION_MOVE:
                notifyChanged(true, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                if (mSeekBySection) {
                    float section = MAX / Math.max(1, mSectionCount);
                    // Snaps to the nearest boundary. With 5 sections each is 20, so 47 becomes
                    // round(2.35)*20 = 40.
                    mProgress = Math.round(mProgress / section) * section;
                }
                // CANCEL is handled like UP, so a cancelled drag still reports a final user value.
                notifyChanged(true, true);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 配置，build()后生效
     */
    public class ConfigBuilder {
        /**
         * Fields start from the bar's current settings, so build() changes only what the caller
         * set.
         */
        private boolean mHideBubble = BubbleSeekBar.this.mHideBubble;
        private boolean mSeekBySection = BubbleSeekBar.this.mSeekBySection;
        private boolean mShowSectionText = BubbleSeekBar.this.mShowSectionText;
        private int mSectionCount = BubbleSeekBar.this.mSectionCount;
        private int mSectionTextPosition = BubbleSeekBar.this.mSectionTextPosition;

        public ConfigBuilder hideBubble() {
            mHideBubble = true;
            return this;
        }

        public ConfigBuilder seekBySection() {
            mSeekBySection = true;
            return this;
        }

        public ConfigBuilder showSectionText() {
            mShowSectionText = true;
            return this;
        }

        public ConfigBuilder sectionCount(int sectionCount) {
            mSectionCount = Math.max(1, sectionCount);
            return this;
        }

        /**
         * 0 只在两端显示文字，2 在每个分段下方显示
         */
        public ConfigBuilder sectionTextPosition(int sectionTextPosition) {
            mSectionTextPosition = sectionTextPosition;
            return this;
        }

        public void build() {
            // Nothing on the bar changes until build() copies every field back and calls
            // applyConfig.
            BubbleSeekBar.this.mHideBubble = mHideBubble;
            BubbleSeekBar.this.mSeekBySection = mSeekBySection;
            BubbleSeekBar.this.mShowSectionText = mShowSectionText;
            BubbleSeekBar.this.mSectionCount = mSectionCount;
            BubbleSeekBar.this.mSectionTextPosition = mSectionTextPosition;
            applyConfig();
        }
    }

    public interface CustomSectionTextArray {
        /**
         * Gets the section count and the default labels, and returns the array that replaces them,
         * indexed 0 to sectionCount.
         */
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
