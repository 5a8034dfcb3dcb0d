/*
 * Checks where the two login chooser screens lead. The first chooser's switch opens the one-key
 * login and the second's opens the phone login form. The second's WeChat row sends a local
 * broadcast, sets the auth-use constant and finishes the chooser. Robolectric only records the
 * intents an activity starts, so each chooser is built directly and the next recorded intent is
 * read back through its shadow.
 */
package com.miroren.bigchar2.ui.oneclicklogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.LoginTestServer;
import com.miroren.bigchar2.ui.oneclicklogin.OneKeyLoginActivity;
import com.umeng.comm.core.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** The login choosers lead to the one-key, phone and WeChat logins. */
@RunWith(RobolectricTestRunner.class)
public class CustomLoginChoosersTest {

    /**
     * Takes the next intent Robolectric recorded as started by the activity and returns its target
     * class name. It throws NullPointerException if the click started nothing.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void choosersOpenTheLogins() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host only records this launch intent, so the chooser is built by hand next, as with
        // the first one.
        CustomLoginOneActivity.launch(host);
        CustomLoginOneActivity one = Robolectric.buildActivity(CustomLoginOneActivity.class).setup().get();
        one.findViewById(R.id.tv_switch_onekey).performClick();
        assertEquals(OneKeyLoginActivity.class.getName(), next(one));

        CustomLoginTwoActivity.launch(host);
        CustomLoginTwoActivity two = Robolectric.buildActivity(CustomLoginTwoActivity.class).setup().get();
        two.findViewById(R.id.tv_switch_phone).performClick();
        assertEquals(CustomLoginThreeActivity.class.getName(), next(two));

        // Set by the receiver below when the WeChat-login broadcast arrives; an AtomicBoolean lets
        // the await lambda read a value written from the callback.
        AtomicBoolean wechat = new AtomicBoolean();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wechat.set(true);
            }
        }, new IntentFilter("umeng.community.wechat.login.home"));
        two.findViewById(R.id.gaolat_login_layout).performClick();
        // LocalBroadcastManager delivers through the main looper, so the flag is polled rather
        // than checked right after the click.
        LoginTestServer.await(wechat::get);
        // The click must already have set this static constant to the WeChat-login value.
        assertEquals("wechat_login", Constants.WECHAT_AUTION_USE);
        // The chooser finishes itself once it hands off to the WeChat login.
        assertTrue(two.isFinishing());
    }
}
