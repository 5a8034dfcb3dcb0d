/*
 * Drives PhoneRegisterActivity through its fields and buttons against ReplacementServer, set up
 * and torn down by LoginTestServer. The public static register helper is also used by
 * UserInfoSyncTest to create a fresh phone account. It requests a code, reads it from the server's
 * SMS record, and waits for the success view.
 */
package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.miroren.bigchar2.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** A new user registers with a phone number, the SMS code the server sent and a password. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterActivityTest {

    @Before
    public void setUp() {
        LoginTestServer.start();
    }

    @After
    public void tearDown() {
        LoginTestServer.stop();
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        PhoneRegisterActivity a = register("13800002222", "新彩友", "abc123");
        // After a successful registration, the registration info view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.webRegisterInfo).getVisibility());
    }

    /** Registers through the screen with the SMS code the server sent, and waits until it shows the success. */
    public static PhoneRegisterActivity register(String phone, String name, String password) throws InterruptedException {
        PhoneRegisterActivity a = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.registerPhoneNumber)).setText(phone);
        ((EditText) a.findViewById(R.id.registerUserName)).setText(name);
        ((EditText) a.findViewById(R.id.registerPassWord)).setText(password);
        ((EditText) a.findViewById(R.id.registerAffirmPassWord)).setText(password);
        a.findViewById(R.id.getPhoneVerifiCode).performClick();
        // The code request is answered asynchronously, so the helper waits until the server has
        // recorded a code for this number before typing it.
        LoginTestServer.await(() -> ReplacementServer.community().smsCode(phone) != null);
        ((EditText) a.findViewById(R.id.registerPhoneVerifiCode)).setText(ReplacementServer.community().smsCode(phone));
        a.findViewById(R.id.userRegister).performClick();
        // Success is judged only by the success view becoming visible.
        LoginTestServer.await(() -> a.findViewById(R.id.webRegisterSuccess).getVisibility() == View.VISIBLE);
        return a;
    }
}
