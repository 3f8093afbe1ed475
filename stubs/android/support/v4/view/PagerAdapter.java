// Stand-in for the Android support library (android.support.v4.view), written for this project: only the members the app calls.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager mViewPager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            mViewPager.populate();
        }
    }
}
