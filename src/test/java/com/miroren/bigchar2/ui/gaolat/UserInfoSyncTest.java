package com.miroren.bigchar2.ui.gaolat;


import com.umeng.comm.core.beans.CommUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The logged-in community user's name and ids reach the lottery server once. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSyncTest {

    @After
    public void tearDown() {
        LoginTestServer.stop();
    }

    @Test
    public void pushesTheUserAndRemembersIt() throws Exception {
        LoginTestServer.start();
        CommunityLogin.as("1000001", "老彩民");
        UserInfoSync.setUserInfoUpdated(false);
        new Thread(() -> UserInfoSync.syncUserInfo(RuntimeEnvironment.getApplication())).start();
        LoginTestServer.await(UserInfoSync::isUserInfoUpdated);
    }
}
