// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.views.BottomSheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog along the bottom of the screen holding a custom view.
 */
public class ZXBottomSheet extends Dialog {

    private ZXBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static Builder initCustom(Context context, View view) {
        return new Builder(context, view);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {

        private Context mContext;
        private View mCustomView;
        private boolean mShowCloseView = true;

        private Builder(Context context, View view) {
            mContext = context;
            mCustomView = view;
        }

        public Builder showCloseView(boolean show) {
            mShowCloseView = show;
            return this;
        }

        /**
         * Check marks belong to list sheets; a custom sheet has no rows to mark.
         */
        public Builder showCheckMark(boolean show) {
            return this;
        }

        public ZXBottomSheet build() {
            final ZXBottomSheet sheet = new ZXBottomSheet(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            if (mShowCloseView) {
                TextView close = new TextView(mContext);
                close.setText("关闭");
                close.setGravity(Gravity.END);
                int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                close.setPadding(pad, pad, pad, pad);
                close.setOnClickListener(v -> sheet.dismiss());
                root.addView(close);
            }
            if (mCustomView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
            }
            root.addView(mCustomView);
            sheet.setContentView(root);
            sheet.setCanceledOnTouchOutside(true);
            return sheet;
        }
    }
}
