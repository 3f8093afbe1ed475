// Stand-in for android.arch.lifecycle viewmodel/livedata-core 1.1.1 (not on Maven Central), written for this project: only the members support-fragment 28 calls.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final void put(String key, ViewModel model) {
        ViewModel old = mMap.put(key, model);
        if (old != null) old.onCleared();
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    public final void clear() {
        for (ViewModel m : mMap.values()) m.onCleared();
        mMap.clear();
    }
}
