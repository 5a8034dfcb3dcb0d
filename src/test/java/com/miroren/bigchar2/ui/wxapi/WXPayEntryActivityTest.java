/*
 * Builds WXPayEntryActivity twice under Robolectric and hands each one a PayResp, first with a
 * cancel code and then with code 0. It counts PAY_SUCCESS broadcasts on the application's
 * LocalBroadcastManager. The one receiver is registered before either screen exists, so the
 * counter carries over from the cancel case into the success case. The same PayResp object is
 * reused, with only its errCode changed between the two calls.
 */
package com.miroren.bigchar2.ui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** WeChat's pay answer: only a success sends PAY_SUCCESS to the open pay screens; a cancel just closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXPayEntryActivityTest {

    @Test
    public void onlyAPaidAnswerSendsPaySuccess() {
        AtomicInteger paid = new AtomicInteger();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paid.incrementAndGet();
            }
        }, new IntentFilter("PAY_SUCCESS"));

        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(resp);
        // LocalBroadcastManager's asynchronous sendBroadcast delivers on the main looper, so the
        // looper is idled before the counter is read; otherwise a sent broadcast would not be
        // counted yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertEquals(0, paid.get());

        WXPayEntryActivity done = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // An errCode of 0 is the success answer here. The shared counter must go from 0 after the
        // cancel to exactly 1.
        resp.errCode = 0;
        done.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.isFinishing());
        assertEquals(1, paid.get());
    }
}
