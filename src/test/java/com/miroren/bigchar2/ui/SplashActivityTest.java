/*
 * Tests the splash's two routes: a fresh install opens the first-run guide, and a returning user
 * opens the main screen only after a delay, passing the launch extras on. start builds the splash
 * by class name with the given intent and runs it through setup.
 */
package com.miroren.bigchar2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash, looked up by name. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String PKG = "com.miroren.bigchar2.ui.";

    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(PKG + "SplashActivity").asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        // No preferences are set here, and the guide is started during setup, before any looper
        // time passes.
        Activity splash = start(new Intent());
        assertEquals(PKG + "WelcomeGuideActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAdOpensTheMainScreenAfterTheDelayWithTheExtras() throws Exception {
        // first_time_start false turns off the guide route, splashsetting holds one ad entry, and
        // the two permissions are granted before the splash starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_time_start", false)
                .putString("splashsetting", "{\"splashsetting\":[{\"start\":0,\"end\":99,\"platform\":\"gdt\",\"appid\":\"a\",\"placeid\":\"p\"}]}")
                .commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity splash = start(new Intent().putExtra("EXTRA_BUNDLE", "{}").putExtra("INTENT_FROM", "notification"));

        // Nothing has started after 1000 ms of looper time; after 1500 ms more, 2500 ms in all,
        // the main screen has, so the delay lies above 1000 ms and at most 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(PKG + "MainViewpagerActivity", main.getComponent().getClassName());
        // The extras given to the splash reach the main screen unchanged.
        assertEquals("notification", main.getStringExtra("INTENT_FROM"));
        assertEquals("{}", main.getStringExtra("EXTRA_BUNDLE"));
    }
}
