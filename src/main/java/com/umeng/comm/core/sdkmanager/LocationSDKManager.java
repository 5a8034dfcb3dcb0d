/*
 * Holds the single process-wide manager of location providers, with DefaultLocationImpl current
 * until another is added and selected.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.location.DefaultLocationImpl;
import com.umeng.comm.core.location.Locateable;

public class LocationSDKManager extends SDKManager<Locateable> {

    private static final LocationSDKManager sInstance = new LocationSDKManager();

    private LocationSDKManager() {
        super(new DefaultLocationImpl());
    }

    public static LocationSDKManager getInstance() {
        return sInstance;
    }
}
