/*
 * Exercises the phone-and-password login screen and the helpers behind it against the replacement
 * server's seeded accounts. The login test server is started before each test and stopped after
 * it. screen builds the form, fills it in and submits it. The tests then poll for the outcome: the
 * community login-success broadcast with the login preferences written, a refusal toast, or the
 * activity finishing. Two tests call the login helpers directly. One checks that a received user's
 * gender reaches the SNS account, and one checks that an empty saved phone account makes the
 * community login answer -1.
 */
package com.miroren.bigchar2.ui.oneclicklogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.LoginTestServer;
import com.umeng.comm.core.beans.CommConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;


/** Phone + password login against the replacement server's seeded account 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class CustomLoginThreeActivityTest {

    @Before
    public void setUp() {
        LoginTestServer.start();
    }

    @After
    public void tearDown() {
        LoginTestServer.stop();
    }

    /** The phone login screen, opened as the login choosers open it, with the number and password typed and sent. */
    public static CustomLoginThreeActivity screen(String phone, String password) {
        // The "2" argument is the one the choosers pass. Under Robolectric launch only records the
        // intent, so the form is built separately afterwards.
        CustomLoginThreeActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "2");
        CustomLoginThreeActivity a = Robolectric.buildActivity(CustomLoginThreeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.loginPhoneNumber)).setText(phone);
        ((EditText) a.findViewById(R.id.loginPassword)).setText(password);
        // The click starts an asynchronous request, so callers must poll for its effects instead
        // of asserting as soon as screen returns.
        a.findViewById(R.id.userLogin).performClick();
        return a;
    }

    @Test
    public void loginEndsInTheCommunityLoginAndTheMePageBroadcast() throws Exception {
        // Flipped by the receiver on the community login-success broadcast, which marks the end of
        // the whole login chain.
        AtomicBoolean refreshed = new AtomicBoolean();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.set(true);
            }
        }, new IntentFilter("umeng.community.login.success"));
        CustomLoginThreeActivity a = screen("13800000001", "cm2026");
        LoginTestServer.await(refreshed::get);
        // By the time the broadcast arrives, the login status and phone number must be in the
        // app's preferences, and the community config must hold the logged-in user under the
        // seeded display name.
        assertTrue(LingLingApplication.getInstance().getSharedPrefs().getBoolean("loginstatus", false));
        assertEquals("13800000001", LingLingApplication.getInstance().getSharedPrefs().getString("loginphonenumber", ""));
        assertEquals("老彩民", CommConfig.getConfig().loginedUser.name);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theAdminLogsInAndWritesToAUserFromTheirPage() throws Exception {
        CustomLoginThreeActivity a = screen("13800000000", "kf2026"); // the customer-service account 彩友客服
        LoginTestServer.await(a::isFinishing);
        // Once the customer-service login has finished, the community helper opens the seeded
        // user's page from the community tab and sends a message. The test therefore fails if the
        // admin session is not usable there.
        com.umeng.comm.ui.CommunityScreensTest.chatFromTheCommunityTab("老彩民", "您好，充值已到账。");
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        CustomLoginThreeActivity a = screen("13800000001", "wrong1");
        // A wrong password must show the server's own error text as a toast; polling covers the
        // network round trip.
        LoginTestServer.await(() -> ShadowToast.showedToast("手机号或密码错误"));
        // A refused login leaves the form open for another try and writes no login status.
        assertFalse(a.isFinishing());
        assertFalse(LingLingApplication.getInstance().getSharedPrefs().getBoolean("loginstatus", false));
    }

    @Test
    public void theAccountsGenderIsKeptForTheCommunityAccount() {
        // The community user is built by hand, so the controller's user-info callback runs without
        // any network.
        com.umeng.comm.core.beans.CommUser user = new com.umeng.comm.core.beans.CommUser("u1");
        user.name = "小芳";
        user.unionId = "union-u1";
        user.gender = com.umeng.comm.core.beans.CommUser.Gender.FEMALE;
        // The second argument is an empty callback, because only the stored SNS account is
        // checked.
        new com.miroren.lottery.constant.LoginHelper2.LoginController(RuntimeEnvironment.getApplication(), () -> { })
                .onUserInfoReceived(user);
        // The gender set on the user must come back through the static getSnsAccount.
        assertEquals(com.umeng.comm.core.beans.CommUser.Gender.FEMALE,
                com.miroren.lottery.constant.LoginHelper2.getSnsAccount().getGender());
    }

    @Test
    public void communityLoginWithAnUnreadableSavedPhoneAccountAnswersAFailure() {
        // Marks the login as coming from the phone while the saved user info stays empty. commit
        // writes synchronously, so login reads these values.
        LingLingApplication.getInstance().getSharedPrefs().edit()
                .putBoolean("loginfromphone", true).putString("loginuserinfo", "").commit();
        java.util.concurrent.atomic.AtomicInteger answer = new java.util.concurrent.atomic.AtomicInteger();
        // No wait follows, so login must answer through the listener before it returns.
        new com.miroren.bigchar2.ui.community.GaolatLoginImpl().login(RuntimeEnvironment.getApplication(),
                new com.umeng.comm.core.login.LoginListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, com.umeng.comm.core.beans.CommUser user) {
                        answer.set(status);
                    }
                });
        // answer starts at 0, so the assertion fails both when onComplete is never called and when
        // it reports any status other than -1.
        assertEquals(-1, answer.get());
    }
}
