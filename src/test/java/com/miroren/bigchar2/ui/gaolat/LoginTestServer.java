package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.miroren.bigchar2.ui.community.GaolatLoginImpl;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Points the app's server settings at the in-process replacement server and waits for its answers. */
public class LoginTestServer {

    public static void start() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) {
            edit.putString(e.getKey(), e.getValue());
        }
        edit.commit();
        Constants.OUT_SIDE_SERVER_URL = ReplacementServer.appSettings().get("lottery_server_lundao_url");
        // The account system the app hands the community (MainViewpagerActivity registers it at start).
        LoginSDKManager.getInstance().addAndUse(new GaolatLoginImpl());
    }

    /** Forgets the community login, which lives in static state across tests (the server keeps running). */
    public static void stop() {
        CommConfig.getConfig().loginedUser = new CommUser();
        Constants.REQUEST_ACCESS_TOKEN = "";
    }

    /** Runs the main looper until the condition holds (network answers arrive on worker threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen never got its answer", done.getAsBoolean());
    }
}
