// Stand-in for the Android support library (android.support.v7.widget), written for this project: only the members the app calls.
package android.support.v7.widget;

/**
 * Snaps a list to an item start when a fling ends. The stand-in RecyclerView moves only through
 * scrollToPosition, which already stops at an item start, so there is nothing to attach.
 */
public class LinearSnapHelper {

    public void attachToRecyclerView(RecyclerView recyclerView) {
    }
}
