/*
 * Runs the two start-up checks on a plain Activity, each with default preferences seeded first.
 * The update check is given a JSON updatesetting2 and must send exactly one local "update"
 * broadcast whose apkVersion extra repeats the JSON's version. The login check is given a check
 * time one day old and must show an alert dialog with the expected title.
 */
package com.miroren.lottery.constant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The checks the main screen runs at start (update check, daily login prompt), called by name. */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest {

    @Test
    public void aNewerVersionInTheUpdateSettingIsAnnounced() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The version field, 140, is the number the broadcast extra must carry.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("updatesetting2",
                "{\"allenable\":true,\"version\":140,\"versionShort\":\"9.2\",\"changelog\":\"c\",\"installUrl\":\"u\"}").commit();
        final List<Integer> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, which would fail the version check below.
                announced.add(intent.getIntExtra("apkVersion", 0));
            }
        }, new IntentFilter("update"));

        Class.forName("com.miroren.lottery.constant.AdHelper").getMethod("checkAppUpdate", Context.class).invoke(null, activity);
        // Delivers any broadcast queued for the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, announced.size());
        assertEquals(140, (int) announced.get(0));
    }

    @Test
    public void aGuestIsAskedToLogInOnceADay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The last check time is set 24 hours back, so the daily prompt is due.
        prefs.edit().putLong("timeforlogincheck", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();

        Class.forName("com.miroren.lottery.constant.ShareLoginHelper")
                .getMethod("checkDailyLogin", SharedPreferences.class, Context.class).invoke(null, prefs, activity);

        assertEquals("登录提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
