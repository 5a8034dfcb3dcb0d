/*
 * Registered implementations sit in a map by key, and mCurrent is what getCurrentSDK returns;
 * every method shares the instance's lock.
 */
package com.umeng.comm.core.sdkmanager;

import java.util.HashMap;
import java.util.Map;

/** Keeps the implementations of one SDK role by key and the one in use. */
public abstract class SDKManager<T> {

    private final Map<String, T> mImpls = new HashMap<String, T>();
    private T mCurrent;

    protected SDKManager(T defaultImpl) {
        mCurrent = defaultImpl;
    }

    public synchronized void addImpl(String key, T impl) {
        mImpls.put(key, impl);
    }

    public synchronized void useThis(String key) {
        T impl = mImpls.get(key);
        // An unknown key leaves the current implementation unchanged.
        if (impl != null) {
            mCurrent = impl;
        }
    }

    public synchronized void addAndUse(T impl) {
        // Keyed by class name, so a second instance of the same class replaces the first in the
        // map.
        String key = impl.getClass().getName();
        addImpl(key, impl);
        useThis(key);
    }

    public synchronized T getCurrentSDK() {
        return mCurrent;
    }
}
