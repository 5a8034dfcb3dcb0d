/*
 * Checks the bind-WeChat screen: its button sends the binding request as a local broadcast,
 * switches the sign-in constant to binding mode, and finishes on a "binding_error" broadcast.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.LoginTestServer;
import com.umeng.comm.core.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** Bind WeChat asks the Me page for a WeChat sign-in in binding mode and closes when binding fails. */
@RunWith(RobolectricTestRunner.class)
public class BindWechatActivityTest {

    @Test
    public void asksForABindingSignInAndClosesOnError() throws Exception {
        // Set from the receiver and read by the waiting lambda, hence atomic.
        AtomicBoolean asked = new AtomicBoolean();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        lbm.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asked.set(true);
            }
        }, new IntentFilter("umeng.community.go.bind.wechat"));
        // Calls the static start helper from a plain activity.
        BindWechatActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // Robolectric does not launch started activities itself, so the screen is built directly.
        BindWechatActivity a = Robolectric.buildActivity(BindWechatActivity.class).setup().get();
        a.findViewById(R.id.goto_bind_wechat).performClick();
        LoginTestServer.await(asked::get);
        // The shared static constant must be in binding mode for the requested sign-in.
        assertEquals("use_binding", Constants.WECHAT_AUTION_USE);
        lbm.sendBroadcast(new Intent("binding_error"));
        // Waits until the error broadcast has made the screen finish.
        LoginTestServer.await(a::isFinishing);
    }
}
