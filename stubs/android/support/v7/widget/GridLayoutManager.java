// Stand-in for the Android support library (android.support.v7.widget), written for this project: only the members the app calls.
package android.support.v7.widget;

import android.content.Context;

/** Lays the items of a RecyclerView out in rows of spanCount equal cells. */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }
}
