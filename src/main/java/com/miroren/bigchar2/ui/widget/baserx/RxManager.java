package com.miroren.bigchar2.ui.widget.baserx;

import java.util.HashMap;
import java.util.Map;

import rx.g_2;
import rx.o_2;

public class RxManager {
    public RxBus rxBus = RxBus.getInstance();
    private Map<String, g_2<?>> subscriptionMap;
    private rx.subscriptions.b_2 compositeSubscription;

    public RxManager() {
        this.subscriptionMap = new HashMap<>();
        this.compositeSubscription = new rx.subscriptions.b_2();
    }

    public void addSubscribe(o_2 subscription) {
        this.compositeSubscription.a(subscription);
    }

    public void unSubscribe() {
        compositeSubscription.e();
        // 解除注册
        for (Map.Entry<String, g_2<?>> entry : subscriptionMap.entrySet()) {
            rxBus.unregister(entry.getKey(), entry.getValue());
        }
    }

    //=================================通用RXbus===================================//
    //=============================================================================//
    //rxbus
    public <T> void subscribe(String eventName, rx.functions.b_2<T> onNext) {
        g_2<T> observable = rxBus.register(eventName);
        subscriptionMap.put(eventName, observable);
        compositeSubscription.a(observable.O3(rx.android.schedulers.a_2.c()).A5(onNext, new rx.functions.b_2<Throwable>() {
            @Override
            public void f(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    //提供给自己调用
    public void post(Object tag, Object content) {
        rxBus.post(tag, content);
    }
}
