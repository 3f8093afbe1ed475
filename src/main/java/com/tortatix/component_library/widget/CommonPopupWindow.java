/*
 * Base PopupWindow that is focusable, dismisses on outside touches and has a transparent
 * background. Subclasses build their views in initView and wire listeners in initEvent, and the
 * constructor calls both. showBashOfAnchor measures the content unconstrained, gets an offset from
 * LayoutGravity relative to the anchor's bottom-left corner, and passes it to showAsDropDown.
 */
package com.tortatix.component_library.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 通用弹出窗：按LayoutGravity显示在锚点周围
 */
public abstract class CommonPopupWindow extends PopupWindow {
    protected Context mContext;

    public CommonPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
        mContext = context;
        // A background drawable is set so that outside touches dismiss the popup on older API
        // levels.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // These run before subclass field initializers, so initView and initEvent must not rely on
        // the subclass's own initialized fields.
        initView();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    /**
     * 按gravity相对anchor显示，再偏移xOff、yOff像素
     */
    public void showBashOfAnchor(View anchor, LayoutGravity gravity, int xOff, int yOff) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] offset = gravity.getOffset(anchor.getWidth(), anchor.getHeight(), content.getMeasuredWidth(), content.getMeasuredHeight());
        showAsDropDown(anchor, offset[0] + xOff, offset[1] + yOff);
    }

    /**
     * 位置标志，可组合：水平 ALIGN_LEFT=1 ALIGN_RIGHT=4 TO_LEFT=16 TO_RIGHT=64 CENTER_HORI=256，
     * 垂直 ALIGN_TOP=2 ALIGN_BOTTOM=8 TO_ABOVE=32 TO_BOTTOM=128 CENTER_VERT=512。
     * 如18 = TO_LEFT|ALIGN_TOP：在锚点左侧，顶部对齐
     */
    public static class LayoutGravity {
        private final int mLayoutGravity;

        public LayoutGravity(int gravity) {
            mLayoutGravity = gravity;
        }

        /**
         * 相对锚点左下角（showAsDropDown的原点）的偏移
         */
        int[] getOffset(int anchorWidth, int anchorHeight, int width, int height) {
            int x = 0;
            int y = 0;
            // Later flags override earlier ones on the same axis. With no horizontal flag, or with
            // ALIGN_LEFT, x stays 0. Example: anchor 100x40 and popup 60x30 with 18 gives x=-60
            // and y=-40, which places the popup left of the anchor with the tops aligned.
            if (has(4)) x = anchorWidth - width;
            if (has(16)) x = -width;
            if (has(64)) x = anchorWidth;
            if (has(256)) x = (anchorWidth - width) / 2;
            if (has(2)) y = -anchorHeight;
            if (has(8)) y = -height;
            if (has(32)) y = -anchorHeight - height;
            if (has(512)) y = -(anchorHeight + height) / 2;
            return new int[]{x, y};
        }

        private boolean has(int flag) {
            return (mLayoutGravity & flag) != 0;
        }
    }
}
