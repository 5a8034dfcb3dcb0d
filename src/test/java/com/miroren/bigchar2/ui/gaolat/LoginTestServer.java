package com.miroren.bigchar2.ui.gaolat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.umeng.comm.core.constants.Constants;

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
