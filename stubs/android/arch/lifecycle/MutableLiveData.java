// Stand-in for android.arch.lifecycle viewmodel/livedata-core 1.1.1 (not on Maven Central), written for this project: only the members support-fragment 28 calls.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
