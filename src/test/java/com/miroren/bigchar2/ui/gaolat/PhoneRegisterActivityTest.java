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
        PhoneRegisterActivity a = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.registerPhoneNumber)).setText("13800002222");
        ((EditText) a.findViewById(R.id.registerUserName)).setText("新彩友");
        ((EditText) a.findViewById(R.id.registerPassWord)).setText("abc123");
        ((EditText) a.findViewById(R.id.registerAffirmPassWord)).setText("abc123");
        a.findViewById(R.id.getPhoneVerifiCode).performClick();
        LoginTestServer.await(() -> ReplacementServer.community().smsCode("13800002222") != null);
        ((EditText) a.findViewById(R.id.registerPhoneVerifiCode)).setText(ReplacementServer.community().smsCode("13800002222"));
        a.findViewById(R.id.userRegister).performClick();
        LoginTestServer.await(() -> a.findViewById(R.id.webRegisterSuccess).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.webRegisterInfo).getVisibility());
    }
}
