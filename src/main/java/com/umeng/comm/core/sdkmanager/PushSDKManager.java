/*
 * Holds the single process-wide push manager, starting with NullPushImpl, whose enable does
 * nothing, until a real one is chosen.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.push.NullPushImpl;
import com.umeng.comm.core.push.Pushable;

public class PushSDKManager extends SDKManager<Pushable> {

    private static final PushSDKManager sInstance = new PushSDKManager();

    private PushSDKManager() {
        super(new NullPushImpl());
    }

    public static PushSDKManager getInstance() {
        return sInstance;
    }
}
