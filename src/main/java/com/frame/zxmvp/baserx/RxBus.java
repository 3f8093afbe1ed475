/*
 * Process-wide event bus keyed by arbitrary name objects. register creates a new PublishSubject on
 * each call and files it under the name. post pushes an object to every subject filed under that
 * name. unregister removes one subject, or the whole name. The map and its per-name lists live in
 * the singleton and are shared by every caller.
 */
package com.frame.zxmvp.baserx;

import android.util.Log;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 注释：使用RxBus替代EventBus用于组件间的通信，基于RxJava的事件发送和监听;用于事件订阅处理
 * OnEvent会在主线程上订阅事件源，
 * 这样可省略添加AndroidSchedulers.mainThread()
 */
public class RxBus {

    private static RxBus instance;

    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    private RxBus() {
    }

    /**
     * 订阅事件源
     *
     * @param observable
     * @param onNext
     * @return
     */
    public RxBus OnEvent(Observable<?> observable, Action1<Object> onNext) {
        // observeOn moves delivery of onNext to the Android main thread. Errors are only printed,
        // so an error ends the subscription without crashing.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        // Returns the singleton so calls can be chained.
        return getInstance();
    }


    /**
     * 注册事件源
     *
     * @param eventName
     * @return
     */
    public synchronized <T> Observable<T> register(Object eventName) {
        // Synchronized, so two threads registering the same name keep both subjects; the list
        // copies on write, so post can iterate while another thread registers.
        List<Subject> subjects = subjectMapper.get(eventName);
        if (null == subjects) {
            subjects = new CopyOnWriteArrayList<>();
            subjectMapper.put(eventName, subjects);
        }
        Subject<T, T> subject;
        // Every call adds a separate subject, so registering one name twice yields two streams,
        // and a post reaches each of them.
        subjects.add(subject = PublishSubject.create());//PublishSubject既是一个观察者同时也是一个“被观察者”。
        Log.d("mvpInfo", "register" + eventName + "  size:" + subjects.size());
        return subject;
    }

    /**
     * 取消订阅事件源
     *
     * @param eventName 事件源名
     */
    public void unregister(Object eventName) {
        List<Subject> subjects = subjectMapper.get(eventName);
        if ((null != subjects)) {
            // Drops every subject under this name without completing them. Their subscribers
            // simply stop receiving events.
            subjectMapper.remove(eventName);
        }
    }

    /**
     * 取消订阅事件源
     *
     * @param eventName 事件源名（方法名）
     * @param observable 事件源
     * @return
     */
    public RxBus unregister(Object eventName,Observable<?> observable) {
        if (null == observable)
            return getInstance();
        List<Subject> subjects = subjectMapper.get(eventName);
        if (null != subjects) {
            // Only the exact object that register returned is removed. An observable that is not a
            // Subject makes this cast throw ClassCastException.
            subjects.remove((Subject<?, ?>) observable);
            // Once the last subject is gone, the name entry is removed, so later posts to it find
            // nothing.
            if (isEmpty(subjects)) {
                subjectMapper.remove(eventName);
                Log.d("mvpInfo", "unregister" + eventName + "  size:" + subjects.size());
            }
        }

        return getInstance();
    }

    /**
     * 触发事件源，以其类名作为事件源名
     *
     * @param o 事件源
     */
    public void post(Object o) {
        // Uses the fully qualified class name; for example, posting a String reaches subjects
        // registered under "java.lang.String".
        post(o.getClass().getName(), o);
    }

    /**
     * @param eventName 事件源名
     * @param o 发送的事件
     */
    public void post( Object eventName,  Object o) {
        Log.d("mvpInfo", "posteventName: " + eventName);
        List<Subject> subjects = subjectMapper.get(eventName);
        // Posting to a name with no subjects does nothing. Events are not kept for listeners that
        // register later.
        if (!isEmpty(subjects)) {
            for (Subject subject : subjects) {
                // onNext runs synchronously on the posting thread, unless the subscriber switched
                // threads with observeOn, as OnEvent does.
                subject.onNext(o);
                Log.d("mvpInfo", "onEventeventName: " + eventName);
            }
        }
    }


    /**
     * 判断事件集合是否为空
     *
     * @param coll
     * @return
     */
    public static boolean isEmpty(Collection<Subject> coll) {
        return (coll == null || coll.isEmpty());
    }

}
