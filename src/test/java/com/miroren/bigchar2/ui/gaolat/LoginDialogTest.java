/*
 * Opens the login dialog through LoginHelper2.LoginController and clicks each platform button in
 * turn, waiting for the controller's callback. After each login the test checks the session user's
 * name, then logs out so the next platform starts logged out. The names array pairs each button
 * with the account name the server returns for it.
 */
package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.constant.LoginHelper2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import server.ReplacementServer;
import user.UserSession;

/** The share SDK stand-in signs in as its QQ or Weibo account: the login dialog logs that account in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a freshly set-up activity to
     * host the dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    @Test
    public void qqAndWeiboSignInFromTheLoginDialog() throws Exception {
        LoginTestServer.start();
        int[] buttons = {R.id.qq_platform_btn, R.id.sina_platform_btn};
        String[] names = {"蓝天彩友", "红枫彩友"};
        for (int i = 0; i < buttons.length; i++) {
            AtomicBoolean done = new AtomicBoolean();
            // The callback only sets the flag, and await polls it. The dialog the controller shows
            // is read back as the latest one Robolectric recorded.
            new LoginHelper2.LoginController(activity, () -> done.set(true)).startGaolatLogin();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(LoginDialog.class, dialog.getClass());
            dialog.findViewById(buttons[i]).performClick();
            LoginTestServer.await(done::get);
            assertTrue(LoginHelper2.checkLoginStatus());
            assertEquals(names[i], UserSession.getCurrentUser().getUsername());
            // Without this logout, checkLoginStatus would already pass on the next button because
            // of the previous login.
            LoginHelper2.logout();
        }
    }
}
