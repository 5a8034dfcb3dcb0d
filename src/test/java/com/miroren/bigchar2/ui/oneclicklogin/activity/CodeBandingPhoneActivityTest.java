/*
 * Drives the phone-binding screen end to end against the login test server. A community user is
 * signed in, a phone number and a matching password pair are typed, and an SMS code is requested
 * and then read back from the replacement server. The code is entered and binding is confirmed.
 * The test passes when the activity finishes and the number is stored under the login phone-number
 * preference. Each run starts the server itself, and the teardown stops it.
 */
package com.miroren.bigchar2.ui.oneclicklogin.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.CommunityLogin;
import com.miroren.bigchar2.ui.gaolat.LoginTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/** A logged-in user without a phone binds one with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CodeBandingPhoneActivityTest {

    private static final String PHONE = "13800003333";

    @After
    public void tearDown() {
        LoginTestServer.stop();
    }

    @Test
    public void bindsThePhoneWithTheSmsCode() throws Exception {
        LoginTestServer.start();
        CommunityLogin.as("1000011", "排五达人");
        // Under Robolectric, launch only records its intent from the plain host activity, so the
        // screen under test is built directly on the next line.
        CodeBandingPhoneActivity.launch(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        CodeBandingPhoneActivity a = Robolectric.buildActivity(CodeBandingPhoneActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone_number)).setText(PHONE);
        ((EditText) a.findViewById(R.id.bingding_ph_password)).setText("abc123!");
        ((EditText) a.findViewById(R.id.affirm_bingding_ph_password)).setText("abc123!");
        a.findViewById(R.id.getPhoneVerifiCode).performClick();
        // The code request is answered asynchronously, so the test polls until the replacement
        // server holds a code for this number instead of reading null.
        LoginTestServer.await(() -> ReplacementServer.community().smsCode(PHONE) != null);
        ((EditText) a.findViewById(R.id.phone_code)).setText(ReplacementServer.community().smsCode(PHONE));
        a.findViewById(R.id.confirmBinding).performClick();
        // Finishing is how the screen ends a successful binding, so the test polls for it before
        // checking preferences.
        LoginTestServer.await(a::isFinishing);
        // The empty default makes a missing preference fail the comparison.
        assertEquals(PHONE, LingLingApplication.getInstance().getSharedPrefs().getString("loginphonenumber", ""));
    }
}
