// Stand-in for the Android support library (android.support.v7.widget), written for this project: only the members the app calls.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that creates and binds one holder per adapter item and lays all item views out in a row,
 * a column or a grid, as its layout manager says. Every change notified by the adapter rebuilds
 * the items.
 */
public class RecyclerView extends LinearLayout {
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnChildAttachStateChangeListener> mAttachListeners = new ArrayList<>();
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private boolean mFilling;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        setOrientation(layout.mOrientation == LinearLayoutManager.HORIZONTAL ? HORIZONTAL : VERTICAL);
        fill();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        fill();
    }

    /** Every change rebuilds the items here, so the hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        fill();
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        mAttachListeners.add(listener);
    }

    private ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? -1 : holder.mPosition;
    }

    public void scrollToPosition(int position) {
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        View item = mHolders.get(position).itemView;
        View line = item.getParent() == this ? item : (View) item.getParent();
        if (getOrientation() == HORIZONTAL) {
            scrollTo(line.getLeft(), 0);
        } else {
            scrollTo(0, line.getTop());
        }
    }

    void fill() {
        if (mFilling) {
            return;
        }
        mFilling = true;
        for (ViewHolder holder : mHolders) {
            for (OnChildAttachStateChangeListener listener : new ArrayList<>(mAttachListeners)) {
                listener.onChildViewDetachedFromWindow(holder.itemView);
            }
        }
        removeAllViews();
        mHolders.clear();
        if (mAdapter != null && mLayout != null) {
            LinearLayout row = null;
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                int type = mAdapter.getItemViewType(i);
                ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
                holder.mPosition = i;
                holder.mItemViewType = type;
                mAdapter.onBindViewHolder(holder, i);
                mHolders.add(holder);
                View item = holder.itemView;
                LayoutParams lp = item.getLayoutParams() == null ? generateDefaultLayoutParams() : generateLayoutParams(item.getLayoutParams());
                for (ItemDecoration decor : mDecorations) {
                    Rect offsets = new Rect();
                    decor.getItemOffsets(offsets, item, this);
                    lp.setMargins(lp.leftMargin + offsets.left, lp.topMargin + offsets.top, lp.rightMargin + offsets.right, lp.bottomMargin + offsets.bottom);
                }
                if (mLayout.mSpanCount > 1) {
                    if (i % mLayout.mSpanCount == 0) {
                        row = new LinearLayout(getContext());
                        row.setWeightSum(mLayout.mSpanCount);
                        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    }
                    lp.width = 0;
                    lp.weight = 1;
                    row.addView(item, lp);
                } else {
                    addView(item, mLayout.mReverseLayout ? 0 : getChildCount(), lp);
                }
                for (OnChildAttachStateChangeListener listener : new ArrayList<>(mAttachListeners)) {
                    listener.onChildViewAttachedToWindow(item);
                }
            }
        }
        mFilling = false;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mDecorations) {
            decor.onDraw(c, this);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.fill();
            }
        }

        /** Applied at the next layout pass, as the platform does, so callers may shrink their list after announcing it. */
        public final void notifyItemRemoved(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.post(mRecyclerView::fill);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class LayoutManager {
        int mOrientation = LinearLayoutManager.VERTICAL;
        boolean mReverseLayout;
        int mSpanCount = 1;
    }

    public abstract static class ItemDecoration {

        /** Space to leave around an item view, as margins. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }

        public void onDraw(Canvas c, RecyclerView parent) {
        }
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }
}
