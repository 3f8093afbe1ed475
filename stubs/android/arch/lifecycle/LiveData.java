// Stand-in for android.arch.lifecycle viewmodel/livedata-core 1.1.1 (not on Maven Central), written for this project: only the members support-fragment 28 calls.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class LiveData<T> {
    private final LinkedHashMap<Observer<? super T>, Wrapper> mObservers = new LinkedHashMap<>();
    private int mActiveCount;
    private int mVersion;
    private T mData;

    private class Wrapper implements GenericLifecycleObserver {
        final LifecycleOwner mOwner;
        final Observer<? super T> mObserver;
        boolean mActive;
        int mLastVersion = -1;

        Wrapper(LifecycleOwner owner, Observer<? super T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            setActive(mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        }

        void setActive(boolean active) {
            if (active == mActive) return;
            mActive = active;
            mActiveCount += active ? 1 : -1;
            if (active && mActiveCount == 1) onActive();
            if (!active && mActiveCount == 0) onInactive();
            if (active) deliver(this);
        }
    }

    private void deliver(Wrapper w) {
        if (!w.mActive || w.mLastVersion >= mVersion) return;
        w.mLastVersion = mVersion;
        w.mObserver.onChanged(mData);
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // A repeated observer is ignored here whatever its owner, while the library throws
        // IllegalArgumentException when the same observer comes with a different owner.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || mObservers.containsKey(observer)) return;
        Wrapper w = new Wrapper(owner, observer);
        mObservers.put(observer, w);
        owner.getLifecycle().addObserver(w);
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper w = mObservers.remove(observer);
        if (w == null) return;
        w.mOwner.getLifecycle().removeObserver(w);
        w.setActive(false);
    }

    protected void postValue(T value) {
        // Each call posts its own value, so every value is set in turn, whereas the library keeps
        // only the latest value while a post is still pending.
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    protected void setValue(T value) {
        mVersion++;
        mData = value;
        for (Wrapper w : new ArrayList<>(mObservers.values())) deliver(w);
    }

    public T getValue() {
        return mData;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }
}
