/*
 * Drives GaolatMainFragment inside a plain FragmentActivity under Robolectric: it clicks the
 * page's views, builds the activities those clicks start from the recorded intents, and uses
 * LoginTestServer.await to poll until the page shows the server's answers. setUp points the app at
 * ReplacementServer before the fragment is created. tearDown destroys the host, clears the static
 * community login and stops ReplacementServer, so each test begins from the seeded accounts. The
 * helpers loginWithPhone and loginWithWechat chain the page click, the login screen and the wait.
 * nextStarted pops recorded starts in order, so each test has to consume them in the order its
 * clicks produce them.
 */
package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.oneclicklogin.BindWechatActivity;
import com.miroren.bigchar2.ui.oneclicklogin.OneKeyBindingPhoneActivity;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CodeBandingPhoneActivity;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginThreeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;


/** The Me page: logged out it offers the login screen; after a phone or WeChat login it shows the user, binds the
 *  other kind of account and logs out again. */
@RunWith(RobolectricTestRunner.class)
public class GaolatMainFragmentTest {

    /** The unionid of the share SDK stand-in's WeChat account. */
    private static final String WECHAT_UNIONID = "standin-weixin-unionid-000001";

    /**
     * Kept so tests can pause and resume the host to make the page refresh, and so tearDown can
     * destroy it.
     */
    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    /**
     * The content container that holds the fragment; every view lookup in these tests searches
     * below it.
     */
    private View page;

