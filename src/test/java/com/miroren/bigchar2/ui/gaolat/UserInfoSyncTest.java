/*
 * Checks that UserInfoSync pushes the logged-in community user to the lottery server, for several
 * ways of logging in. Each test establishes a login first: directly through CommunityLogin,
 * through the register and phone-login screens, or through a WeChat-sourced account. It then
 * clears the updated flag and runs syncUserInfo on a separate thread, while await idles the main
 * looper until the flag is set. tearDown clears only the community login, so the server's accounts
 * carry over unless a test stops ReplacementServer itself.
 */
package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertEquals;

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
        // Logs the seeded user in through the SDK with a made-up account, without any screen.
        CommunityLogin.as("1000001", "老彩民");
        UserInfoSync.setUserInfoUpdated(false);
        new Thread(() -> UserInfoSync.syncUserInfo(RuntimeEnvironment.getApplication())).start();
        LoginTestServer.await(UserInfoSync::isUserInfoUpdated);
    }

    @Test
    public void aRegisteredPhoneAccountIsFoundByThePushAfterItsPhoneLogin() throws Exception {
        LoginTestServer.start();
        PhoneRegisterActivityTest.register("13800003333", "新号彩友", "abc123");
        android.app.Activity login = com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginThreeActivityTest.screen("13800003333", "abc123");
        LoginTestServer.await(login::isFinishing);
        // A phone login of an account registered through the screens has a sourceUid of "p"
        // followed by the number, here "p13800003333".
        assertEquals("p13800003333", com.umeng.comm.core.beans.CommConfig.getConfig().loginedUser.sourceUid); // the userid pushed
        new Thread(() -> UserInfoSync.syncUserInfo(RuntimeEnvironment.getApplication())).start(); // as the next start does
        LoginTestServer.await(UserInfoSync::isUserInfoUpdated);
    }

    @Test
    public void aSeededPhoneAccountLogsInToItsOwnPlatformAccountAndThePushLandsThere() throws Exception {
        // Stops the server first, so that this test sees the seeded accounts unchanged by earlier
        // tests.
        server.ReplacementServer.stop(); // the seeded accounts as they start
        LoginTestServer.start();
        android.app.Activity login = com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginThreeActivityTest.screen("13800000002", "qx2026");
        LoginTestServer.await(login::isFinishing);
        // The seeded phone account maps to its own platform id, 1000010, and that id becomes the
        // community sourceUid.
        assertEquals(1000010L, user.UserSession.getCurrentUser().getId()); // 七星追梦's seeded platform account
        CommUser me = com.umeng.comm.core.beans.CommConfig.getConfig().loginedUser;
        assertEquals("1000010", me.sourceUid); // the userid pushed
        UserInfoSync.setUserInfoUpdated(false);
        new Thread(() -> UserInfoSync.syncUserInfo(RuntimeEnvironment.getApplication())).start();
        LoginTestServer.await(UserInfoSync::isUserInfoUpdated);
        // Exactly one id is recorded for 七星追梦 on the platform, and it is the logged-in community
        // user's id, so the push landed on that account.
        assertEquals(java.util.Collections.singletonList(me.id), server.ReplacementServer.platform().lundaoIds("七星追梦"));
    }

    @Test
    public void aWechatLoginOfAKnownUnionIdPushesThePlatformIdItLoggedInWith() throws Exception {
        LoginTestServer.start();
        // A new platform account, for the WeChat user whose unionId the community already holds (七星追梦's).
        String platformId = new org.json.JSONObject(com.miroren.lottery.util.AppUtils2.createDefaultHelper()
                .setUrl(com.miroren.lottery.constant.LotteryConfig.buildLoginUrl("/loginWithMac")).addParam("macaddr", "02:00:00:00:00:21")
                .execute()).getJSONObject("user").getString("id");
        CommUser account = new CommUser(platformId);
        account.name = "七星追梦";
        account.source = com.umeng.comm.core.beans.Source.WEIXIN;
        // WX_UID is static, so the finally block resets it to empty and later tests cannot see
        // this value.
        com.umeng.comm.core.constants.Constants.WX_UID = "13800000002";
        try {
            CommUser me = CommunityLogin.as(account);
            assertEquals("七星追梦", me.name);
            assertEquals(platformId, me.sourceUid);
        } finally {
            com.umeng.comm.core.constants.Constants.WX_UID = "";
        }
        UserInfoSync.setUserInfoUpdated(false);
        new Thread(() -> UserInfoSync.syncUserInfo(RuntimeEnvironment.getApplication())).start();
        LoginTestServer.await(UserInfoSync::isUserInfoUpdated);
    }
}
