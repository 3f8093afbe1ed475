/*
 * Registers main-thread handlers for named RxBus events and remembers each registration, so clear
 * can unsubscribe the handlers and release the registrations together; RxBaseActivity calls clear
 * in onDestroy.
 */
package com.frame.zxmvp.baserx;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理RxBus事件的订阅，clear时全部取消
 */
public class RxManager {
    private final List<Object[]> mEvents = new ArrayList<>();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * 监听RxBus.post(eventName, value)发送的事件，在主线程回调
     */
    public <T> void on(String eventName, Action1<T> action) {
        Observable<T> observable = RxBus.getInstance().register(eventName);
        // The exact observable is kept because unregister takes both the event name and that
        // observable.
        mEvents.add(new Object[]{eventName, observable});
        mSubscriptions.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace));
    }

    public void clear() {
        // clear, unlike unsubscribe, leaves the CompositeSubscription usable, so on() still works
        // afterwards.
        mSubscriptions.clear();
        for (Object[] event : mEvents) {
            RxBus.getInstance().unregister(event[0], (Observable<?>) event[1]);
        }
        mEvents.clear();
    }
}
