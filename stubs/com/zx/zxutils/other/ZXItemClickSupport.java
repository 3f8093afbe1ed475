// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Item click and long-click listeners for a RecyclerView; addTo returns the same support for the
 * same RecyclerView.
 */
public class ZXItemClickSupport {

    private static final Map<RecyclerView, ZXItemClickSupport> mSupports = new WeakHashMap<>();

    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private final View.OnClickListener mClickListener = v -> {
        int position = mRecyclerView.getChildAdapterPosition(v);
        if (mOnItemClickListener != null && position >= 0) {
            mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
        }
    };

    private final View.OnLongClickListener mLongClickListener = v -> {
        int position = mRecyclerView.getChildAdapterPosition(v);
        return mOnItemLongClickListener != null && position >= 0
                && mOnItemLongClickListener.onItemLongClicked(mRecyclerView, position, v);
    };

    private ZXItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // A child that is no item itself but holds views: the views inside it are the items.
            if (recyclerView.getChildAdapterPosition(child) < 0 && child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    attach(((ViewGroup) child).getChildAt(j));
                }
            } else {
                attach(child);
            }
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                attach(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ZXItemClickSupport addTo(RecyclerView recyclerView) {
        ZXItemClickSupport support = mSupports.get(recyclerView);
        if (support == null) {
            support = new ZXItemClickSupport(recyclerView);
            mSupports.put(recyclerView, support);
        }
        return support;
    }

    private void attach(View view) {
        view.setOnClickListener(mClickListener);
        view.setOnLongClickListener(mLongClickListener);
    }

    public ZXItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public ZXItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
