// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.views.BubbleView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup showing a content view beside an anchor; a touch outside closes it.
 */
public class ZXBubbleView extends PopupWindow {

    public ZXBubbleView(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBubbleView(View view) {
        setContentView(view);
    }

    /**
     * @param direction side of the anchor: 0 left, 1 top, 2 right, 3 below
     */
    public void show(View anchor, int direction) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        switch (direction) {
            case 0:
                showAsDropDown(anchor, -w, -(anchor.getHeight() + h) / 2);
                break;
            case 1:
                showAsDropDown(anchor, (anchor.getWidth() - w) / 2, -(anchor.getHeight() + h));
                break;
            case 2:
                showAsDropDown(anchor, anchor.getWidth(), -(anchor.getHeight() + h) / 2);
                break;
            default:
                showAsDropDown(anchor, (anchor.getWidth() - w) / 2, 0);
                break;
        }
    }
}
