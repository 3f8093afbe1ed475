// Stand-in for android.arch.lifecycle viewmodel/livedata-core 1.1.1 (not on Maven Central), written for this project: only the members support-fragment 28 calls.
package android.arch.lifecycle;

public class ViewModelProvider {
    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore mStore;
    private final Factory mFactory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        mStore = store;
        mFactory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // Local or anonymous classes are not rejected here, unlike the library.
        String key = "android.arch.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName();
        ViewModel model = mStore.get(key);
        if (modelClass.isInstance(model)) return modelClass.cast(model);
        T created = mFactory.create(modelClass);
        mStore.put(key, created);
        return created;
    }
}
