package com.miroren.bigchar2.ui.gaolat;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import org.robolectric.RuntimeEnvironment;

/** Logs a seeded account of the replacement server into the community, as the app's account system hands it over. */
public class CommunityLogin {

    public static CommUser as(String sourceUid, String name) throws InterruptedException {
        CommUser account = new CommUser(sourceUid);
        account.name = name;
        return as(account);
    }

    /** Points the app at the replacement server and logs the seeded user 老彩民 (1000001) in. */
    public static CommUser seededUser() throws InterruptedException {
        LoginTestServer.start();
        return as("1000001", "老彩民");
    }

    /** Logs the given user in through the SDK and waits until the login has answered. */
    public static CommUser as(final CommUser account) throws InterruptedException {
        LoginSDKManager.getInstance().addAndUse(new Loginable() {
            @Override
            public void login(Context context, LoginListener listener) {
                listener.onComplete(200, account);
            }

            @Override
            public void logout(Context context, LoginListener listener) {
                listener.onComplete(200, null);
            }
        });
        final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        CommunityFactory.getCommSDK(RuntimeEnvironment.getApplication()).login(RuntimeEnvironment.getApplication(), new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int code, CommUser user) {
                done.set(true);
            }
        });
        LoginTestServer.await(done::get);
        return CommConfig.getConfig().loginedUser;
    }
}
