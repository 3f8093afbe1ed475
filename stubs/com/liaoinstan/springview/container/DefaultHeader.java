// Stand-in for the SpringView pull-to-refresh library (com.liaoinstan.springview), written for this project: only the members the app calls.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The header a SpringView shows while it refreshes. */
public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
        setText("正在刷新...");
    }
}
