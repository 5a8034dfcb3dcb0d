/*
 * Starts the update service once under Robolectric and checks that it schedules a wake-up alarm in
 * the future whose pending intent starts the same service, and that cancelAlarm removes it again.
 * Server settings go into the default preferences first. The alarm may be set asynchronously, so
 * the test idles the main looper and sleeps until the shadow alarm manager records one.
 */
package com.miroren.lottery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Map;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void eachStartSchedulesTheNextCheckOfTheServiceItself() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        // create followed by startCommand with flags 0 and start id 1 runs the service as one
        // start request from the system would.
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        // Waits up to 100 rounds of a looper idle plus a 20 ms sleep, about 2 seconds, for the
        // first scheduled alarm.
        for (int i = 0; i < 100 && shadowAlarms().peekNextScheduledAlarm() == null; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The next check must lie strictly after the current time.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        ShadowPendingIntent pending = shadowOf(alarm.operation);
        // Either kind of service pending intent is accepted.
        assertTrue(pending.isService() || pending.isForegroundService());
        assertEquals(UpdateService.class.getName(), pending.getSavedIntent().getComponent().getClassName());

        // After cancelling, no alarm may be left scheduled.
        UpdateService.cancelAlarm();
        assertEquals(null, shadowAlarms().peekNextScheduledAlarm());
    }

    /**
     * Returns the Robolectric shadow of the application's alarm manager, which records scheduled
     * alarms instead of firing them.
     */
    private static ShadowAlarmManager shadowAlarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }
}
