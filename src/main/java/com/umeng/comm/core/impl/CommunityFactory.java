package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.utils.ResFinder;

public final class CommunityFactory {

    private CommunityFactory() {
    }

    /** The community SDK; keeps the application context for resources and requests. */
    public static CommunitySDK getCommSDK(Context context) {
        ResFinder.initContext(context);
        return CommunitySDKImpl.getInstance();
    }
}
