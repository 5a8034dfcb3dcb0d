package com.miroren.bigchar2.ui.widget.baserx;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.android.schedulers.a_2;
import rx.functions.b_2;
import rx.g_2;
import rx.subjects.c_2;
import rx.subjects.f_2;

public class RxBus {

    //主要是用来避免不必要的频繁创建对象，只在第一次创建
    private static RxBus instance;
    //根据传入的tag存储所有的被观察者，每个事件都可以有多个被观察者，也就是分别用不同的tag标志
    private ConcurrentHashMap<Object, List<f_2>> subjectMap = new ConcurrentHashMap<>();

    private RxBus() {
    }

    //单例模式，全局唯一
    public static synchronized RxBus getInstance() {
        if (null == instance) {
            instance = new RxBus();
        }
        return instance;
    }

    public static boolean isListEmpty(Collection<f_2> list) {
        return list == null || list.isEmpty();
    }

    public RxBus subscribeOnMain(g_2<?> observable, b_2<java.lang.Object> action) {
        observable.O3(a_2.c()).A5(action, new b_2<Throwable>() {
            @Override
            public void f(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        return getInstance();
    }

    public void post(@NonNull Object content) {
        post(content.getClass().getName(), content);
    }

    public void post(@NonNull Object eventName, @NonNull Object content) {
        new StringBuilder().append("posteventName: ").append(eventName);
        List<f_2> subjectList = subjectMap.get(eventName);
        if (!isListEmpty(subjectList)) {
            for (f_2 subject : subjectList) {
                subject.R(content);
                new StringBuilder().append("onEventeventName: ").append(eventName);
            }
        }
    }

    public <T> g_2<T> register(@NonNull Object eventName) {
        List<f_2> subjectList = subjectMap.get(eventName);
        if (subjectList == null) {
            subjectList = new ArrayList<>();
            subjectMap.put(eventName, subjectList);
        }
        c_2<T> subject = c_2.E7();
        subjectList.add(subject);
        new StringBuilder().append("register").append(eventName).append("  size:").append(subjectList.size());
        return subject;
    }

    /**
     * @param eventName              事件的tag
     * @param observable Rxjava的观察者
     */
    public RxBus unregister(@NonNull Object eventName, @NonNull g_2<?> observable) {
        if (observable == null) {
            return getInstance();
        }
        List<f_2> subjects = subjectMap.get(eventName);
        if (subjects != null) {
            subjects.remove((f_2) observable);
            if (isListEmpty(subjects)) {
                subjectMap.remove(eventName);
                new StringBuilder().append("unregister").append(eventName).append("  size:").append(subjects.size());
            }
        }
        return getInstance();
    }

    public void unregisterAll(@NonNull Object eventName) {
        List<f_2> subjects = subjectMap.get(eventName);
        if (subjects != null) {
            subjectMap.remove(eventName);
        }
    }
}
