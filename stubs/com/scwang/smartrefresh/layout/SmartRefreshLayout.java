// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), written for this project: only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Wraps one content view. Pulling down where the content cannot scroll up refreshes, pulling up
 * where it cannot scroll down loads more; each stays in its state until it is finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private SimpleMultiPurposeListener mListener;
    private RefreshState mState = RefreshState.None;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Refreshing);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    /**
     * Listeners see only moves among None, Refreshing and Loading, whereas the library also passes
     * through states such as PullDownToRefresh, RefreshReleased and RefreshFinish.
     */
    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (mListener != null) {
            mListener.onStateChanged(this, old, state);
        }
    }

    private boolean canPull(float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.canScrollVertically(dy > 0 ? -1 : 1)) {
                return false;
            }
        }
        return mState == RefreshState.None && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && canPull(ev.getY() - mDownY)) {
            // The pull acts only when the finger lifts, and any pull past the touch slop counts;
            // the content never moves with the finger as it does in the library.
            if (ev.getY() > mDownY) {
                autoRefresh();
            } else {
                setState(RefreshState.Loading);
                if (mListener != null) {
                    mListener.onLoadMore(this);
                }
            }
        }
        return true;
    }
}
