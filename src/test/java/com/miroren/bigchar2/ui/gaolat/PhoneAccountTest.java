/*
 * Calls CommunitySDK's phone-account methods directly, with no screens, against ReplacementServer.
 * It runs with a plain Application and registers no login implementation. setUp writes the server
 * settings into the default preferences and OUT_SIDE_SERVER_URL, as LoginTestServer.start does.
 * call turns key/value pairs into a JSON body, routes it by operation name to an SDK method, and
 * polls until the listener has a response. The test has to keep its order, because each register
 * or reset reads the SMS code that the code request just before it produced.
 */
package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.ReplacementServer;

/** The phone account calls the register, login and retrieve-password screens make, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneAccountTest {

    private static final String PHONE = "13800001111";
    private CommunitySDK sdk;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) {
            edit.putString(e.getKey(), e.getValue());
        }
        edit.commit();
        Constants.OUT_SIDE_SERVER_URL = ReplacementServer.appSettings().get("lottery_server_lundao_url");
        sdk = CommunityFactory.getCommSDK(app);
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    /**
     * The varargs alternate key and value. For example, ("phoneNumber", PHONE, "oprType", 0)
     * builds {"phoneNumber":"13800001111","oprType":0}. Keys must be strings, or the cast throws.
     */
    private JsonResponse call(String what, Object... kv) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            json.put((String) kv[i], kv[i + 1]);
        }
        AtomicReference<JsonResponse> ref = new AtomicReference<>();
        Listeners.SimpleFetchListener<JsonResponse> l = new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                ref.set(response);
            }
        };
        switch (what) {
            case "code": sdk.getPhoneVerifiCode(app, json, l); break;
            case "register": sdk.userPhoneRegister(app, json, l); break;
            case "login": sdk.phoneNumberLogin(app, json, l); break;
            // Any name other than code, register and login goes to retrieve-password.
            default: sdk.userPhoneRetrievePd(app, json, l); break;
        }
        // Waits up to 250 × 20 ms, about five seconds. Each round sleeps and then idles the main
        // looper, where the listener may be called.
        for (int i = 0; i < 250 && ref.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer reached the listener", ref.get());
        return ref.get();
    }

    /**
     * Stays null until the server has sent a code to PHONE.
     */
    private String sms() {
        return ReplacementServer.community().smsCode(PHONE);
    }

    @Test
    public void registerLoginRefuseWrongPasswordThenResetWithTheSmsCode() throws Exception {
        // oprType is paired with each step as passed here: 0 with registering, 1 with logging in,
        // 2 with resetting.
        assertEquals(0, call("code", "phoneNumber", PHONE, "name", "新彩友", "oprType", 0).errCode);
        JsonResponse reg = call("register", "phoneNumber", PHONE, "name", "新彩友", "phoneVerifiCode", sms(),
                "password", "abc123", "oprType", 0);
        assertEquals(0, reg.errCode);
        // The response's data field holds JSON as a string, so it is parsed again to read the
        // name.
        assertEquals("新彩友", new JSONObject(reg.mJsonObject.getString("data")).getString("name"));

        JsonResponse wrong = call("login", "phoneNumber", PHONE, "password", "abc999", "oprType", 1);
        assertTrue(wrong.errCode != 0);
        // The screen's check shows the server's own message.
        assertFalse(NetworkUtils.handleResponseComm(wrong));
        // The toast text must equal errMsg exactly.
        assertEquals(wrong.errMsg, ShadowToast.getTextOfLatestToast());

        assertEquals(0, call("code", "phoneNumber", PHONE, "oprType", 1).errCode);
        assertEquals(0, call("retrieve", "phoneNumber", PHONE, "name", "xyz789", "phoneVerifiCode", sms(),
                "password", "xyz789", "oprType", 2).errCode);
        // The new password logs in, which shows the reset took effect.
        assertEquals(0, call("login", "phoneNumber", PHONE, "password", "xyz789", "oprType", 1).errCode);
    }
}
