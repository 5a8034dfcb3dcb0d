package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.constant.LoginHelper3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share SDK stand-in answers every sign-in with a cancel: both login dialogs end without a login and say so. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void weixinSignInCancelledInTheLoginDialog() throws Exception {
        new LoginHelper2.LoginController(activity, () -> { }).startGaolatLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(LoginDialog.class, dialog.getClass());
        dialog.findViewById(R.id.weixin_platform_btn).performClick();
        LoginTestServer.await(() -> ShadowToast.showedToast("取消授权"));
        assertFalse(LoginHelper2.checkLoginStatus());
    }

    @Test
    public void weixinSignInCancelledInTheThirdPartyDialog() throws Exception {
        new LoginHelper3.LoginManager(activity, () -> { }).showLoginDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ThirdPartyLoginDialog.class, dialog.getClass());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("umeng.community.wechat.login"));
        LoginTestServer.await(() -> ShadowToast.showedToast("取消授权"));
        assertFalse(dialog.isShowing());
        assertFalse(LoginHelper3.checkLoginStatus());
    }
}
