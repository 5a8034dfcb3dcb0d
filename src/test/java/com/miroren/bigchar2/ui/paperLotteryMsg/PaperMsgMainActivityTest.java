/*
 * Tests the paper message main screen against a fresh replacement server. It also provides
 * freshAppAgainstServer and waitFor, which the other paper tests import. Before each test the DAO
 * and session singletons are dropped and default preferences are seeded from the server's app
 * settings. Tests then open the screen with a show type and drive refresh, paging, follow buttons
 * or the load-columnists message, polling until the expected state appears. waitFor idles the main
 * looper and re-checks every 20 ms for up to ten seconds, which lets results posted from
 * background work reach the views.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.adapter.PaperLotteryMsgAdapter;
import com.miroren.lottery.common.bean.ItemInfo;
import com.miroren.lottery.common.bean.PaperLotteryMsg;
import com.miroren.lottery.database.ColumnistDao;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.database.PaperLotteryMsgDao;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;
import user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class PaperMsgMainActivityTest {

    @Before
    public void pointAtServer() {
        freshAppAgainstServer();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /** Points the app at a fresh replacement server and drops the singletons a previous test left on its old files. */
    static void freshAppAgainstServer() {
        // Each listed class keeps a static field named "instance", so nulling it keeps the next
        // use from reaching objects built for the previous test. Clearing the current user starts
        // the session logged out.
        for (Class<?> c : new Class<?>[]{PaperLotteryMsgDao.class, ColumnistDao.class, LotteryNumbersDao.class, LotteryInfoFacadeImpl.class})
            ReflectionHelpers.setStaticField(c, "instance", null);
        ReflectionHelpers.setStaticField(UserSession.class, "currentUser", null);
        // The paper screen's pages start through LocalActivityManager; under Robolectric the SDK
        // sandbox check on that path needs a system service it lacks, so the check's flag is off.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // Replacing the static FEATURE_FLAGS makes every check of that flag read the overridden
        // false.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        android.content.SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Every server app setting is written as a string in the default preferences, so the app
        // reads this server's settings.
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) ed.putString(e.getKey(), e.getValue());
        // The first-time flag is cleared. commit rather than apply makes sure the values are
        // written before any activity is built.
        ed.putBoolean("plmsg_first_time", false).commit();
    }

    /** The strip list starts from the local copy, then adds the server's newer and older strip messages. */
    @Test
    public void stripListShowsLocalThenNewerAndOlderServerMessages() {
        // One strip message, saved locally under the all tag with a local serial, so the screen
        // shows exactly one message before any server call.
        PaperLotteryMsg middle = new PaperLotteryMsg();
        middle.setTitle("第26147期长条");
        middle.setText("26147期参考");
        middle.setSource(2);
        middle.setPicName("upload/paper/26147_2.png");
        middle.setPicNameCompress("upload/paper/26147_2_s.png");
        middle.setCreated("1796688000000");
        middle.setColumnist("老周说号");
        middle.setLocalSerial(2644);
        PaperLotteryMsgDao.getInstance(RuntimeEnvironment.getApplication()).save(middle, "requsttag_all");

        PaperMsgMainActivity activity = open(1).get();
        // At first only the local copy is shown.
        waitFor(() -> shown(activity).size() == 1);

        // Refreshing adds the server's newer strip messages: two arrive, making three.
        activity.refreshMessages();
        waitFor(() -> shown(activity).size() == 3);
        // Loading older messages adds three more, making six.
        activity.loadOlderMessages();
        waitFor(() -> shown(activity).size() == 6);
        List<PaperLotteryMsg> all = shown(activity);
        // Every shown message must be a strip (source 2). Created times must fall strictly from
        // first to last, so the merge keeps newest-first order and no two entries share a time.
        for (int i = 0; i < all.size(); i++) {
            assertEquals(2, all.get(i).getSource());
            if (i > 0) assertTrue(Long.parseLong(all.get(i - 1).getCreated()) > Long.parseLong(all.get(i).getCreated()));
        }
    }

    /** Following a columnist is kept on the server and in the local list after the screen is reopened. */
    @Test
    public void followAndUnfollowStickAfterReopening() {
        // The follow test runs as the seeded coin-system user, written into the login preferences
        // before any screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("loginstatus", true)
                .putString("coinsystem_user", "{\"id\":1000001,\"username\":\"老彩民\",\"coinCount\":0,\"refererId\":0,\"referTime\":0}")
                .commit();

        // The first pass follows and the second unfollows. Each is checked after a full reopen, so
        // the state must come from the server or local storage and not from the old adapter.
        for (boolean follow : new boolean[]{true, false}) {
            ActivityController<PaperMsgMainActivity> screen = open(1);
            ListView list = (ListView) screen.get().findViewById(R.id.columnist_listView);
            // The columnist list is complete once it holds two rows.
            waitFor(() -> list.getAdapter().getCount() == 2);
            int row = indexOf(list, "老周说号");
            // getView builds a fresh row for the item. Clicking its follow button must change the
            // adapter item, which the next line waits for.
            list.getAdapter().getView(row, null, list).findViewById(R.id.columnist_follow_bt).performClick();
            waitFor(() -> ((ItemInfo) list.getAdapter().getItem(row)).isChecked() == follow);
            // The first screen is destroyed before the next opens, so only one instance is alive
            // when the reopened list is read.
            screen.pause().stop().destroy();

            ListView reopened = (ListView) open(1).get().findViewById(R.id.columnist_listView);
            waitFor(() -> reopened.getAdapter().getCount() == 2);
            assertEquals(follow, ((ItemInfo) reopened.getAdapter().getItem(indexOf(reopened, "老周说号"))).isChecked());
        }
    }

    /** After the display mode changes, columnists that are loaded again reach the list on screen. */
    @Test
    public void columnistsLoadedAfterAModeChangeReachTheListShown() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("loginstatus", true)
                .putString("coinsystem_user", "{\"id\":1000001,\"username\":\"老彩民\",\"coinCount\":0,\"refererId\":0,\"referTime\":0}")
                .commit();
        PaperMsgMainActivity screen = open(1).get();
        ListView list = (ListView) screen.findViewById(R.id.columnist_listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The mode rows are looked up in the same parent as the columnist list.
        android.view.View modes = (android.view.View) list.getParent();
        // Switching to simple mode and back to picture mode is the mode change under test. Idling
        // lets its posted work finish.
        modes.findViewById(R.id.papermsg_simple_row).performClick();
        modes.findViewById(R.id.papermsg_pic_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The observer is registered only after the mode change, so it reports only on the reload
        // that follows.
        AtomicBoolean told = new AtomicBoolean();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.set(true);
            }
        });
        // Sends the load-columnists message straight to the screen's handler. The test passes only
        // if the adapter on screen is told of new data.
        screen.handler.sendEmptyMessage(PaperMsgMainActivity.MSG_LOAD_COLUMNISTS);
        waitFor(told::get);
    }

    /**
     * Linear search by item title. It throws AssertionError instead of returning -1, so a missing
     * columnist fails at once.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((ItemInfo) list.getAdapter().getItem(i)).getTitle())) return i;
        throw new AssertionError(name + " not listed");
    }

    /**
     * The show type goes in as a string extra. setup runs the activity through create, start,
     * resume and visible, so its views exist on return.
     */
    private static ActivityController<PaperMsgMainActivity> open(int showType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperMsgMainActivity.class).putExtra("msgshowtype", String.valueOf(showType));
        return Robolectric.buildActivity(PaperMsgMainActivity.class, intent).setup();
    }

    /**
     * The strip list's messages as the adapter holds them when called.
     */
    private static List<PaperLotteryMsg> shown(PaperMsgMainActivity a) {
        return ((PaperLotteryMsgAdapter) ((RecyclerView) a.findViewById(R.id.papermsg_list)).getAdapter()).getMessages();
    }

    /**
     * The deadline is 10 s after the call. A condition that is already true returns after one
     * idle; otherwise the loop keeps checking until the deadline passes.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs callbacks already posted to the main thread, so results from
            // background work are visible to the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The 20 ms sleep lets background threads progress; an interrupt becomes a test
            // failure.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
