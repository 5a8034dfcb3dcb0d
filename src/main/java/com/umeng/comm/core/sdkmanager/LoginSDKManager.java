package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.Loginable;

/** The account system the community logs in with (set by the app). */
public class LoginSDKManager extends SDKManager<Loginable> {

    private static final LoginSDKManager sInstance = new LoginSDKManager();

    private LoginSDKManager() {
        super(null);
    }

    public static LoginSDKManager getInstance() {
        return sInstance;
    }
}
