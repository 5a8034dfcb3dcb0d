/*
 * Seeds the default preferences with ReplacementServer.appSettings, initialises the ConfigManager
 * singleton with them, and runs fetchConfig until its callback answers. The configVersion and
 * updatesetting2 items are then read back through the manager. ReplacementServer is stopped after
 * each test.
 */
package com.miroren.lottery.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void fetchedConfigItemsAreStoredAndReadBack() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        ConfigManager config = ConfigManager.getInstance();
        config.init("test", prefs);
        // A one-slot array lets the anonymous callback hand its answer to the test method; null
        // means no answer has come yet.
        final String[] result = new String[1];
        config.fetchConfig(new ConfigManager.ConfigCallback() {
            @Override
            public void onError(Exception e) {
                result[0] = "error";
            }

            @Override
            public void onSuccess(String r) {
                result[0] = r;
            }
        });
        // Waits at most 200 rounds of 20 ms, about 4 seconds, idling the main looper each round so
        // callbacks posted to it can run.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotEquals("error", result[0]);
        // The defaults "0" and "" are what getString returns for absent keys, so these checks pass
        // only if the items were stored.
        assertNotEquals("0", config.getString("configVersion", "0"));
        assertNotEquals("", config.getString("updatesetting2", ""));
    }
}
