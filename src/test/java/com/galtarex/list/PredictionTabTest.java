/*
 * Runs the prediction tab's screens under Robolectric and checks each against what the same SDK
 * calls return directly: a screen is built, the test fetches the expected rows itself, then waits
 * until the screen's list shows the same ids in the same order. setUp runs
 * CommunityLogin.seededUser, loads the prediction settings into Constants and moves the peak
 * window. tearDown stops the ReplacementServer and puts back the logged-in user, the lottery and
 * the window, which are static and shared by every test. waitFor is the only synchronisation
 * between the test and the screens' replies.
 */
package com.galtarex.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galtarex.util.CommunityUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.miroren.lottery.common.util.TimeConfig;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.PredictionMainFragment;
import com.umeng.comm.ui.activities.UserListInfoActivity;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.common.ui.widgets.RefreshLvLayout;
import com.galtarex.prediction.PredictionListActivity;
import com.galtarex.prediction.PredictionSearchFragment;
import com.umeng.comm.ui.activities.PredictionFeedDetailActivity;
import com.galtarex.record.UserPredictionRecordDetailActivity;
import com.galtarex.record.PredictionRecordFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.miroren.bigchar2.ui.gaolat.CommunityLogin;

import server.ReplacementServer;

/** The prediction tab against the replacement server: its pages, the list activity, a ranking row's user, a record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PredictionTabTest {

    private CommunitySDK sdk;
    /**
     * Values saved before each test so tearDown can restore the static lottery and peak-window
     * settings.
     */
    private final String lottery = Constants.LOTTERY;
    private final String peakStart = TimeConfig.fastigiumStartTime;
    private final String peakEnd = TimeConfig.fastigiumEndTime;

    @Before
    public void setUp() throws Exception {
        // Inside the evening peak window (21:00-22:20) the pages load only once the user sees them; these tests
        // check what the pages load, so they run as outside it, whatever the hour.
        TimeConfig.fastigiumStartTime = "24:00:00";
        TimeConfig.fastigiumEndTime = "24:00:00";
        Application app = RuntimeEnvironment.getApplication();
        CommunityLogin.seededUser();
        sdk = CommunityFactory.getCommSDK(app);
        CommunityUtil.initPredictionSetting(app, sdk);
        // Blocks until the settings of the current lottery are stored under
        // "predictionSetting,lottery:" plus the lottery; later tests read type ids from that
        // entry.
        waitFor(() -> Constants.PREDICTIONSETTINGLIST.has("predictionSetting,lottery:" + Constants.LOTTERY));
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        // A new empty CommUser replaces the logged-in one so the next test does not inherit it.
        CommConfig.getConfig().loginedUser = new CommUser();
        // Constants.LOTTERY is static, so it is put back in case a screen changed it.
        Constants.LOTTERY = lottery;
        TimeConfig.fastigiumStartTime = peakStart;
        TimeConfig.fastigiumEndTime = peakEnd;
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then running every task queued on the paused main
     * looper, about five seconds in all; the last assert fails the test if the condition never
     * held. The sleep gives work on other threads time to post results, and idle delivers them on
     * the main thread.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the creatorId of each data row, skipping headers at the front and footers at the end
     * of the adapter; a missing list or adapter gives an empty list, so waitFor keeps polling.
     */
    static List<String> creators(ListView list) {
        List<String> ids = new ArrayList<>();
        if (list != null && list.getAdapter() != null) {
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                ids.add(((JSONObject) list.getAdapter().getItem(i)).optString("creatorId"));
            }
        }
        return ids;
    }

    /** The creators of a ranking list, in the order the server computes it. */
    private List<String> ranked(java.util.function.Consumer<Listeners.SimpleFetchListener<SimpleResponse>> call) throws Exception {
        // The reply comes through a callback, so it is held in an AtomicReference and waited for.
        AtomicReference<SimpleResponse> reply = new AtomicReference<>();
        call.accept(new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                reply.set(response);
            }
        });
        waitFor(() -> reply.get() != null);
        // Ids are taken in the order of the "items" array, so a screen matching them shows the
        // server's ranking order.
        JSONArray items = reply.get().mJsonObject.getJSONArray("items");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) ids.add(items.getJSONObject(i).getString("creatorId"));
        return ids;
    }

    /**
     * The lianhong ranking of a lottery and type, with 20 and "ycbd1" as the screens' list
     * arguments in these tests.
     */
    private List<String> lianHong(String lottery, int typeId) throws Exception {
        return ranked(l -> sdk.predictionLianHongList(lottery, typeId, 20, "ycbd1", l));
    }

    /**
     * Finds a view by its resource name through ResFinder; the generic findViewById casts it to
     * ListView.
     */
    private static ListView list(FragmentActivity host, String name) {
        return host.findViewById(ResFinder.getId(name));
    }

    @Test
    public void mainPageShowsTheMiracleListOfTheChosenLottery() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist before the waits.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PredictionMainFragment()).commitNow();
        List<String> first = lianHong(Constants.LOTTERY, 0);
        // The list must match the direct fetch for the current lottery and type 0.
        waitFor(() -> creators(list(host, "prediction_list_miracle_info_listview")).equals(first));

        // Taps the second lottery's switch on the main page.
        host.findViewById(ResFinder.getId("lottery_switch_button_two")).performClick();
        List<String> second = lianHong(Constants.LOTTERY2, 0);
        // The two rankings must differ, or the second wait could pass on the old list.
        assertNotEquals(first, second);
        waitFor(() -> creators(list(host, "prediction_list_miracle_info_listview")).equals(second));
    }

    @Test
    public void tappingAMiracleRowWithoutANumericRankDoesNotCrash() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentAdapter rows = new CommentAdapter(host);
        // listSeq is an empty string here, not a number.
        rows.addDatasOnly(java.util.Collections.singletonList(new JSONObject("{\"creator\":{\"id\":\"u1\",\"name\":\"n\"},"
                + "\"predictionTypeId\":0,\"listType\":1,\"listSeq\":\"\",\"lottery\":\"" + Constants.LOTTERY + "\"}")));
        View row = rows.getView(0, null, new ListView(host));
        // No assert follows: the test passes as long as the click throws nothing.
        row.findViewById(ResFinder.getId("umeng_comm_user_header_layout")).performClick();
    }

    @Test
    public void aReusedRankingRowShowsTheTitleOfAPlanWithoutAHitInItsPlainColour() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedListAdapter rows = new FeedListAdapter(host);
        // Plan HTML with one title slot filled by %s; the first row puts the title inside a
        // hitNumber span, the second leaves it plain.
        String plan = "<div class=\"dsbdtzxqTitle\"><span class=\"dsbdtzxqQS\">第26150期</span></div><div class=\"dsbdtzxqContent\">"
                + "<div class=\"List1 fa2\"><div class=\"List2_ct1\"><span class=\"ztjb\">%s</span></div><div class=\"List2_ct\"><span>601</span></div></div></div>";
        List<JSONObject> plans = new ArrayList<>();
        for (String title : new String[] {"<span class=\"hitNumber\">【杀一码】</span>", "【杀一码】"}) {
            JSONObject row = new JSONObject("{\"listType\":5,\"is_charge_fee\":\"false\"}");
            plans.add(row.put("predictionXqStr", String.format(plan, title)));
        }
        rows.addDatasOnly(plans);
        ListView list = new ListView(host);
        // Row 1 drawn into a fresh view gives the plain title colour to compare with later.
        View row = rows.getView(1, null, list);
        int plain = ((android.widget.TextView) row.findViewById(ResFinder.getId("predictionType1_type_name"))).getCurrentTextColor();
        row = rows.getView(0, null, list);
        android.widget.TextView title = row.findViewById(ResFinder.getId("predictionType1_type_name"));
        // A title inside a hitNumber span is shown in opaque red.
        assertEquals(0xffff0000, title.getCurrentTextColor());
        // Row 1 redrawn into row 0's view must show the plain text and lose the red, as happens
        // when a list reuses a row view.
        rows.getView(1, row, list);
        assertEquals("【杀一码】", title.getText().toString());
        assertEquals(plain, title.getCurrentTextColor());
    }

    @Test
    public void listActivityLotterySwitchReloadsItsLists() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PredictionListActivity.class);
        // The extra key has a trailing space and must equal the key the activity reads, character
        // for character.
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_LH);
        PredictionListActivity activity = Robolectric.buildActivity(PredictionListActivity.class, intent).setup().get();
        List<String> first = lianHong(Constants.LOTTERY, 0);
        waitFor(() -> creators(list(activity, "prediction_list_miracle_info_listview")).equals(first));

        // The second lottery button must make the activity fetch and show that lottery's ranking.
        activity.findViewById(ResFinder.getId("lottery_switch_button_two")).performClick();
        List<String> second = lianHong(Constants.LOTTERY2, 0);
        waitFor(() -> creators(list(activity, "prediction_list_miracle_info_listview")).equals(second));
    }

    @Test
    public void listActivityTabsShareTheBarAndEachSwitchesItsList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PredictionListActivity.class);
        intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_RQ);
        PredictionListActivity activity = Robolectric.buildActivity(PredictionListActivity.class, intent).setup().get();
        // Idles once so the activity's fragment transactions run before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment is the tab host; its currentFragment is checked after each tap.
        PredictionListTabFragment tabs = (PredictionListTabFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // names[i] and lists[i] pair each tab's layout id part with the fragment class it must
        // show, so the two arrays must stay in the same order.
        String[] names = {"jb", "lh", "yb", "zb", "qb", "rq"};
        Class<?>[] lists = {PredictionGoldListFragment.class, PredictionListTabFragment2.class, PredictionMonthListFragment.class,
                PredictionWeekListFragment.class, PredictionSerialListFragment.class, PredictionSerialFragment.class};
        for (int i = 0; i < names.length; i++) {
            View tab = activity.findViewById(ResFinder.getId("list_name_" + names[i] + "_layout"));
            // A tab with zero width would not be seen in the bar, and this assert catches it.
            assertTrue(names[i], tab.getWidth() > 0);
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(lists[i], tabs.currentFragment.getClass());
            assertTrue(names[i], tabs.currentFragment.isVisible());
        }
    }

    @Test
    public void rankingListLoadsTheNextPageAtItsEnd() throws Exception {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE ", 0);
        args.putString("LIST_LOTTERY", Constants.LOTTERY);
        // Two rows per page, so a third server row can only appear through a second load.
        args.putInt("LIST_COUNT", 2);
        args.putString("LIST_PAGE_TYPE", "ycbd1");
        args.putInt(Constants.TAG_FEED_COUNT, 10);
        args.putString(Constants.TAG_ORDER_BY_KEY, "yields");
        UserPredictionListFragment fragment = new UserPredictionListFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The expected order comes from one fetch of 20, so each state of the screen must be a
        // prefix of it.
        List<String> all = ranked(l -> sdk.predictionJinBangList(Constants.LOTTERY, 0, 20, "ycbd1", 10, "yields", l));
        assertTrue(all.size() > 2);
        ListView list = list(host, "prediction_list_user_info_listview");
        waitFor(() -> creators(list).equals(all.subList(0, 2)));

        RefreshLvLayout layout = host.findViewById(ResFinder.getId("prediction_list_user_info_swipe_layout"));
        // Calls onScroll directly: first visible 1 with 2 of 3 visible reaches the end (1 + 2 >=
        // 3, 2 < 3), which starts a load when none is running and the layout is not refreshing.
        layout.onScroll(list, 1, 2, 3);
        // After one more page of 2 the list holds the first four rows, or all of them when the
        // server has fewer.
        waitFor(() -> creators(list).equals(all.subList(0, Math.min(4, all.size()))));
    }

    @Test
    public void weekRankingRowOpensTheUsersPredictions() throws Exception {
        // The latest week that has a ranking.
        AtomicReference<JsonResponse> weeks = new AtomicReference<>();
        sdk.predictionWeekListKjxxList(Constants.LOTTERY, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                weeks.set(response);
            }
        });
        waitFor(() -> weeks.get() != null);
        JSONArray kjxx = weeks.get().mJsonObject.getJSONArray("kjxxList");
        String today = null;
        List<String> week = new ArrayList<>();
        // Walks the weeks from the first entry until one has a non-empty ranking; today keeps that
        // week's dateFrom.
        for (int i = 0; i < kjxx.length() && week.isEmpty(); i++) {
            String from = kjxx.getJSONObject(i).getString("dateFrom");
            week = ranked(l -> sdk.predictionWeekList(Constants.LOTTERY, 0, from, 20, "ycbd1", l));
            today = from;
        }
        assertTrue(!week.isEmpty());
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE ", 3);
        args.putString("LIST_LOTTERY", Constants.LOTTERY);
        args.putString("LIST_DATEFROM", today);
        args.putInt("LIST_COUNT", 20);
        args.putString("LIST_PAGE_TYPE", "ycbd1");
        UserPredictionListFragment fragment = new UserPredictionListFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = list(host, "prediction_list_user_info_listview");
        // week is assigned more than once, so the lambda needs this effectively final copy.
        List<String> shown = week;
        waitFor(() -> creators(list).equals(shown));

        // Builds the first data row, after the headers, straight from the adapter.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(ResFinder.getId("umeng_comm_user_header_layout")).performClick();
        // Robolectric records started activities instead of launching them; the next one must be
        // the user page of the row's creator.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserListInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(week.get(0), ((CommUser) started.getParcelableExtra("user")).id);

        // Building the page from the recorded intent opens it with the same extras.
        UserListInfoActivity page = Robolectric.buildActivity(UserListInfoActivity.class, started).setup().get();
        JSONObject first = (JSONObject) list.getAdapter().getItem(0);
        String record = ((android.widget.TextView) page.findViewById(ResFinder.getId("user_list_record_tv"))).getText().toString();
        // The record text must start with the first row's serialCount, then 中, then its
        // predictionTrueCount.
        assertTrue(record, record.startsWith(first.getInt("serialCount") + "中" + first.getInt("predictionTrueCount")));
        ListView feeds = page.findViewById(ResFinder.getId("umeng_comm_feed_listview"));
        // Waits for at least one feed row between headers and footers; every one must belong to
        // the same creator.
        waitFor(() -> feeds.getAdapter() != null && feeds.getAdapter().getCount() > feeds.getHeaderViewsCount() + feeds.getFooterViewsCount());
        for (int i = feeds.getHeaderViewsCount(); i < feeds.getAdapter().getCount() - feeds.getFooterViewsCount(); i++) {
            assertEquals(week.get(0), ((FeedItem) feeds.getAdapter().getItem(i)).creator.id);
        }
    }

    /**
     * Same as ranked but for JsonResponse replies, returning the raw "items" array.
     */
    private JSONArray json(java.util.function.Consumer<Listeners.SimpleFetchListener<JsonResponse>> call) throws Exception {
        AtomicReference<JsonResponse> reply = new AtomicReference<>();
        call.accept(new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                reply.set(response);
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get().mJsonObject.getJSONArray("items");
    }

    /**
     * Turns each data row into "serial:validateResult", so order and result of the rows are
     * compared at once; a missing list or adapter gives an empty result.
     */
    private static List<String> serials(ListView list) {
        List<String> serials = new ArrayList<>();
        for (int i = list == null ? 0 : list.getHeaderViewsCount(); list != null && list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            JSONObject row = (JSONObject) list.getAdapter().getItem(i);
            serials.add(row.optString("serial") + ":" + row.optInt("validateResult"));
        }
        return serials;
    }

    /**
     * The same "serial:validateResult" strings taken straight from the record detail call, with
     * its optional arguments left null.
     */
    private List<String> detailSerials(String uid, int typeId) throws Exception {
        JSONArray rows = json(l -> sdk.getUserRecordDetail(uid, Constants.LOTTERY, typeId, null, null, null, null, null, l));
        List<String> serials = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) serials.add(rows.getJSONObject(i).getString("serial") + ":" + rows.getJSONObject(i).getInt("validateResult"));
        return serials;
    }

    @Test
    public void recordDetailShowsTheResultsOfTheChosenType() throws Exception {
        // A user with two types, the second one holding both a hit and a miss.
        String uid = null;
        int firstType = 0, otherType = 0;
        List<String> other = null;
        // The inner loop stops at the first match, so uid comes from the first ranked user that
        // has one; later users are still fetched but none of them is taken.
        for (String id : lianHong(Constants.LOTTERY, 0)) {
            JSONArray types = json(l -> sdk.getUserRecord(Constants.LOTTERY, id, l));
            for (int t = 0; t < types.length() && uid == null; t++) {
                List<String> rows = detailSerials(id, types.getJSONObject(t).getInt("predictionTypeId"));
                if (types.length() > 1 && rows.stream().anyMatch(r -> r.endsWith(":1")) && rows.stream().anyMatch(r -> r.endsWith(":0"))) {
                    uid = id;
                    otherType = types.getJSONObject(t).getInt("predictionTypeId");
                    // firstType is the other of the user's first two types: index 1 when the match
                    // is at index 0, else index 0.
                    firstType = types.getJSONObject(t == 0 ? 1 : 0).getInt("predictionTypeId");
                    other = rows;
                }
            }
        }
        assertTrue(uid != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPredictionRecordDetailActivity.class);
        intent.putExtra("user", new CommUser(uid));
        intent.putExtra(Constants.TAG_LOTTERY, Constants.LOTTERY);
        // The activity opens on firstType, so the first wait checks that type's rows before the
        // switch.
        intent.putExtra(Constants.TAG_PREDICTION_TYPE_ID, firstType);
        UserPredictionRecordDetailActivity activity = Robolectric.buildActivity(UserPredictionRecordDetailActivity.class, intent).setup().get();
        List<String> first = detailSerials(uid, firstType);
        waitFor(() -> serials(list(activity, "user_prediction_record_detail_listview")).equals(first));

        // Type buttons use the type id as their view id, which is how findViewById(otherType)
        // reaches one.
        activity.findViewById(otherType).performClick();
        List<String> shown = other;
        waitFor(() -> serials(list(activity, "user_prediction_record_detail_listview")).equals(shown));
        android.view.ViewGroup container = activity.findViewById(ResFinder.getId("user_prediction_record_detail_fragment_container"));
        // Switching types must replace the fragment in the container, not add another.
        assertEquals(1, container.getChildCount());

        // A row that is no hit, drawn into the view of a hit row, loses the hit's red.
        ListView rows = list(activity, "user_prediction_record_detail_listview");
        // Positions of the first hit and first miss, used as adapter positions below.
        int hit = shown.indexOf(shown.stream().filter(r -> r.endsWith(":1")).findFirst().get());
        int miss = shown.indexOf(shown.stream().filter(r -> r.endsWith(":0")).findFirst().get());
        int typeName = ResFinder.getId("prediction_type_name");
        int fresh = ((android.widget.TextView) rows.getAdapter().getView(miss, null, rows).findViewById(typeName)).getCurrentTextColor();
        // A miss drawn into a hit's view must end with the colour of a miss drawn into a fresh
        // view.
        View recycled = rows.getAdapter().getView(miss, rows.getAdapter().getView(hit, null, rows), rows);
        assertEquals(fresh, ((android.widget.TextView) recycled.findViewById(typeName)).getCurrentTextColor());
    }

    /**
     * Depth-first search for a TextView whose whole text equals text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Ids of the FeedItem rows between headers and footers; a missing list or adapter gives an
     * empty result.
     */
    private static List<String> feedIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = list == null ? 0 : list.getHeaderViewsCount(); list != null && list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((FeedItem) list.getAdapter().getItem(i)).id);
        }
        return ids;
    }

    /** The prediction search page of the current lottery, once its opening loads (the list, then the serial
     *  spinner's selection loading it once more) have landed. */
    private static FragmentActivity searchScreen() throws InterruptedException {
        // Only the current lottery is passed, so the page opens with its default filters.
        Bundle args = new Bundle();
        args.putString("LIST_LOTTERY", Constants.LOTTERY);
        PredictionSearchFragment fragment = new PredictionSearchFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = list(host, "umeng_comm_feed_listview");
        // Rows appearing means the first load landed; the half-second sleep and extra idle then
        // wait out the spinner's second load so the caller's snapshot is not replaced later.
        waitFor(() -> feedIds(list).size() > 0);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void searchListOpensAPredictionAndFilterResetDropsTheChargeFilter() throws Exception {
        FragmentActivity host = searchScreen();
        ListView list = list(host, "umeng_comm_feed_listview");
        List<String> all = feedIds(list);

        // A row opens the prediction's page, which shows it.
        FeedItem feed = (FeedItem) list.getAdapter().getItem(list.getHeaderViewsCount());
        // performItemClick with a null view goes to the list's item click listener for the first
        // data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PredictionFeedDetailActivity.class.getName(), started.getComponent().getClassName());
        PredictionFeedDetailActivity detail = Robolectric.buildActivity(PredictionFeedDetailActivity.class, started).setup().get();
        // The detail page must show the feed's text somewhere in its view tree.
        waitFor(() -> hasText(detail.getWindow().getDecorView(), feed.text));

        host.findViewById(ResFinder.getId("prediction_btn_select")).performClick();
        // The filter dialog is the latest AlertDialog Robolectric recorded; the same object is
        // used for its second opening below.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(ResFinder.getId("prediction_is_charge_true")).performClick();
        dialog.findViewById(ResFinder.getId("prediction_type_ids_confirm")).performClick();
        waitFor(() -> feedIds(list).isEmpty()); // the server holds no paid prediction

        host.findViewById(ResFinder.getId("prediction_btn_select")).performClick();
        // Reset then confirm must bring back the unfiltered list in its first order.
        dialog.findViewById(ResFinder.getId("prediction_type_ids_reset")).performClick();
        dialog.findViewById(ResFinder.getId("prediction_type_ids_confirm")).performClick();
        waitFor(() -> feedIds(list).equals(all));
    }

    @Test
    public void searchForATypeListsOnlyThatTypeAndResetListsAllAgain() throws Exception {
        FragmentActivity host = searchScreen();
        ListView list = list(host, "umeng_comm_feed_listview");
        List<String> all = feedIds(list);

        // Looks up the id of the type named 杀一码 in the loaded settings; killOne stays 0 when no
        // type has that name.
        JSONArray types = Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + Constants.LOTTERY);
        int killOne = 0;
        for (int i = 0; i < types.length(); i++) {
            if ("杀一码".equals(types.getJSONObject(i).getString("name"))) killOne = types.getJSONObject(i).getInt("predictionTypeId");
        }
        host.findViewById(ResFinder.getId("prediction_btn_select")).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The type views are tagged with their type id, boxed as an Integer, so findViewWithTag
        // matches by value.
        dialog.getWindow().getDecorView().findViewWithTag(killOne).performClick();
        dialog.findViewById(ResFinder.getId("prediction_type_ids_confirm")).performClick();
        // Done once every shown feed's rich content holds 【杀一码】 and the list is non-empty but
        // shorter than before.
        waitFor(() -> {
            List<String> shown = feedIds(list);
            for (int i = 0; i < shown.size(); i++) {
                if (!((FeedItem) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).rich_content.contains("【杀一码】")) return false;
            }
            return !shown.isEmpty() && shown.size() < all.size();
        });

        host.findViewById(ResFinder.getId("prediction_btn_select")).performClick();
        dialog.findViewById(ResFinder.getId("prediction_type_ids_reset")).performClick();
        dialog.findViewById(ResFinder.getId("prediction_type_ids_confirm")).performClick();
        waitFor(() -> feedIds(list).equals(all));
    }

    /**
     * Like creators but reads each row's own "id".
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = list == null ? 0 : list.getHeaderViewsCount(); list != null && list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((JSONObject) list.getAdapter().getItem(i)).optString("id"));
        }
        return ids;
    }

    @Test
    public void popularityListFollowsTheSerial() throws Exception {
        Bundle args = new Bundle();
        args.putString("LIST_LOTTERY", Constants.LOTTERY);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PredictionSerialFragment fragment = new PredictionSerialFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        android.widget.Spinner serials = host.findViewById(ResFinder.getId("select_serial_spinner"));
        // The spinner needs at least two entries, since entry 1 is read as the serial shown after
        // last_serial_bt.
        waitFor(() -> serials.getAdapter() != null && serials.getAdapter().getCount() > 1);

        host.findViewById(ResFinder.getId("last_serial_bt")).performClick();
        String text = serials.getAdapter().getItem(1).toString();
        // The serial is the number before 期: "26150期" gives 26150.
        int serial = Integer.parseInt(text.substring(0, text.indexOf("期")));
        List<String> expected = new ArrayList<>();
        // The popularity call answers with a SimpleResponse; wrapping its JSON in a JsonResponse
        // lets json() read the "items".
        JSONArray items = json(l -> sdk.predictionPopularityList(Constants.LOTTERY, serial, 20, "ycbd1", new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                l.onComplete(new JsonResponse(response.mJsonObject));
            }
        }));
        for (int i = 0; i < items.length(); i++) expected.add(items.getJSONObject(i).getString("id"));
        assertTrue(expected.size() > 0);
        ListView list = list(host, "prediction_list_popularity_feed_info_listview");
        waitFor(() -> ids(list).equals(expected));
        // Once the list matches, the loading text must be hidden again.
        assertEquals(View.GONE, host.findViewById(ResFinder.getId("loadingTextView")).getVisibility());
    }

    @Test
    public void monthPageKeepsTheChosenTypeAcrossMonths() throws Exception {
        Bundle args = new Bundle();
        args.putString("LIST_LOTTERY", Constants.LOTTERY);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PredictionMonthListFragment fragment = new PredictionMonthListFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AtomicReference<JsonResponse> months = new AtomicReference<>();
        sdk.predictionMonthListKjxxList(Constants.LOTTERY, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                months.set(response);
            }
        });
        waitFor(() -> months.get() != null);
        android.widget.Spinner spinner = host.findViewById(ResFinder.getId("select_month_spinner"));
        waitFor(() -> spinner.getAdapter() != null);
        // The page opens on the month before the latest; the type is chosen there, then 下月 goes to the latest.
        String latest = months.get().mJsonObject.getJSONArray("kjxxList").getJSONObject(0).getString("dateFrom");
        int type = Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + Constants.LOTTERY).getJSONObject(0).getInt("predictionTypeId");
        List<String> overall = ranked(l -> sdk.predictionMonthList(Constants.LOTTERY, 0, latest, 20, "ycbd1", l));
        List<String> ofType = ranked(l -> sdk.predictionMonthList(Constants.LOTTERY, type, latest, 20, "ycbd1", l));
        // The type's ranking must differ from the overall one, or the last wait could pass without
        // the chosen type being kept.
        assertNotEquals(overall, ofType);
        // The type buttons use the type id as their view id.
        host.findViewById(type).performClick();
        host.findViewById(ResFinder.getId("next_month_bt")).performClick();
        // The list must show the chosen type's ranking for the latest month, not the overall one.
        waitFor(() -> creators(shownList(fragment, "prediction_list_user_info_listview")).equals(ofType));
    }

    /** The list of the child fragment shown last (hidden ones stay in the layout). */
    private static ListView shownList(Fragment parent, String name) {
        // Walks the child fragments from the last one back and returns the list of the first that
        // is shown and has a view; null when none, which creators treats as empty.
        List<Fragment> children = parent.getChildFragmentManager().getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            if (!children.get(i).isHidden() && children.get(i).getView() != null) {
                return children.get(i).getView().findViewById(ResFinder.getId(name));
            }
        }
        return null;
    }

    /**
     * Adds the page to a new activity with only the current lottery as argument and returns it
     * with its view built.
     */
    private Fragment host(Fragment page) {
        Bundle args = new Bundle();
        args.putString("LIST_LOTTERY", Constants.LOTTERY);
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void goldAndSerialPagesListTheServersRanking() throws Exception {
        Fragment gold = host(new PredictionGoldListFragment());
        // The gold ranking with the arguments of the paging test, but 20 per page.
        List<String> goldRows = ranked(l -> sdk.predictionJinBangList(Constants.LOTTERY, 0, 20, "ycbd1", 10, "yields", l));
        assertTrue(goldRows.size() > 0);
        waitFor(() -> creators(shownList(gold, "prediction_list_user_info_listview")).equals(goldRows));

        Fragment serial = host(new PredictionSerialListFragment());
        AtomicReference<JsonResponse> serials = new AtomicReference<>();
        sdk.predictionSerialListKjxxList(Constants.LOTTERY, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                serials.set(response);
            }
        });
        waitFor(() -> serials.get() != null);
        // The first kjxxList entry is taken as the latest serial, the one the serial page is
        // expected to open on.
        int latest = serials.get().mJsonObject.getJSONArray("kjxxList").getJSONObject(0).getInt("serial");
        List<String> serialRows = ranked(l -> sdk.predictionSerialList(Constants.LOTTERY, 0, latest, 20, "ycbd1", l));
        assertTrue(serialRows.size() > 0);
        waitFor(() -> creators(shownList(serial, "prediction_list_user_info_listview")).equals(serialRows));
    }

    @Test
    public void heatPageOpensTheRecommendationsOfTheLottery() throws Exception {
        Constants.initWebLinks(Constants.OUT_SIDE_SERVER_URL); // as the SDK's init at the app's start
        // host returns the page with its view built, so the hot button is reachable at once.
        Fragment heat = host(new PredictionHeatFragment());
        heat.getView().findViewById(ResFinder.getId("list_hot")).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent's url must carry the current lottery as a query value.
        assertTrue(started.getStringExtra("url"), started.getStringExtra("url").contains("lottery=" + Constants.LOTTERY));
        // The page lists that lottery's predictions (seeded qxc serials 261xx, plw serials 263xx).
        try (java.io.InputStream in = new java.net.URL(started.getStringExtra("url")).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("26149期") && !page.contains("26347期"));
        }
    }

    @Test
    public void recordSummaryListsEachTypeAndOpensItsDetail() throws Exception {
        // The top user of the type-0 ranking, so that ranking must not be empty.
        String uid = lianHong(Constants.LOTTERY, 0).get(0);
        JSONArray types = json(l -> sdk.getUserRecord(Constants.LOTTERY, uid, l));
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < types.length(); i++) expected.add(types.getJSONObject(i).getString("predictionTypeId"));
        Bundle args = new Bundle();
        args.putParcelable("user", new CommUser(uid));
        args.putString(Constants.TAG_LOTTERY, Constants.LOTTERY);
        PredictionRecordFragment summary = new PredictionRecordFragment();
        summary.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, summary).commitNow();
        ListView list = list(host, "user_prediction_record_info_listview");
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            // Counts from index 0 without skipping headers, so this list is expected to have none.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                shown.add(((JSONObject) list.getAdapter().getItem(i)).optString("predictionTypeId"));
            }
            return shown.equals(expected);
        });

        // Taps the record line of the first row, whose type is expected[0].
        list.getAdapter().getView(0, null, list).findViewById(ResFinder.getId("serial_type_record_line")).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserPredictionRecordDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail page must open on that row's type id; -1 marks a missing extra.
        assertEquals(Integer.parseInt(expected.get(0)), started.getIntExtra(Constants.TAG_PREDICTION_TYPE_ID, -1));
    }

    @Test
    public void weekPageListsTheWeekItOpensOn() throws Exception {
        Fragment page = host(new PredictionWeekListFragment());
        AtomicReference<JsonResponse> reply = new AtomicReference<>();
        sdk.predictionWeekListKjxxList(Constants.LOTTERY, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                reply.set(response);
            }
        });
        waitFor(() -> reply.get() != null);
        JSONArray weeks = reply.get().mJsonObject.getJSONArray("kjxxList");
        String shownWeek = weeks.getJSONObject(1).getString("dateFrom"); // the page opens on the week before the latest
        // Ranking of the second kjxxList entry, the week the page opens on.
        List<String> expected = ranked(l -> sdk.predictionWeekList(Constants.LOTTERY, 0, shownWeek, 20, "ycbd1", l));
        assertTrue(expected.size() > 0);
        // Read from the shown child fragment, since the week page keeps hidden ones in its layout.
        waitFor(() -> creators(shownList(page, "prediction_list_user_info_listview")).equals(expected));
    }
}
