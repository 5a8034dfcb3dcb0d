/*
 * Robolectric test of the community login that CommunityHelper.addLoginImpl installs. Preferences
 * say a WeChat login is active and a user session is saved, but no sns account is held, and the
 * community SDK's login must still reach onComplete with status -1. The state is written first and
 * the login implementation registered after it. The main looper is then drained so a posted answer
 * lands before the check.
 */
package com.miroren.bigchar2.ui.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.constant.LoginHelper2;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import user.UserSession;

/** The community login through the app's own account system, as CommunityHelper registers it. */
@RunWith(RobolectricTestRunner.class)
public class GaolatLoginImplTest {

    @Test
    public void aWechatSessionWhoseSignInAccountIsGoneStillAnswersTheLogin() {
        // A WeChat login kept in the preferences; the sign-in account was only in memory and went with the process.
        LingLingApplication.getInstance().getSharedPrefs().edit().putBoolean("loginstatus", true)
                .putString("currentloginplatform", SHARE_MEDIA.WEIXIN.toString()).commit();
        UserSession.saveUser("{\"id\":1000010,\"username\":\"七星追梦\",\"coinCount\":0,\"refererId\":0,\"referTime\":0}");
        LoginHelper2.setSnsAccount(null);
        CommunityHelper.addLoginImpl();
        // Holds the code the listener receives; if onComplete never runs it stays null, and the
        // assert then compares -1 with null and fails.
        AtomicReference<Integer> code = new AtomicReference<>();
        CommunitySDKImpl.getInstance().login(RuntimeEnvironment.getApplication(), new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                code.set(stCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-1), code.get());
    }
}
