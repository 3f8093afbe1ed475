// Stand-in for the overscroll-decor library (me.everything.android.ui.overscroll), written for this project: only the members the app calls.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /** Turns off the list's own edge glow, as the bounce does; no bounce is drawn here. */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // The orientation argument is ignored here; the library uses it to choose a vertical or
        // horizontal bounce.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
