/*
 * Starts the app's main screen against the local ReplacementServer and checks two things. Its draw
 * table loads more than 20 rows through the QxcNumberAdapter, and the draw-check UpdateService is
 * started. Server settings are copied into default preferences before the screen is built, so
 * every request goes to the local server. The controller is kept so teardown can destroy the
 * screen before the server stops.
 */
package com.miroren.bigchar2.ui.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.miroren.bigchar2.ui.MainViewpagerActivity;
import com.miroren.lottery.adapter.QxcNumberAdapter;
import com.miroren.lottery.service.UpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import server.ReplacementServer;

/** The draw table from the app's start screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartDrawTableTest {

    /**
     * Kept across the test so teardown can drive the screen through pause, stop and destroy.
     */
    private ActivityController<MainViewpagerActivity> main;

    @After
    public void stopServer() {
        // Its receivers sit in the process-wide LocalBroadcastManager until the screen is destroyed.
        if (main != null) main.pause().stop().destroy();
        // Stopped after the screen is destroyed, so no request still in flight from the screen
        // outlives the test's server.
        ReplacementServer.stop();
    }

    @Test
    public void theStartScreenShowsTheServersDrawsAndStartsTheDrawCheck() throws Exception {
        // Copies each setting the server exposes into default preferences and commits
        // synchronously, so the app reads them as soon as the screen starts.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        main = Robolectric.buildActivity(MainViewpagerActivity.class).setup();
        MainViewpagerActivity activity = main.get();
        NumbersListFragment table = null;
        // Looks for the draw table among the pager's fragments; if several matched, the last one
        // would be kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NumbersListFragment) table = (NumbersListFragment) f;
        }
        final NumbersListFragment fragment = table;
        // Polls until the list exists, has an adapter and holds more than 20 rows, i.e. the
        // server's draws have arrived; the helpers come from NumbersListFragmentTest.
        NumbersListFragmentTest.waitFor(() -> fragment.listView != null && fragment.listView.getAdapter() != null
                && NumbersListFragmentTest.adapter(fragment).getCount() > 20);
        assertTrue(NumbersListFragmentTest.adapter(fragment) instanceof QxcNumberAdapter);

        // Taking the next started service shows the screen asked the app to start the draw check.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
    }
}
