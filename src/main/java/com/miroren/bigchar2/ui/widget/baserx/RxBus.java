/*
 * An event bus built on Rx subjects. register(name) creates a PublishSubject and appends it to
 * that name's list in subjectMap. post(name, content) pushes the content to every subject in the
 * list. unregister and unregisterAll remove one subject or the whole list. A subject receives only
 * posts made after it was registered, because PublishSubject does not replay. Every caller goes
 * through getInstance(), so all users share one map.
 */
package com.miroren.bigchar2.ui.widget.baserx;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus {

    //主要是用来避免不必要的频繁创建对象，只在第一次创建
    private static RxBus instance;
    //根据传入的tag存储所有的被观察者，每个事件都可以有多个被观察者，也就是分别用不同的tag标志
    private ConcurrentHashMap<Object, List<Subject>> subjectMap = new ConcurrentHashMap<>();

    private RxBus() {
    }

    //单例模式，全局唯一
    public static synchronized RxBus getInstance() {
        // The instance is created lazily on first use. Because the method is synchronized,
        // concurrent first calls still produce a single instance.
        if (null == instance) {
            instance = new RxBus();
        }
        return instance;
    }

    public static boolean isListEmpty(Collection<Subject> list) {
        // A null list (map miss) and an empty list are treated alike, so callers need only one
        // check.
        return list == null || list.isEmpty();
    }

    /**
     * Delivers items to action on the Android main thread. An error is printed and ends that
     * subscription. The Subscription is not returned, only the singleton for chaining, so the
     * caller cannot cancel it through this method.
     */
    public RxBus subscribeOnMain(Observable<?> observable, Action1<java.lang.Object> action) {
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        return getInstance();
    }

    public void post(@NonNull Object content) {
        // The tag is the content's class name. Posting a String, for example, reaches only
        // listeners registered under "java.lang.String".
        post(content.getClass().getName(), content);
    }

    public void post(@NonNull Object eventName, @NonNull Object content) {
        new StringBuilder().append("posteventName: ").append(eventName);
        // With no registrations for the name, the content is dropped, not queued.
        List<Subject> subjectList = subjectMap.get(eventName);
        if (!isListEmpty(subjectList)) {
            for (Subject subject : subjectList) {
                // onNext runs synchronously on the posting thread. Only subscribers that used
                // observeOn receive it on another thread.
                subject.onNext(content);
                new StringBuilder().append("onEventeventName: ").append(eventName);
            }
        }
    }

    /**
     * Each call creates a new subject, so two registrations under one name get two streams and
     * both receive every post. T is not checked against what is later posted.
     */
    public <T> Observable<T> register(@NonNull Object eventName) {
        List<Subject> subjectList = subjectMap.get(eventName);
        if (subjectList == null) {
            subjectList = new ArrayList<>();
            subjectMap.put(eventName, subjectList);
        }
        PublishSubject<T> subject = PublishSubject.create();
        subjectList.add(subject);
        new StringBuilder().append("register").append(eventName).append("  size:").append(subjectList.size());
        return subject;
    }

    /**
     * @param eventName              事件的tag
     * @param observable Rxjava的观察者
     */
    public RxBus unregister(@NonNull Object eventName, @NonNull Observable<?> observable) {
        // A null observable leaves the bus unchanged.
        if (observable == null) {
            return getInstance();
        }
        List<Subject> subjects = subjectMap.get(eventName);
        if (subjects != null) {
            // The cast requires an observable returned by register(), which is a Subject. Any
            // other Observable type throws ClassCastException here.
            subjects.remove((Subject) observable);
            // Removing the emptied list lets the next register() for this name start a fresh one.
            if (isListEmpty(subjects)) {
                subjectMap.remove(eventName);
                new StringBuilder().append("unregister").append(eventName).append("  size:").append(subjects.size());
            }
        }
        return getInstance();
    }

    /**
     * The whole list is dropped without completing the subjects. Existing subscribers stay
     * subscribed but get no further posts.
     */
    public void unregisterAll(@NonNull Object eventName) {
        List<Subject> subjects = subjectMap.get(eventName);
        if (subjects != null) {
            subjectMap.remove(eventName);
        }
    }
}
