// Stand-in for android.arch.lifecycle viewmodel/livedata-core 1.1.1 (not on Maven Central), written for this project: only the members support-fragment 28 calls.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
