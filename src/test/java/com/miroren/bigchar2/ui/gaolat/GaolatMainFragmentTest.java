package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginThreeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The Me page: logged out it offers the login screen; after a phone login it shows the user and logs out again. */
@RunWith(RobolectricTestRunner.class)
public class GaolatMainFragmentTest {

    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private View page;

    @Before
    public void setUp() {
        LoginTestServer.start();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GaolatMainFragment()).commitNow();
        page = host.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        controller.destroy(); // the page unregisters its receivers from the process-wide LocalBroadcastManager
        LoginTestServer.stop();
    }

    @Test
    public void feedbackOpensTheConfiguredFeedbackPage() throws Exception {
        com.miroren.lottery.common.util.ConfigManager.getInstance().fetchConfig(null);
        LoginTestServer.await(() -> !com.miroren.lottery.common.util.ConfigManager.getInstance().getString("feadbackurl", "").isEmpty());
        page.findViewById(R.id.contact_customer_service).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (java.io.InputStream in = new java.net.URL(view.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<form"));
        }
    }

    @Test
    public void loginShowsTheUserAndLogoutClearsIt() throws Exception {
        page.findViewById(R.id.contact_customer_service).performClick(); // no feedback URL configured: nothing opens
        page.findViewById(R.id.gaolat_login_layout).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomLoginThreeActivity.class.getName(), login.getComponent().getClassName());

        CustomLoginThreeActivity screen = Robolectric.buildActivity(CustomLoginThreeActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.loginPhoneNumber)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.loginPassword)).setText("cm2026");
        screen.findViewById(R.id.userLogin).performClick();
        TextView name = page.findViewById(R.id.coinsystem_gaolatusername);
        LoginTestServer.await(() -> "老彩民".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.system_logout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.gaolat_login_container_layout).getVisibility());
        // Back on the page, a phone account (its unionId is its number) is offered to bind WeChat.
        controller.pause().resume();
        LoginTestServer.await(() -> page.findViewById(R.id.bindWechat).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.system_logout).performClick();
        LoginTestServer.await(() -> page.findViewById(R.id.gaolat_login_container_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachCounterHasItsShareOfTheRowAndOpensItsList() throws Exception {
        page.findViewById(R.id.gaolat_login_layout).performClick();
        CustomLoginThreeActivity screen = Robolectric.buildActivity(CustomLoginThreeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.loginPhoneNumber)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.loginPassword)).setText("cm2026");
        screen.findViewById(R.id.userLogin).performClick();
        LoginTestServer.await(() -> "老彩民".equals(((TextView) page.findViewById(R.id.coinsystem_gaolatusername)).getText().toString()));
        int[] counters = {R.id.user_feed_count, R.id.user_prediction_count, R.id.user_record, R.id.user_fans_count, R.id.user_follow_count, R.id.user_black_count};
        String user = "com.umeng.comm.ui.activities.UserInfoActivity";
        String[] lists = {user, user, user, "com.galtarex.user.FansUsersActivity", "com.galtarex.user.FollowUsersActivity", "com.galtarex.user.BlackUsersActivity"};
        for (int i = 0; i < counters.length; i++) {
            View counter = page.findViewById(counters[i]);
            org.junit.Assert.assertTrue(counter.getWidth() > 0);
            counter.performClick();
            Intent[] started = new Intent[1];
            LoginTestServer.await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(lists[i], started[0].getComponent().getClassName());
            assertEquals(i < 3 ? i : -1, started[0].getIntExtra("fromFlag", -1));
        }
    }
}