    @Before
    public void setUp() {
        // Runs before the activity and fragment are built, so they are created with the server
        // settings and the login implementation already in place.
        LoginTestServer.start();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GaolatMainFragment()).commitNow();
        page = host.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        controller.destroy(); // the page unregisters its receivers from the process-wide LocalBroadcastManager
        LoginTestServer.stop();
        ReplacementServer.stop(); // the next test starts from the seeded accounts again
    }

    /**
     * Empty while nobody is shown. loginWithWechat relies on this and treats a non-empty name as a
     * sign that the login reached the page.
     */
    private String userName() {
        return ((TextView) page.findViewById(R.id.coinsystem_gaolatusername)).getText().toString();
    }

    /**
     * The empty default means callers can compare with equals and never get null.
     */
    private static String savedPref(String key) {
        return LingLingApplication.getInstance().getSharedPrefs().getString(key, "");
    }

    /**
     * Pops the oldest start the application recorded and returns null if there is none, so a
     * caller that dereferences the result needs a click to have started something first.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 登录/注册 → phone number and password → 登录, until the page shows the user. */
    private void loginWithPhone(String phone, String password, String name) throws Exception {
        // The click only records a startActivity; the login screen is then built from that intent,
        // so it gets the page's extras.
        page.findViewById(R.id.gaolat_login_layout).performClick();
        Intent login = nextStarted();
        assertEquals(CustomLoginThreeActivity.class.getName(), login.getComponent().getClassName());
        CustomLoginThreeActivity screen = Robolectric.buildActivity(CustomLoginThreeActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.loginPhoneNumber)).setText(phone);
        ((EditText) screen.findViewById(R.id.loginPassword)).setText(password);
        screen.findViewById(R.id.userLogin).performClick();
        // The login answer arrives on a worker thread, so the helper polls until the page shows
        // the expected name instead of asserting at once.
        LoginTestServer.await(() -> name.equals(userName()));
    }

    /** 登录/注册 → the WeChat entry, until the WeChat account's details are in. */
    private void loginWithWechat() throws Exception {
        // Clears earlier toasts so that, on a second login in the same test, the previous success
        // toast cannot satisfy the wait straight away.
        ShadowToast.reset();
        page.findViewById(R.id.gaolat_login_layout).performClick();
        Robolectric.buildActivity(CustomLoginThreeActivity.class, nextStarted()).setup().get().findViewById(R.id.to_ather_Layout).performClick();
        // All three conditions must hold together: the success toast, the WeChat unionid saved in
        // the preferences, and a name on the page.
        LoginTestServer.await(() -> ShadowToast.showedToast("初始化信息成功！") && WECHAT_UNIONID.equals(savedPref("loginunionid")) && !userName().isEmpty());
    }

    @Test
    public void feedbackOpensTheConfiguredFeedbackPage() throws Exception {
        // The feedback link comes from the fetched config, so the test waits for a non-empty
        // "feadbackurl" before it clicks.
        com.miroren.lottery.common.util.ConfigManager.getInstance().fetchConfig(null);
        LoginTestServer.await(() -> !com.miroren.lottery.common.util.ConfigManager.getInstance().getString("feadbackurl", "").isEmpty());
        page.findViewById(R.id.contact_customer_service).performClick();
        // The page starts the view intent from its host activity, so the start is read from the
        // host rather than from the application.
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URL is actually opened, so it must point at a server that answers; the body has to
        // contain a form.
        try (java.io.InputStream in = new java.net.URL(view.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<form"));
        }
    }

    @Test
    public void loginShowsTheUserAndLogoutClearsIt() throws Exception {
        page.findViewById(R.id.contact_customer_service).performClick(); // no feedback URL configured: nothing opens
        loginWithPhone("13800000001", "cm2026", "老彩民");
        // A logged-in page shows the logout button and hides the login container.
        assertEquals(View.VISIBLE, page.findViewById(R.id.system_logout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.gaolat_login_container_layout).getVisibility());
        // Back on the page, a phone account (its unionId is its number) is offered to bind WeChat.
        controller.pause().resume();
        // The bind-WeChat entry appears only after a pause and resume, so the test waits for it
        // rather than checking it once.
        LoginTestServer.await(() -> page.findViewById(R.id.bindWechat).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.system_logout).performClick();
        // Logout has to go back through the page's own refresh before the login container shows
        // again.
        LoginTestServer.await(() -> page.findViewById(R.id.gaolat_login_container_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachCounterHasItsShareOfTheRowAndOpensItsList() throws Exception {
        loginWithPhone("13800000001", "cm2026", "老彩民");
        // The two arrays are paired by index: each counter view is expected to start the activity
        // named at the same position in lists.
        int[] counters = {R.id.user_feed_count, R.id.user_prediction_count, R.id.user_record, R.id.user_fans_count, R.id.user_follow_count, R.id.user_black_count};
        String user = "com.umeng.comm.ui.activities.UserInfoActivity";
        String[] lists = {user, user, user, "com.galtarex.user.FansUsersActivity", "com.galtarex.user.FollowUsersActivity", "com.galtarex.user.BlackUsersActivity"};
        for (int i = 0; i < counters.length; i++) {
            View counter = page.findViewById(counters[i]);
            // A width above zero shows the row's layout gave this counter space.
            org.junit.Assert.assertTrue(counter.getWidth() > 0);
            counter.performClick();
            // A one-slot array lets the lambda keep the intent it found. The || short-circuit
            // stops popping further starts once one has been captured.
            Intent[] started = new Intent[1];
            LoginTestServer.await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(lists[i], started[0].getComponent().getClassName());
            // Only the first three counters pass fromFlag, as 0, 1 and 2. For example, at i = 3
            // the fans list carries no extra, so the default of -1 comes back.
            assertEquals(i < 3 ? i : -1, started[0].getIntExtra("fromFlag", -1));
        }
    }

    @Test
    public void wechatLoginShowsTheWechatAccountAndFindsItAgainAfterLogout() throws Exception {
        loginWithWechat();
        String name = userName();
        // Only the prefix is checked; the full name is kept to compare after the second login.
        assertTrue(name, name.startsWith("绿洲彩友"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bindPhoneNumber).getVisibility());

        page.findViewById(R.id.system_logout).performClick();
        LoginTestServer.await(() -> page.findViewById(R.id.gaolat_login_container_layout).getVisibility() == View.VISIBLE);
        loginWithWechat();
        // The same name after logging out and in again shows the second login found the existing
        // WeChat account instead of creating a new one.
        assertEquals(name, userName());
    }

    @Test
    public void theUserInfoPushFindsTheWechatAccountByItsOpenid() throws Exception {
        loginWithWechat();
        // Resets the flag so the wait below can only pass on a fresh push.
        UserInfoSync.setUserInfoUpdated(false);
        // Runs on its own thread so that await can keep idling the main looper while the sync does
        // its work.
        new Thread(() -> UserInfoSync.syncUserInfo(RuntimeEnvironment.getApplication())).start(); // as the next start does
        LoginTestServer.await(UserInfoSync::isUserInfoUpdated);
    }

    @Test
    public void aWechatAccountBindsAPhoneByCodeWhenTheOneClickBindFails() throws Exception {
        String phone = "13800005555";
        loginWithWechat();
        page.findViewById(R.id.bindPhoneNumber).performClick();
        OneKeyBindingPhoneActivity oneClick = Robolectric.buildActivity(OneKeyBindingPhoneActivity.class, nextStarted()).setup().get();
        // The one-click bind ends by finishing itself, and only then does the code-binding screen
        // get started, so the test waits for the finish before popping that start.
        LoginTestServer.await(oneClick::isFinishing);
        CodeBandingPhoneActivity bind = Robolectric.buildActivity(CodeBandingPhoneActivity.class, nextStarted()).setup().get();
        ((EditText) bind.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) bind.findViewById(R.id.bingding_ph_password)).setText("abc123!");
        ((EditText) bind.findViewById(R.id.affirm_bingding_ph_password)).setText("abc123!");
        bind.findViewById(R.id.getPhoneVerifiCode).performClick();
        // Polls the server's record of the SMS code it sent, since the request is answered
        // asynchronously.
        LoginTestServer.await(() -> ReplacementServer.community().smsCode(phone) != null);
        String code = ReplacementServer.community().smsCode(phone);

        ((EditText) bind.findViewById(R.id.phone_code)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.confirmBinding).performClick();
        LoginTestServer.await(() -> ShadowToast.showedToast("登录信息不完整"));
        // A refused code leaves the screen open, so the user can correct the code and retry.
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.phone_code)).setText(code);
        bind.findViewById(R.id.confirmBinding).performClick();
        LoginTestServer.await(() -> ShadowToast.showedToast("绑定成功！") && bind.isFinishing());

        controller.pause().resume();
        // After the bind, a resume makes the page hide the bind-phone entry. The bound number is
        // then saved in the preferences.
        LoginTestServer.await(() -> page.findViewById(R.id.bindPhoneNumber).getVisibility() == View.GONE);
        assertEquals(phone, savedPref("loginphonenumber"));
    }

    /** 七星追梦 logs in with the phone and binds WeChat from the Me page, until the page has the WeChat account. */
    private void bindWechatToThePhoneAccount() throws Exception {
        // 七星追梦 is a different seeded phone account from the one the other tests use, so its bind
        // does not touch 老彩民.
        loginWithPhone("13800000002", "qx2026", "七星追梦");
        controller.pause().resume();
        LoginTestServer.await(() -> page.findViewById(R.id.bindWechat).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.bindWechat).performClick();
        BindWechatActivity bind = Robolectric.buildActivity(BindWechatActivity.class, nextStarted()).setup().get();
        bind.findViewById(R.id.goto_bind_wechat).performClick();
        // BindWechatActivity is built from the intent the page started, and its button runs the
        // WeChat bind that this toast confirms.
        LoginTestServer.await(() -> ShadowToast.showedToast("绑定微信成功！"));

        controller.pause().resume();
        // The page reflects the bind only after another resume: the WeChat unionid is stored and
        // the bind entry is hidden.
        LoginTestServer.await(() -> WECHAT_UNIONID.equals(savedPref("loginunionid")) && page.findViewById(R.id.bindWechat).getVisibility() == View.GONE);
    }

    @Test
    public void aPhoneAccountBindsTheWechatAccount() throws Exception {
        bindWechatToThePhoneAccount();
        assertEquals("七星追梦", userName());
    }

    @Test
    public void aPhoneAccountBindsAWechatAccountThatSignedInBefore() throws Exception {
        // Logging in with WeChat first creates the WeChat account on the server, so the later bind
        // meets an account that already exists.
        loginWithWechat();
        page.findViewById(R.id.system_logout).performClick();
        LoginTestServer.await(() -> page.findViewById(R.id.gaolat_login_container_layout).getVisibility() == View.VISIBLE);
        bindWechatToThePhoneAccount();
        assertTrue(userName(), userName().startsWith("绿洲彩友")); // the phone account was merged into the WeChat one
    }
}
