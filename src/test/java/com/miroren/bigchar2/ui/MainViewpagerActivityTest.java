/*
 * Tests the main screen against the replacement server. Each test writes the server's settings
 * into the default preferences, then builds the screen by class name and keeps its controller in
 * main, so the teardown can destroy it and stop the server. One test drives the bottom tabs and
 * the menu grid, one seeds a newer version in the server config and waits for the update dialog,
 * and one waits for a data version change to empty the local draw table. Server answers come on
 * other threads, so the waiting tests sleep and run the main looper in bounded loops.
 */
package com.miroren.bigchar2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.util.DataRefresher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import server.ReplacementServer;

/** The main screen, looked up by name, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainViewpagerActivityTest {

    private static final String MAIN = "com.miroren.bigchar2.ui.MainViewpagerActivity";

    private ActivityController<? extends Activity> main;

    /**
     * main stays null when a test fails before start, hence the check.
     */
    @After
    public void stopServer() {
        // Its receivers sit in the process-wide LocalBroadcastManager until the screen is destroyed.
        if (main != null) main.pause().stop().destroy();
        ReplacementServer.stop();
    }

    /**
     * Marks the privacy policy accepted under "pravatepolicy" and copies each server setting as a
     * string preference; commit writes synchronously, so the screen built next reads them.
     */
    private static SharedPreferences pointedAtTheServer() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SharedPreferences.Editor edit = prefs.edit().putBoolean("pravatepolicy", true);
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) edit.putString(e.getKey(), e.getValue());
        edit.commit();
        return prefs;
    }

    private Activity start() throws Exception {
        // setup runs the screen through create, start, resume and visible; the controller is kept
        // in the field for the teardown.
        main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class)).setup();
        return main.get();
    }

    private static int id(Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    @Test
    public void tabsAndTheMenuGrid() throws Exception {
        SharedPreferences prefs = pointedAtTheServer();
        Activity main = start();
        ViewPager pager = main.findViewById(id(main, "id_viewpager"));
        // The pager holds five pages; the disc tab selects page 3, counting from 0, and only the
        // tapped tab stays selected.
        assertEquals(5, pager.getAdapter().getCount());
        main.findViewById(id(main, "id_tab_bottom_disc")).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(main.findViewById(id(main, "id_tab_bottom_disc")).isSelected());
        assertFalse(main.findViewById(id(main, "id_tab_bottom_lottery")).isSelected());

        // showMenu is called reflectively on the screen's class with item 0 and a null Menu; the
        // dialog it shows holds a grid of nine cells.
        Class.forName(MAIN).getMethod("showMenu", int.class, Menu.class).invoke(main, 0, null);
        GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(id(main, "gridview"));
        assertEquals(9, grid.getAdapter().getCount());
        // Cell 5 turns on keep_screen_wake; after the menu is shown again, cell 6 turns on
        // no_actionbar_mode, which hides the bottom tab bar and shows the menu button.
        grid.performItemClick(null, 5, 5);
        assertTrue(prefs.getBoolean("keep_screen_wake", false));
        Class.forName(MAIN).getMethod("showMenu", int.class, Menu.class).invoke(main, 0, null);
        grid.performItemClick(null, 6, 6);
        assertTrue(prefs.getBoolean("no_actionbar_mode", false));
        assertEquals(View.GONE, main.findViewById(id(main, "ly_main_tab_bottom")).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(id(main, "ly_main_menu_bt")).getVisibility());
    }

    @Test
    public void aNewerVersionInTheConfigShowsTheUpdateDialogOnTheFirstStart() throws Exception {
        pointedAtTheServer();
        // The server config's updatesetting2 carries version 140; its versionShort "9.2" is the
        // title the dialog search below looks for.
        ReplacementServer.platform().setConfig("updatesetting2", "{\"allenable\":true,\"version\":140,"
                + "\"versionShort\":\"9.2\",\"changelog\":\"c\",\"installUrl\":\"\",\"versionUpdateType\":\"0\"}");
        // The config an earlier run fetched (the main screen fetches it on resume, after its update check).
        DataRefresher.refreshAll();
        // Waits up to 100 rounds of 50 ms, about five seconds, for the fetched config to contain
        // 140, running main-looper work each round.
        for (int i = 0; i < 100 && !ConfigManager.getInstance().getString("updatesetting2", "").contains("140"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity main = start();
        AlertDialog update = null;
        // Each round also moves the looper clock 100 ms so delayed posts run; the dialog is found
        // by title among all shown dialogs, not just the latest.
        for (int i = 0; i < 100 && update == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && "9.2".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) update = (AlertDialog) d;
            }
        }
        assertNotNull(update);
        assertTrue(update.isShowing());
        // The dialog's context wraps this very activity, so the dialog belongs to the screen that
        // was started.
        assertSame(main, ((ContextWrapper) update.getContext()).getBaseContext());
    }

    @Test
    public void aNewerDataVersionClearsTheLocalDraws() throws Exception {
        SharedPreferences prefs = pointedAtTheServer();
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());
        // Stores one draw for lottery 8, so the clearing can be seen once the screen has fetched
        // the data version.
        dao.replaceNumber(8, "1", "1,2,3", "2020-01-01", "");
        start();
        // data_version reads 0 until the screen stores the server's value; the test expects 1 and
        // listByLottery(8, 0, 10) to come back empty.
        for (int i = 0; i < 100 && prefs.getInt("data_version", 0) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, prefs.getInt("data_version", 0));
        assertEquals(0, dao.listByLottery(8, 0, 10).size());
    }
}
