/*
 * Runs both one-key screens with a theme chosen by position and waits for their fallback paths.
 * Login sends a local "umeng.community.other.login" broadcast with a "type" extra and finishes.
 * Binding starts CodeBandingPhoneActivity and finishes.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.gaolat.LoginTestServer;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CodeBandingPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** The carrier stand-in refuses the token: login falls back to the third-party dialog, binding to the SMS-code screen. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginActivityTest {

    @Test
    public void failedTokenAsksForTheThirdPartyLogin() throws Exception {
        // Written by the receiver and polled from the test, hence an atomic holder.
        AtomicReference<String> type = new AtomicReference<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                type.set(intent.getStringExtra("type"));
            }
        }, new IntentFilter("umeng.community.other.login"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OneKeyLoginActivity.class)
                .putExtra("theme", LoginTheme.Theme.values()[6]);
        OneKeyLoginActivity a = Robolectric.buildActivity(OneKeyLoginActivity.class, start).setup().get();
        // Waits until the fallback broadcast has arrived with a type extra.
        LoginTestServer.await(() -> type.get() != null);
        assertEquals("5", type.get());
        // The login screen finishes once it has handed over to the fallback.
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedTokenBindsWithAnSmsCodeInstead() throws Exception {
        // The binding screen gets the theme at the next position.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OneKeyBindingPhoneActivity.class)
                .putExtra("theme", LoginTheme.Theme.values()[7]);
        OneKeyBindingPhoneActivity a = Robolectric.buildActivity(OneKeyBindingPhoneActivity.class, start).setup().get();
        // Finishing is the signal that the screen has given up on the token.
        LoginTestServer.await(a::isFinishing);
        assertEquals(CodeBandingPhoneActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
