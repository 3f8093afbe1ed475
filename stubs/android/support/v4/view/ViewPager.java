// Stand-in for the Android support library (android.support.v4.view), written for this project: only the members the app calls.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of its adapter at a time; a horizontal swipe or setCurrentItem turns the page,
 * and each turn is reported to the View.OnScrollChangeListener. Every page is kept alive.
 */
public class ViewPager extends FrameLayout {
    private final List<Object> mItems = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private float mDownX;
    private boolean mDragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.mViewPager = null;
        }
        mItems.clear();
        mCurItem = 0;
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mViewPager = this;
            populate();
        }
    }

    /** Pages are never dropped here, so any limit is already met. */
    public void setOffscreenPageLimit(int limit) {
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mItems.isEmpty()) {
            return;
        }
        int old = mCurItem;
        mCurItem = Math.max(0, Math.min(item, mItems.size() - 1));
        updatePages();
        if (mCurItem != old) {
            onScrollChanged(mCurItem * getWidth(), 0, old * getWidth(), 0);
        }
    }

    void populate() {
        int count = mAdapter.getCount();
        while (mItems.size() > count) {
            mItems.remove(mItems.size() - 1);
        }
        for (int i = mItems.size(); i < count; i++) {
            mItems.add(mAdapter.instantiateItem(this, i));
        }
        mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        updatePages();
    }

    private void updatePages() {
        Object current = mCurItem < mItems.size() ? mItems.get(mCurItem) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(current != null && mAdapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mAdapter != null) {
            updatePages();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                setCurrentItem(dx < 0 ? mCurItem + 1 : mCurItem - 1);
            }
        }
        return true;
    }
}
