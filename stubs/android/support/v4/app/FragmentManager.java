// Stand-in for the Android support library (android.support.v4.app), written for this project: only the members the app calls.
package android.support.v4.app;

/** The support fragment manager, resting on the platform one of the activity or parent fragment. */
public class FragmentManager {
    final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment fragment = mManager.findFragmentByTag(tag);
        return fragment instanceof Fragment.Host ? ((Fragment.Host) fragment).mFragment : null;
    }
}
