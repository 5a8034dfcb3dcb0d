/*
 * Signs in a user without a password through CommunityLogin and sets a first password against
 * LoginTestServer. A too-long entry must be refused with a toast before the accepted one finishes
 * the screen. Afterwards the stored preference may record that a password exists but must not
 * contain it.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.CommunityLogin;
import com.miroren.bigchar2.ui.gaolat.LoginTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** A user without a password sets one; the too-long one is refused first. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSetPswActivityTest {

    @Before
    public void setUp() {
        // Each test gets its own server, started before the screen sends requests.
        LoginTestServer.start();
    }

    @After
    public void tearDown() {
        // Stops the server so later tests start from a fresh one.
        LoginTestServer.stop();
    }

    @Test
    public void setsTheFirstPassword() throws Exception {
        // Signs in the given user so the screen has an account to set the password for.
        CommunityLogin.as("1000002", "码哥");
        PhoneSetPswActivity a = Robolectric.buildActivity(PhoneSetPswActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.loginPassword)).setText("abcdef12345");
        ((EditText) a.findViewById(R.id.loginAffirmPassword)).setText("abcdef12345");
        a.findViewById(R.id.submitPsw).performClick();
        // "abcdef12345" has 11 characters, one more than the 10 the toast allows, so it is refused
        // before any request.
        assertEquals("密码长度错误，须6到10位！", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.loginPassword)).setText("abc123");
        ((EditText) a.findViewById(R.id.loginAffirmPassword)).setText("abc123");
        // "abc123" has 6 characters, the lowest allowed length.
        a.findViewById(R.id.submitPsw).performClick();
        // The screen finishes only after the server accepts the new password.
        LoginTestServer.await(a::isFinishing);
        // Only that a password is set is kept, not the password itself.
        String saved = LingLingApplication.getInstance().getSharedPrefs().getString("loginpassword", "");
        assertTrue(!saved.isEmpty() && !saved.contains("abc123"));
        // The success toast is the latest one, shown after the earlier refusal.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}
