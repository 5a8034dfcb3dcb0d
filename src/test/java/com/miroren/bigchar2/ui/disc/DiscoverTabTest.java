/*
 * Robolectric tests of the Discover tab. open starts the replacement server, copies its app
 * settings into the default preferences, adds DiscMainFragment to a bare FragmentActivity and
 * waits until the discover container shows its links. Tests then find views by id or by shown
 * text, tap them and read the intent the host activity started. Each tap consumes one started
 * intent, so each check sees only the start its own tap caused.
 */
package com.miroren.bigchar2.ui.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.GaolatHowDowloadActivity;
import com.miroren.bigchar2.ui.paperLotteryMsg.PaperMsgMainActivity;
import com.miroren.forum.AdWebViewActivity;
import com.miroren.forum.NewGaolatWebViewActivity;
import com.miroren.lottery.tugui.tuya.TuyaActivity;
import com.umeng.comm.core.constants.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** The Discover tab (discover page and tool board) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {

    private String base;
    private FragmentActivity host;
    private DiscMainFragment disc;

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    private void open() {
        open(false);
    }

    /** configFirst: the config is fetched before the tab opens, as the main screen does at start. */
    private void open(boolean configFirst) {
        base = ReplacementServer.start();
        // Cleared so the wait below passes only once this run's config fetch has set it again.
        Constants.WEB_DISC_LINK_CONFIG_NEW = null;
        Constants.OUT_SIDE_SERVER_URL = ReplacementServer.appSettings().get("lottery_server_lundao_url");
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) edit.putString(e.getKey(), e.getValue());
        // Written after the loop, so this value replaces any configVersion the settings carried.
        edit.putString("configVersion", "0").commit();
        if (configFirst) {
            com.miroren.lottery.util.DataRefresher.refreshAll();
            waitFor(() -> Constants.WEB_DISC_LINK_CONFIG_NEW != null);
        }
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        disc = new DiscMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, disc).commitNow();
        // The links arrive after the fragment is added, so this polls until exactly two are shown.
        waitFor(() -> linkCount() == 2);
    }

    private int linkCount() {
        LinearLayout container = host.findViewById(R.id.disc_container);
        // Returns -1 while the container is not yet inflated; otherwise one child is left out of
        // the count, so three children give 2.
        return container == null ? -1 : container.getChildCount() - 1;
    }

    static void waitFor(BooleanSupplier done) {
        // Each round advances the paused main looper clock by 50 ms, running due and delayed
        // posts, then sleeps 25 ms so server threads can answer. After 200 rounds, about 10 s of
        // looper time, the final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static TextView findText(View v, String text) {
        // Searches depth-first, parent before children, in child order, and returns the first
        // TextView whose whole text equals the argument, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the view that shows the text, as a finger would: the nearest clickable ancestor takes it. */
    private Intent tap(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // If no ancestor has a click listener, the climb runs off the top of the view tree and
        // throws, ending the test.
        v.performClick();
        // getNextStartedActivity removes the intent it returns and gives null when the tap started
        // nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void discoverPageShowsTheConfiguredLinksAndDrawInfo() {
        open();
        Intent link = tap(host.findViewById(R.id.disc_container), "七星彩开奖");
        assertEquals(NewGaolatWebViewActivity.class.getName(), link.getComponent().getClassName());
        // The link's url extra must point at this run's server base plus the configured draws
        // path.
        assertEquals(base + "/LotteryPlatform/page/draws?lottery=1", link.getStringExtra("url"));
        TextView qxc = host.findViewById(R.id.disc_live_countdowntime_qxc);
        // Waits for the qxc countdown to show one of its two expected texts, which needs draw info
        // from the server and advancing looper time.
        waitFor(() -> qxc.getText().toString().contains("秒") || qxc.getText().toString().contains("直播中"));

        host.findViewById(R.id.nav_gaolat_live).performClick();
        assertEquals(GaolatLiveLotteryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.actionbar_record_bt).performClick();
        assertEquals(GaolatHowDowloadActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(host.findViewById(R.id.recommend_layout), "更多");
        // Tapping the more link moves the tool pager to its second item.
        assertEquals(1, ((ViewPager) host.findViewById(R.id.disc_tool_root_container)).getCurrentItem());
    }

    @Test
    public void toolBoardTilesOpenAClassAWebPageOrAnOutsidePage() {
        // Fetches the config before the tab opens, so the tool board is built from the configured
        // sections.
        open(true);
        disc.changeSelectedTab(1);
        waitFor(() -> host.findViewById(R.id.tool_item_list_layout) != null);
        LinearLayout board = host.findViewById(R.id.tool_item_list_layout);
        // The section title appears only once the configured board is filled, so waiting for it
        // rules out checking an empty board.
        waitFor(() -> findText(board, "网页工具") != null);
        // each section is its title row, its name and the container that holds its tiles
        assertTrue(((ViewGroup) board.getChildAt(2)).getChildCount() > 0);

        assertEquals(TuyaActivity.class.getName(), tap(board, "涂鸦").getComponent().getClassName());
        Intent web = tap(board, "七星彩走势");
        assertEquals(AdWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Web tiles open AdWebViewActivity on a draws page of the server; the url itself is the
        // failure message.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(base + "/LotteryPlatform/page/draws?"));
        Intent outside = tap(board, "排列五开奖");
        assertEquals(NewGaolatWebViewActivity.class.getName(), outside.getComponent().getClassName());
        Intent paper = tap(board, "报纸");
        assertEquals(PaperMsgMainActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("2", paper.getStringExtra("msgshowtype"));
        // Tapping configured tiles records them in the recent-tools list that ToolboardConfig
        // keeps.
        assertTrue(ToolboardConfig.getLastUseItemsNew().contains(502));
    }

    @Test
    public void fixedToolsOpenByIndex() {
        open();
        host.findViewById(R.id.tool_tuya).performClick();
        assertEquals(TuyaActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The tab's first child fragment holds the fixed tools.
        DiscTwoFragment page = (DiscTwoFragment) disc.getChildFragmentManager().getFragments().get(0);
        page.openToolByIndex(0);
        // Both intents are taken before any assert, because each getNextStartedActivity call
        // consumes one start.
        Intent strip = shadowOf(host).getNextStartedActivity();
        page.openToolByIndex(1);
        Intent paper = shadowOf(host).getNextStartedActivity();
        assertEquals(PaperMsgMainActivity.class.getName(), strip.getComponent().getClassName());
        assertEquals("1", strip.getStringExtra("msgshowtype"));
        assertEquals("2", paper.getStringExtra("msgshowtype"));
        // tool indexes are not config seqs: they stay out of the configured recent-tools list
        assertFalse(ToolboardConfig.getLastUseItemsNew().contains(1));
        page.openToolByIndex(2);
        // Index 2 opens a web page under the server's page path.
        assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("url").startsWith(base + "/LotteryPlatform/page/"));
    }
}
