// Stand-in for the SpringView pull-to-refresh library (com.liaoinstan.springview), written for this project: only the members the app calls.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps one content view. Pulling down where the content cannot scroll up shows the header and
 * calls onRefresh; pulling up where it cannot scroll down shows the footer and calls onLoadmore.
 * onFinishFreshAndLoad hides both again.
 */
public class SpringView extends LinearLayout {
    private OnFreshListener mListener;
    private View mHeader;
    private View mFooter;
    private boolean mEnable = true;
    private float mDownY;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The header here always moves with the content, as FOLLOW does. */
    public void setType(Type type) {
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    public void setHeader(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(View footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void callFresh() {
        if (mHeader != null) {
            mHeader.setVisibility(VISIBLE);
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void onFinishFreshAndLoad() {
        if (mHeader != null) {
            mHeader.setVisibility(GONE);
        }
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
        }
    }

    private boolean isBusy() {
        return mHeader != null && mHeader.getVisibility() == VISIBLE || mFooter != null && mFooter.getVisibility() == VISIBLE;
    }

    private boolean canPull(float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter && child.canScrollVertically(dy > 0 ? -1 : 1)) {
                return false;
            }
        }
        return mEnable && !isBusy() && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - mDownY);
    }

    /**
     * Unlike the library, which drags the content with the finger, this stub moves nothing during
     * the gesture and only shows the header or footer once the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && canPull(ev.getY() - mDownY)) {
            if (ev.getY() > mDownY) {
                callFresh();
            } else {
                if (mFooter != null) {
                    mFooter.setVisibility(VISIBLE);
                }
                if (mListener != null) {
                    mListener.onLoadmore();
                }
            }
        }
        return true;
    }

    public enum Type {
        FOLLOW
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }
}
