// Stand-in for the Album library (com.yanzhenjie.album), written for this project: only the members the app calls.
package com.yanzhenjie.album.widget.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves width pixels right of and height pixels below each item, painted in the color. */
public class Api21ItemDivider extends RecyclerView.ItemDecoration {
    private final int mColor;
    private final int mWidth;
    private final int mHeight;

    public Api21ItemDivider(int color, int width, int height) {
        mColor = color;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        outRect.set(0, 0, mWidth, mHeight);
    }

    /** Drawn under the items, so the color shows in the gaps between them. */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        c.drawColor(mColor);
    }
}
