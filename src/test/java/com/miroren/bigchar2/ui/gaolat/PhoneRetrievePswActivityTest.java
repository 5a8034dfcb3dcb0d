/*
 * Runs PhoneRetrievePswActivity for the seeded number 13800000002: it requests a code, first
 * submits a code that cannot match, then submits the real one. The wrong code must bring back the
 * screen's refusal string while the reset button stays enabled and the success view stays hidden.
 * LoginTestServer clears the community login after the test; the server's accounts are not reset
 * here.
 */
package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.miroren.bigchar2.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** A registered user resets the password with the SMS code; a wrong code leaves the reset button usable. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRetrievePswActivityTest {

    /**
     * A seeded account, so a reset can run without registering first.
     */
    private static final String PHONE = "13800000002";

    @Before
    public void setUp() {
        LoginTestServer.start();
    }

    @After
    public void tearDown() {
        LoginTestServer.stop();
    }

    @Test
    public void resetsWithTheSmsCodeAfterAWrongOne() throws Exception {
        PhoneRetrievePswActivity a = Robolectric.buildActivity(PhoneRetrievePswActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.retrievePdPhoneNumber)).setText(PHONE);
        ((EditText) a.findViewById(R.id.retrievePdPassWord)).setText("xyz789");
        ((EditText) a.findViewById(R.id.retrievePdAffirmPassWord)).setText("xyz789");
        a.findViewById(R.id.getPhoneVerifiCode).performClick();
        // Waits for the sent toast, so the server has recorded the code before it is read.
        LoginTestServer.await(() -> ShadowToast.showedToast("短信已发送"));
        String code = ReplacementServer.community().smsCode(PHONE);

        ((EditText) a.findViewById(R.id.retrievePdPhoneVerifiCode)).setText("000000".equals(code) ? "111111" : "000000");
        View reset = a.findViewById(R.id.userRetrievePd);
        reset.performClick();
        // The expected refusal is read from the app's resources, so it matches whatever text the
        // screen shows.
        String refused = a.getString(R.string.ERROR_USER_LOGIN_INFO_NOT_COMPLETE);
        LoginTestServer.await(() -> ShadowToast.showedToast(refused));
        // The button must still be enabled after a refusal, so the user can retry with the right
        // code.
        assertTrue(reset.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.webRetrievePdSuccess).getVisibility());

        ((EditText) a.findViewById(R.id.retrievePdPhoneVerifiCode)).setText(code);
        reset.performClick();
        LoginTestServer.await(() -> a.findViewById(R.id.webRetrievePdSuccess).getVisibility() == View.VISIBLE);
    }
}
