/*
 * Exercises the draw table fragment in a bare host activity against the local ReplacementServer.
 * Setup clears cached files and stored draws and points the app at the server. It also resets the
 * stored number version of every lottery type to 0, so each test starts with a fresh download. The
 * helpers then show the fragment and wait, pumping the main looper, until its adapter holds more
 * than 20 rows. The tests click the fragment's action bar, its settings, type and share popups and
 * its dialogs, and then check the rows the adapter builds.
 */
package com.miroren.bigchar2.ui.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.miroren.bigchar2.FileProviderCache;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.more.MoreKaijiangActivity;
import com.miroren.forum.AdWebViewActivity;
import com.miroren.lottery.adapter.DemoNumbersAdapter;
import com.miroren.lottery.adapter.DltNumberAdapter;
import com.miroren.lottery.adapter.LhcNumberAdapter;
import com.miroren.lottery.adapter.NumbersBaseAdapter;
import com.miroren.lottery.adapter.PlwNumberAdapter;
import com.miroren.lottery.adapter.QlcNumberAdapter;
import com.miroren.lottery.adapter.QxcNumberAdapter;
import com.miroren.lottery.adapter.SsqNumbersAdapter;
import com.miroren.lottery.adapter.ThreeDNumbersAdapter;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.tugui.tuya.TuyaActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class NumbersListFragmentTest {

    /**
     * Stops the server after every test so the next one starts its own.
     */
    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /** Host with the layout id the fragment's settings popup is anchored to. */
    public static class Host extends FragmentActivity {
        /**
         * Generated once per class load so the frame id cannot clash with any layout id.
         */
        static final int FRAME = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            // The fragment's settings popup is anchored to this id, so the host must provide it.
            root.setId(R.id.mainlinearlayout);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(FRAME);
            // The frame gets a fixed 480×1600 size instead of wrapping its content.
            root.addView(frame, new LinearLayout.LayoutParams(480, 1600));
            setContentView(root);
        }
    }

    private SharedPreferences prefs;

    @Before
    public void pointAtServer() throws Exception {
        // Clears cached files so a share test cannot reuse a file written by an earlier one.
        FileProviderCache.clear();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        // With no stored draws and every version at 0, each test's first load must fetch from the
        // server.
        LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        for (int type : new int[]{1, 2, 4, 5, 6, 7, 8}) {
            LotteryConfig.saveLotteryNumberVersion(type, 0);
        }
    }

    /**
     * Pumps the main looper up to 400 times with 25 ms pauses, about 10 s in all, because
     * background loads post their results there. The final idle and assert fail the test with an
     * assertion if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * commitNow attaches the fragment and creates its view before returning, so callers can use
     * its views and list at once.
     */
    static NumbersListFragment show() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        NumbersListFragment fragment = new NumbersListFragment();
        host.getSupportFragmentManager().beginTransaction().add(Host.FRAME, fragment).commitNow();
        return fragment;
    }

    /**
     * The list wraps its adapter in a HeaderViewListAdapter when it has header or footer views;
     * unwrapping gives the table's own NumbersBaseAdapter either way.
     */
    static NumbersBaseAdapter adapter(NumbersListFragment fragment) {
        ListAdapter a = fragment.listView.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return (NumbersBaseAdapter) a;
    }

    /**
     * More than 20 rows is taken to mean the server's draws are shown, not just an empty or
     * partial list.
     */
    static NumbersBaseAdapter loaded(NumbersListFragment fragment) throws InterruptedException {
        waitFor(() -> fragment.listView.getAdapter() != null && adapter(fragment).getCount() > 20);
        return adapter(fragment);
    }

    /**
     * Passing null as the recycled view makes the adapter build a fresh row each time, so it
     * reflects the current settings.
     */
    static View row(NumbersListFragment fragment, int position) {
        return adapter(fragment).getView(position, null, fragment.listView);
    }

    @Test
    public void eachTypeShowsItsOwnDrawsInItsOwnRowLayout() throws Exception {
        // The three arrays are parallel: lottery type, its expected adapter class, and how many
        // numbers one of its draws has.
        int[] types = {1, 2, 4, 5, 6, 7, 8};
        Class<?>[] adapters = {QxcNumberAdapter.class, PlwNumberAdapter.class, DltNumberAdapter.class,
                ThreeDNumbersAdapter.class, QlcNumberAdapter.class, SsqNumbersAdapter.class, LhcNumberAdapter.class};
        int[] drawnNumbers = {7, 5, 7, 3, 8, 7, 7};
        for (int i = 0; i < types.length; i++) {
            LotteryConfig.setLotteryType(types[i]);
            NumbersListFragment fragment = show();
            NumbersBaseAdapter adapter = loaded(fragment);
            assertEquals(adapters[i], adapter.getClass());

            // The test treats the second-to-last position as the newest draw and checks it against
            // the first row the database returns for that type.
            Lotterynumbers newest = adapter.getItem(adapter.getCount() - 2);
            assertEquals(types[i], newest.getType());
            assertEquals(drawnNumbers[i], newest.getNumbers().length);
            List<Lotterynumbers> stored = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication())
                    .listByLottery(types[i], 0, 1);
            assertEquals(stored.get(0).getIssue(), newest.getIssue());
            View row = row(fragment, adapter.getCount() - 2);
            // The row's first number cell shows the draw's first number.
            assertEquals(newest.getNumbers()[0], ((TextView) row.findViewById(R.id.first)).getText().toString());
        }
    }

    @Test
    public void newerDrawAppearsAfterRefreshAndOlderOnesAfterLoadMore() throws Exception {
        // With descending order on, the adapter shows the newest draw near the top, while
        // fragment.numbers stays oldest first.
        prefs.edit().putBoolean("show_desc", true).commit();
        LotteryConfig.setLotteryType(2);
        NumbersListFragment fragment = show();
        loaded(fragment);
        String newest = fragment.numbers.get(fragment.numbers.size() - 2).getIssue();
        // The next issue is the newest plus one, e.g. 26347 → 26348, so the added draw sorts after
        // every existing one.
        String next = String.valueOf(Integer.parseInt(newest) + 1);
        ReplacementServer.platform().addDraw(2, next, "2026-12-14", "1,2,3,4,5", "99999");

        fragment.onRefresh();
        // The refresh runs off the main thread; the wait lasts until the added issue is the newest
        // entry.
        waitFor(() -> next.equals(fragment.numbers.get(fragment.numbers.size() - 2).getIssue()));
        // In descending order the newest draw sits at adapter position 1.
        assertEquals(next, adapter(fragment).getItem(1).getIssue());

        String oldest = fragment.numbers.get(0).getIssue();
        int shown = fragment.numbers.size();
        fragment.onLoadMore();
        waitFor(() -> fragment.numbers.size() > shown);
        // Load more must prepend older draws; issues are compared as strings, which orders
        // equal-length digit issues numerically.
        assertTrue(fragment.numbers.get(0).getIssue().compareTo(oldest) < 0);
    }

    @Test
    public void aRefreshBeforeTheFirstLoadIsShownLeavesTheAppRunning() throws Exception {
        LotteryConfig.setLotteryType(2);
        // Thread-safe list, because the handler can be called from background threads while the
        // test thread reads it.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from every thread instead of letting them end the run, so a
        // crash on a background thread is seen here.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            NumbersListFragment fragment = show();
            // The main looper does not run, so the first load has stored the draws but not yet set the list.
            for (int i = 0; i < 400 && LotteryConfig.getLotteryNumberVersion(2) == 0; i++) {
                Thread.sleep(25);
            }
            fragment.onRefresh();
            // Gives a crash up to 1.5 s (60 × 25 ms) to show up after the early refresh.
            for (int i = 0; i < 60 && crashes.isEmpty(); i++) {
                Thread.sleep(25);
            }
            // Comparing the text with "[]" makes a failure print the collected exceptions.
            assertEquals("[]", crashes.toString());
            loaded(fragment);
        } finally {
            // Restores the previous handler even when an assertion fails, so later tests keep
            // normal crash handling.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void eachSettingChangesWhatTheTableShows() throws Exception {
        LotteryConfig.setLotteryType(1);
        NumbersListFragment fragment = show();
        NumbersBaseAdapter adapter = loaded(fragment);
        // Second-to-last position, as above, holds the newest draw.
        int newest = adapter.getCount() - 2;
        Lotterynumbers draw = adapter.getItem(newest);
        // Opening the settings button creates the settingsPopup whose rows are clicked below.
        fragment.getView().findViewById(R.id.actionbar_setting_bt).performClick();
        View popup = fragment.settingsPopup.getContentView();

        assertEquals(View.VISIBLE, row(fragment, newest).findViewById(R.id.week).getVisibility());
        popup.findViewById(R.id.more_jiangbiao_showweek_row).performClick();
        assertEquals(View.GONE, row(fragment, newest).findViewById(R.id.week).getVisibility());

        popup.findViewById(R.id.more_jiangbiao_showdate_row).performClick();
        assertEquals(View.GONE, row(fragment, newest).findViewById(R.id.date).getVisibility());

        assertEquals(draw.getIssue(), ((TextView) row(fragment, newest).findViewById(R.id.serial)).getText().toString());
        ImageView generalSerial = popup.findViewById(R.id.more_jiangbiao_generalserial_img);
        // The general serial option starts checked, so the serial cell shows the issue; unchecking
        // it switches the cell to the draw's special number and the icon to the off image.
        assertEquals(R.drawable.more_check_on, shadowOf(generalSerial.getDrawable()).getCreatedFromResId());
        popup.findViewById(R.id.more_jiangbiao_generalserial_row).performClick();
        assertEquals(draw.getSpecialNumber(), ((TextView) row(fragment, newest).findViewById(R.id.serial)).getText().toString());
        assertEquals(R.drawable.more_check_off, shadowOf(generalSerial.getDrawable()).getCreatedFromResId());

        popup.findViewById(R.id.more_jiangbiao_showserial_row).performClick();
        assertEquals(View.GONE, row(fragment, newest).findViewById(R.id.headerlayout).getVisibility());

        // Setting the seek bar to 0 must change the number text size; the sizes are compared with
        // a 0.01 tolerance.
        float size = ((TextView) row(fragment, newest).findViewById(R.id.first)).getTextSize();
        ((SeekBar) popup.findViewById(R.id.change_numbersize_seekBar)).setProgress(0);
        assertNotEquals(size, ((TextView) row(fragment, newest).findViewById(R.id.first)).getTextSize(), 0.01f);

        // Turning on descending order moves the newest draw to adapter position 1.
        popup.findViewById(R.id.more_jiangbiao_desc_row).performClick();
        assertEquals(draw.getIssue(), adapter(fragment).getItem(1).getIssue());
    }

    @Test
    public void choosingALotteryShowsThatLotterysTable() throws Exception {
        LotteryConfig.setLotteryType(1);
        NumbersListFragment fragment = show();
        loaded(fragment);
        fragment.getView().findViewById(R.id.topbar_title).performClick();
        // Choosing the ssq row sets type 7, and the table reloads with the SsqNumbersAdapter.
        fragment.typePopup.getContentView().findViewById(R.id.lottery_ssq_row).performClick();

        assertEquals(7, LotteryConfig.getLotteryType());
        waitFor(() -> adapter(fragment) instanceof SsqNumbersAdapter && adapter(fragment).getCount() > 20);
    }

    @Test
    public void moreActionsSearchResetAndShare() throws Exception {
        LotteryConfig.setLotteryType(1);
        NumbersListFragment fragment = show();
        loaded(fragment);
        LotteryNumbersDao dao = LotteryNumbersDao.getInstance(RuntimeEnvironment.getApplication());
        // Stores a type 6 draw with version 3 so the reset can be seen to zero both, while the
        // table shows type 1.
        dao.replaceNumber(6, "2020001", "1,2,3,4,5,6,7+8", "2020-01-01", "1");
        LotteryConfig.saveLotteryNumberVersion(6, 3);
        ShadowActivity host = shadowOf(fragment.getActivity());
        View share = fragment.getView().findViewById(R.id.actionbar_share_bt);

        NumbersBaseAdapter before = adapter(fragment);
        share.performClick();
        fragment.sharePopup.getContentView().findViewById(R.id.action_resetJiangbiao_row).performClick();
        assertEquals(0, LotteryConfig.getLotteryNumberVersion(6));
        assertTrue(dao.listByLottery(6, 0, 10).isEmpty());
        // Compared by identity: the reset must install a new adapter, which then loads more than
        // 20 rows again.
        waitFor(() -> adapter(fragment) != before && adapter(fragment).getCount() > 20);

        share.performClick();
        fragment.sharePopup.getContentView().findViewById(R.id.action_souma_row).performClick();
        // The search row must start some activity; only its presence is checked.
        assertNotNull(host.getNextStartedActivity());

        share.performClick();
        fragment.sharePopup.getContentView().findViewById(R.id.action_share_row).performClick();
        Intent chooser = host.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, which must target a fixed package and carry a
        // stream extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", send.getComponent().getPackageName());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.performClick();
        fragment.sharePopup.getContentView().findViewById(R.id.action_kaijiangsetting_row).performClick();
        assertEquals(MoreKaijiangActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * No lottery type is set here; the save button asks with a dialog whether to open the drawing
     * screen or its web version.
     */
    @Test
    public void huaguiChooserOpensAppOrWebVersion() throws Exception {
        NumbersListFragment fragment = show();
        ShadowActivity host = shadowOf(fragment.getActivity());
        fragment.getView().findViewById(R.id.actionbar_save_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button click is delivered through a handler message, so the looper must run
        // before the start can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TuyaActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

        fragment.getView().findViewById(R.id.actionbar_save_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = host.getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web address must carry the app's version code as a query parameter.
        assertTrue(web.getStringExtra("url").contains("appVersionCode="));
    }

    @Test
    public void colourSettingsArePreviewedAndThenAppliedToTheTable() throws Exception {
        LotteryConfig.setLotteryType(1);
        NumbersListFragment fragment = show();
        loaded(fragment);
        fragment.getView().findViewById(R.id.actionbar_setting_bt).performClick();
        fragment.settingsPopup.getContentView().findViewById(R.id.more_jiangbiao_colorsetting_row).performClick();
        ColorSettingDialog dialog = (ColorSettingDialog) ShadowDialog.getLatestDialog();
        // The colour expected as the alternating row colour after choosing the third skin.
        int night = Color.rgb(53, 53, 60);

        dialog.findViewById(R.id.skin_type3).performClick();
        ListView preview = dialog.findViewById(R.id.numbers_demo_listview);
        // The dialog's preview list takes the chosen colour before confirming.
        assertEquals(night, ((DemoNumbersAdapter) preview.getAdapter()).getAltRowColor());
        dialog.findViewById(R.id.gaolat_confirm_row).performClick();

        // Once confirmed, the table's row at position 1 uses the same background colour.
        assertEquals(night, ((ColorDrawable) row(fragment, 1).getBackground()).getColor());
    }

    @Test
    public void aRecycledRowShowsItsOwnDrawWhenTheDrawHasNoSpecialNumber() throws Exception {
        LotteryConfig.setLotteryType(2);
        // A draw with an empty special number, newer than the server's others, so it becomes the
        // newest row.
        ReplacementServer.platform().addDraw(2, "26348", "2026-12-14", "6,7,8,9,0", "");
        NumbersListFragment fragment = show();
        NumbersBaseAdapter adapter = loaded(fragment);
        int newest = adapter.getCount() - 2;
        assertEquals("26348", adapter.getItem(newest).getIssue());

        // Reuses the view built for the previous row as the recycled view, so the row must be
        // fully refilled with its own numbers.
        View row = adapter.getView(newest, row(fragment, newest - 1), fragment.listView);
        assertEquals("6", ((TextView) row.findViewById(R.id.first)).getText().toString());
        // "6,7,8,9,0" must show 6 in the first cell and 0 in the fifth, not values left over from
        // the recycled row.
        assertEquals("0", ((TextView) row.findViewById(R.id.fifth)).getText().toString());
    }
}
