// Stand-in for the SpringView pull-to-refresh library (com.liaoinstan.springview), written for this project: only the members the app calls.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The footer a SpringView shows while it loads more, with or without its text. */
public class AliFooter extends TextView {

    public AliFooter(Context context, boolean showText) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
        setText(showText ? "正在加载..." : "");
    }
}
