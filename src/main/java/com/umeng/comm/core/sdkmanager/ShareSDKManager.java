/*
 * Holds the single process-wide share manager, with SystemShareImpl current until another channel
 * is added and selected.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.share.Shareable;
import com.umeng.comm.core.share.SystemShareImpl;

public class ShareSDKManager extends SDKManager<Shareable> {

    private static final ShareSDKManager sInstance = new ShareSDKManager();

    private ShareSDKManager() {
        super(new SystemShareImpl());
    }

    public static ShareSDKManager getInstance() {
        return sInstance;
    }
}
