/*
 * Tracks bus registrations and Rx subscriptions for one owner so they can be released together.
 * subscribe() registers a name on the shared RxBus, stores the returned observable under that
 * name, and adds a main-thread subscription to compositeSubscription. unSubscribe() cancels every
 * collected subscription, then unregisters each stored observable from the bus. In RxJava 1, once
 * a CompositeSubscription is unsubscribed, anything added to it later is unsubscribed immediately.
 */
package com.miroren.bigchar2.ui.widget.baserx;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscription;

public class RxManager {
    public RxBus rxBus = RxBus.getInstance();
    /**
     * Keyed by event name, so this map holds one observable per name.
     */
    private Map<String, Observable<?>> subscriptionMap;
    private rx.subscriptions.CompositeSubscription compositeSubscription;

    public RxManager() {
        this.subscriptionMap = new HashMap<>();
        this.compositeSubscription = new rx.subscriptions.CompositeSubscription();
    }

    /**
     * Subscriptions added here are cancelled together with the bus subscriptions in unSubscribe().
     */
    public void addSubscribe(Subscription subscription) {
        this.compositeSubscription.add(subscription);
    }

    public void unSubscribe() {
        // Subscriptions are cancelled before the subjects are removed from the bus, so no onNext
        // reaches an owner that is being torn down.
        compositeSubscription.unsubscribe();
        // 解除注册
        for (Map.Entry<String, Observable<?>> entry : subscriptionMap.entrySet()) {
            rxBus.unregister(entry.getKey(), entry.getValue());
        }
    }

    //=================================通用RXbus===================================//
    //=============================================================================//
    //rxbus
    public <T> void subscribe(String eventName, Action1<T> onNext) {
        Observable<T> observable = rxBus.register(eventName);
        subscriptionMap.put(eventName, observable);
        // onNext runs on the main thread. Errors are printed and end this subscription.
        compositeSubscription.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    //提供给自己调用
    public void post(Object tag, Object content) {
        // Posts go straight to the shared bus, so they reach registrations from every RxManager,
        // not only this one.
        rxBus.post(tag, content);
    }
}
