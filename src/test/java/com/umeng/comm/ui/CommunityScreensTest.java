/*
 * Drives the community screens as a logged-in seeded user against the replacement server: the feed
 * tab and per-lottery switching, a feed's page with a comment, a like and a favourite, posting
 * predictions including a refused repeat, prediction pages after rotation or opened by id, user
 * pages, chat, reporting, favourites, messages and settings. Answers arrive asynchronously, so
 * waitFor polls a condition while idling the main looper, and rows counts list items without
 * header and footer rows. Several tests change static state, the lottery, the draw time, the
 * logged-in user and the token, and tearDown or finally blocks put it back. The server's data
 * carries over between tests, so assertions look for their own items instead of exact totals.
 */
package com.umeng.comm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtarex.util.ReadxmlByDom;
import com.miroren.lottery.common.util.TimeConfig;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.activities.MyFavoritesActivity;
import com.umeng.comm.ui.activities.NewMsgActivity;
import com.umeng.comm.ui.activities.PredictionPostFeedActivity;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.umeng.common.ui.activities.MessageChatActivity;
import com.umeng.common.ui.activities.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.miroren.bigchar2.ui.gaolat.CommunityLogin;

import server.ReplacementServer;

/** The community screens against the replacement server: the tab, a feed's page, posting a prediction, a user's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityScreensTest {

    /**
     * Built in setUp after the seeded user is logged in.
     */
    private CommunitySDK sdk;
    /**
     * Captured when each test instance is created, before any test moves the draw time, and
     * written back in tearDown.
     */
    private final String drawTime = TimeConfig.lotteryOpenTime;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logs in the seeded user before the SDK is built, so screens and SDK calls run as that
        // user.
        CommunityLogin.seededUser();
        sdk = CommunityFactory.getCommSDK(app);
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        // Restores the draw time that the posting tests move out of the current hour.
        TimeConfig.lotteryOpenTime = drawTime;
        CommConfig.getConfig().loginedUser = new CommUser();
        Constants.REQUEST_ACCESS_TOKEN = "";
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep plus a main-looper idle, about 5 seconds; then asserts
        // the condition, so the test fails if it still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int rows(ListView list) {
        // Gives -1 while the list or its adapter is missing, so a check such as > 0 keeps waiting;
        // otherwise the adapter count minus header and footer rows, e.g. 12 items with one header
        // and one footer give 10.
        return list == null || list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView communityTab() throws Exception {
        // A bare fragment activity hosts the community fragment; commitNow attaches it at once so
        // its views can be found right away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommunityMainFragment()).commitNow();
        // The list is looked up again on each poll because it may not exist yet when the wait
        // starts.
        waitFor(() -> rows(host.findViewById(ResFinder.getId("umeng_comm_feed_listview"))) > 0);
        return host.findViewById(ResFinder.getId("umeng_comm_feed_listview"));
    }

    private FeedItem someFeed() throws Exception {
        // The first real-time feed of the lottery in Constants.LOTTERY at the time of the call.
        return realTimeFeeds().get(0);
    }

    private List<FeedItem> realTimeFeeds() throws Exception {
        AtomicReference<FeedsResponse> feeds = new AtomicReference<>();
        sdk.fetchRealTimeFeed(Constants.LOTTERY, new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                feeds.set(response);
            }
        });
        waitFor(() -> feeds.get() != null);
        return feeds.get().result;
    }

    @Test
    public void communityTabListsTheFeeds() throws Exception {
        ListView list = communityTab();
        // The tab's first adapter item must be the same feed as the SDK's first real-time feed.
        assertEquals(someFeed().id, ((FeedItem) list.getAdapter().getItem(0)).id);
    }

    @Test
    public void eachLotteryButtonListsOnlyThatLotterysFeeds() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommunityMainFragment()).commitNow();
        try {
            // The second lottery button switches the shared Constants.LOTTERY, which the finally
            // block sets back to the first lottery.
            host.findViewById(ResFinder.getId("lottery_switch_button_two")).performClick();
            waitFor(() -> {
                ListView list = host.findViewById(ResFinder.getId("umeng_comm_feed_listview"));
                java.util.Set<String> lotteries = new java.util.HashSet<>();
                // Item positions skip the header rows, since rows does not count them.
                for (int i = 0; i < rows(list); i++) lotteries.add(((FeedItem) list.getAdapter().getItem(i + list.getHeaderViewsCount())).lottery);
                // Holds only when at least one feed is listed and every listed feed belongs to the
                // second lottery.
                return lotteries.equals(java.util.Set.of(Constants.LOTTERY2));
            });
        } finally {
            Constants.LOTTERY = Constants.LOTTERY1;
        }
        AtomicReference<FeedsResponse> threeD = new AtomicReference<>();
        // A lottery with no seeded feeds must still answer with success and an empty list.
        sdk.fetchRealTimeFeed(Constants.LOTTERY5, new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                threeD.set(response);
            }
        });
        waitFor(() -> threeD.get() != null);
        assertEquals(0, threeD.get().errCode);
        assertTrue(threeD.get().result.isEmpty()); // no 3D feed is seeded
    }

    @Test
    public void feedPageTakesACommentALikeAndAFavourite() throws Exception {
        FeedItem feed = someFeed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class);
        intent.putExtra("feed", feed);
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        // Waits for the comment list to exist before the feed text is read.
        waitFor(() -> activity.findViewById(ResFinder.getId("umeng_comm_comments_listview")) != null);
        TextView text = activity.findViewById(ResFinder.getId("umeng_comm_msg_text"));
        assertEquals(feed.text, text.getText().toString());

        EditText edit = activity.findViewById(ResFinder.getId("umeng_comm_comment_edittext"));
        edit.setText("这期看好三");
        activity.findViewById(ResFinder.getId("umeng_comm_comment_send_button")).performClick();
        waitFor(() -> {
            ListView list = activity.findViewById(ResFinder.getId("umeng_comm_comments_listview"));
            // The sent comment is expected as adapter item 1, after one leading item.
            return rows(list) > 0 && "这期看好三".equals(((Comment) list.getAdapter().getItem(1)).text);
        });

        activity.findViewById(ResFinder.getId("umeng_comm_like_btn")).performClick();
        // The like counts as accepted once the like button is selected.
        waitFor(() -> activity.findViewById(ResFinder.getId("umeng_comm_like_btn")).isSelected());
        activity.findViewById(ResFinder.getId("umeng_comm_title_favorite_btn")).performClick();
        // Likewise the favourite counts as accepted once its image is selected.
        waitFor(() -> activity.findViewById(ResFinder.getId("umeng_comm_favourite_img")).isSelected());
    }

    @Test
    public void postedPredictionAppearsInTheList() throws Exception {
        // Posting is closed in the hour of the draw: put the draw in another hour.
        TimeConfig.lotteryOpenTime = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24) + ":30:00";
        // The tab is opened before posting, so it must pick up the new post without being
        // reopened.
        ListView list = communityTab();
        PredictionPostFeedActivity post = Robolectric.buildActivity(PredictionPostFeedActivity.class).setup().get();
        TextView serial = post.findViewById(ResFinder.getId("umeng_comm_post_serial_tv"));
        Spinner types = post.findViewById(ResFinder.getId("umeng_comm_post_type_spinner"));
        // Waits until the serial and the type choices have loaded before the form is filled.
        waitFor(() -> serial.getText().length() > 0 && types.getAdapter() != null);
        ((EditText) post.findViewById(ResFinder.getId("umeng_comm_post_numbers_edit"))).setText("258");
        ((EditText) post.findViewById(ResFinder.getId("umeng_comm_post_msg_edittext"))).setText("下期杀码");
        post.findViewById(ResFinder.getId("umeng_comm_post_ok_btn")).performClick();
        // The new post is expected as the tab's first item.
        waitFor(() -> "下期杀码".equals(((FeedItem) list.getAdapter().getItem(0)).text));
        FeedItem posted = (FeedItem) list.getAdapter().getItem(0);
        // The post carries the serial shown on the form.
        assertEquals(serial.getText().toString(), posted.serial);
        // The plan is in the form the prediction rows read.
        Map<?, ?> plan = ReadxmlByDom.readStringXmlOut(posted.rich_content).get(0);
        // The first plan entry's string holds the typed numbers.
        assertEquals("258", plan.get("string"));
    }

    @Test
    public void predictionPageShowsThePlanOfItsRow() throws Exception {
        FeedItem feed = someFeed();
        Map<?, ?> plan = ReadxmlByDom.readStringXmlOut(feed.rich_content).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.umeng.comm.ui.activities.PredictionFeedDetailActivity.class);
        intent.putExtra("feed", feed);
        FragmentActivity activity = Robolectric.buildActivity(com.umeng.comm.ui.activities.PredictionFeedDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(ResFinder.getId("umeng_comm_prediction_plan")) != null);
        TextView shown = activity.findViewById(ResFinder.getId("umeng_comm_prediction_plan"));
        assertEquals(android.view.View.VISIBLE, shown.getVisibility());
        // The shown plan must start with the plan's title followed by its numbers string; the
        // shown text is the failure message.
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("" + plan.get("title") + plan.get("string")));
    }

    @Test
    public void predictionPageStillShowsTheFeedAfterRotation() throws Exception {
        FeedItem feed = someFeed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.umeng.comm.ui.activities.PredictionFeedDetailActivity.class);
        intent.putExtra("feed", feed);
        ActivityController<com.umeng.comm.ui.activities.PredictionFeedDetailActivity> screen =
                Robolectric.buildActivity(com.umeng.comm.ui.activities.PredictionFeedDetailActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity as a rotation does, with the same intent.
        screen.recreate();
        waitFor(() -> screen.get().findViewById(ResFinder.getId("umeng_comm_msg_text")) != null);
        TextView text = screen.get().findViewById(ResFinder.getId("umeng_comm_msg_text"));
        assertEquals(feed.text, text.getText().toString());
    }

    @Test
    public void predictionPageOpenedByIdTakesAnUpdateThatComesBeforeItsFeed() throws Exception {
        FeedItem feed = someFeed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.umeng.comm.ui.activities.PredictionFeedDetailActivity.class);
        intent.putExtra("feed_id", feed.id);
        ActivityController<com.umeng.comm.ui.activities.PredictionFeedDetailActivity> screen =
                Robolectric.buildActivity(com.umeng.comm.ui.activities.PredictionFeedDetailActivity.class, intent).create();
        // The update is broadcast after create but before start and resume, so it arrives before
        // the feed asked for by id.
        com.umeng.common.ui.util.BroadcastUtils.sendFeedUpdateBroadcast(screen.get(), feed);
        screen.start().resume().visible();
        waitFor(() -> screen.get().findViewById(ResFinder.getId("umeng_comm_msg_text")) != null);
        TextView text = screen.get().findViewById(ResFinder.getId("umeng_comm_msg_text"));
        assertEquals(feed.text, text.getText().toString());
    }

    @Test
    public void predictionPageOpenedByIdTakesAFavouriteBeforeItsFeedArrives() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.umeng.comm.ui.activities.PredictionFeedDetailActivity.class);
        intent.putExtra("feed_id", someFeed().id);
        com.umeng.comm.ui.activities.PredictionFeedDetailActivity screen =
                Robolectric.buildActivity(com.umeng.comm.ui.activities.PredictionFeedDetailActivity.class, intent).create().get();
        // The favourite is tapped on a screen that is only created, before the feed asked for by
        // id has arrived.
        screen.findViewById(ResFinder.getId("umeng_comm_title_favorite_btn")).performClick();
        waitFor(() -> screen.findViewById(ResFinder.getId("umeng_comm_favourite_img")).isSelected());
    }

    @Test
    public void topicSearchStillHasOneSearchAfterRotation() throws Exception {
        ActivityController<com.umeng.comm.ui.activities.SearchTopicActivity> screen =
                Robolectric.buildActivity(com.umeng.comm.ui.activities.SearchTopicActivity.class).setup();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A single fragment after recreate shows the search was not added a second time on
        // restore.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertTrue(screen.get().findViewById(ResFinder.getId("umeng_comm_topic_search_edit")).isShown());
    }

    @Test
    public void aRefusedSecondPredictionForTheDrawIsReportedAsFailed() throws Exception {
        // Moves the draw two hours ahead so posting is open in the current hour.
        TimeConfig.lotteryOpenTime = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24) + ":30:00";
        android.app.NotificationManager notices = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        // The expected notification title: the send-failed text followed by the message for code
        // 48007.
        String refused = ResFinder.getString("umeng_comm_send_failed") + com.umeng.comm.core.nets.uitls.NetworkUtils.getMessage(48007);
        // The same numbers are posted twice: the first post must show the success toast, the
        // second the repeat error toast.
        for (String toast : new String[] {"umeng_comm_send_success", "ERROR_PREDICTIONPLAN_REPEAT"}) {
            PredictionPostFeedActivity post = Robolectric.buildActivity(PredictionPostFeedActivity.class).setup().get();
            Spinner types = post.findViewById(ResFinder.getId("umeng_comm_post_type_spinner"));
            waitFor(() -> ((TextView) post.findViewById(ResFinder.getId("umeng_comm_post_serial_tv"))).getText().length() > 0 && types.getAdapter() != null);
            ((EditText) post.findViewById(ResFinder.getId("umeng_comm_post_numbers_edit"))).setText("369");
            post.findViewById(ResFinder.getId("umeng_comm_post_ok_btn")).performClick();
            waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast(ResFinder.getString(toast)));
        }
        // The refused post is also reported as the first posted notification, with that title.
        waitFor(() -> refused.equals(shadowOf(notices).getAllNotifications().get(0).extras.getString("android.title")));
    }

    @Test
    public void userPageShowsTheUser() throws Exception {
        CommUser author = someFeed().creator;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("user", author);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(ResFinder.getId("umeng_comm_user_name_tv"));
        // The name is shown from the passed user at once, before any fetch.
        assertEquals(author.name, name.getText().toString());
        // Waits for the author's feeds to load before every row is checked to be the author's.
        waitFor(() -> rows(activity.findViewById(ResFinder.getId("umeng_comm_feed_listview"))) > 0);
        ListView feeds = activity.findViewById(ResFinder.getId("umeng_comm_feed_listview"));
        for (int i = 0; i < rows(feeds); i++) {
            assertEquals(author.id, ((FeedItem) feeds.getAdapter().getItem(i)).creator.id);
        }
    }

    @Test
    public void userPageOpenedWithoutAUserClosesWithoutACrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        // A null user extra; the test passes if setup and destroy throw nothing.
        intent.putExtra("user", (android.os.Parcelable) null);
        Robolectric.buildActivity(UserInfoActivity.class, intent).setup().destroy();
    }

    @Test
    public void aUserChatsWithTheAdminFromItsPostInTheCommunityTab() throws Exception {
        // Chats with the author who has that name on a post in the tab, along the taps a user
        // makes.
        chatFromTheCommunityTab("彩友客服", "请问怎么充值？");
    }

    /** The activity started last; earlier ones (e.g. of a login) are passed over. */
    private static Intent lastStarted() {
        // Taking the newest start and then clearing the list keeps older starts from being
        // returned by the next call.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the newest
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return last;
    }

    /** As the logged-in user taps through: the community tab, the row of the author's post, the author's name on the
     *  post's page, the chat button on the author's page; there the text is sent and waited for in the chat. */
    public static void chatFromTheCommunityTab(String author, String text) throws Exception {
        ListView list = communityTab();
        // Scans rows for the author's name with no bound, so the author must have a post in the
        // tab.
        int row = 0;
        while (!author.equals(((FeedItem) list.getAdapter().getItem(row)).creator.name)) row++;
        // performItemClick with the row's view and id runs the list's item handler as a tap would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Intent opened = lastStarted();
        // The screen's class is read from the started intent, since the tapped row decides which
        // screen opens.
        android.app.Activity post = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), opened).setup().get();
        waitFor(() -> post.findViewById(ResFinder.getId("umeng_comm_msg_user_name")) != null);
        // Tapping the author's name on the post starts the author's user page.
        post.findViewById(ResFinder.getId("umeng_comm_msg_user_name")).performClick();
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, lastStarted()).setup().get();
        page.findViewById(ResFinder.getId("umeng_comm_title_chat_btn")).performClick();
        Intent started = lastStarted();
        // The chat button must start the chat screen.
        assertEquals(MessageChatActivity.class.getName(), started.getComponent().getClassName());

        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, started).setup().get();
        ((EditText) chat.findViewById(ResFinder.getId("umeng_comm_message_chat_edittext"))).setText(text);
        chat.findViewById(ResFinder.getId("umeng_comm_message_chat_send_btn")).performClick();
        ListView messages = chat.findViewById(ResFinder.getId("umeng_comm_message_chat_listview"));
        waitFor(() -> {
            // Chat items are JSON objects; the wait ends once any one's content equals the sent
            // text.
            for (int i = 0; i < messages.getAdapter().getCount(); i++)
                if (text.equals(((org.json.JSONObject) messages.getAdapter().getItem(i)).optString("content"))) return true;
            return false; // the server runs on across test classes, so the chat may hold earlier messages
        });
    }

    @Test
    public void reportFromAUsersPageIsKept() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        // The first real-time feed by someone other than the logged-in user; get throws if every
        // feed is the user's own.
        CommUser other = realTimeFeeds().stream().filter(f -> !f.creator.id.equals(me.id)).findFirst().get().creator;
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("user", other)).setup().get();
        // The more button opens a dialog of actions, read below as the latest dialog.
        page.findViewById(ResFinder.getId("umeng_comm_title_more_btn")).performClick();
        android.view.ViewGroup actions = (android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content);
        ((android.view.ViewGroup) actions.getChildAt(0)).getChildAt(1).performClick(); // 举报
        // The server must record exactly one report on that user.
        waitFor(() -> ReplacementServer.community().reportsOn(other.id) == 1);
    }

    @Test
    public void favouritesScreenListsAFavouredFeed() throws Exception {
        FeedItem feed = someFeed();
        AtomicReference<SimpleResponse> done = new AtomicReference<>();
        // Favours the feed through the SDK first; the favourites screen then has to list it.
        sdk.favoriteFeed(feed.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                done.set(response);
            }
        });
        waitFor(() -> done.get() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class);
        intent.putExtra("user", CommConfig.getConfig().loginedUser);
        MyFavoritesActivity activity = Robolectric.buildActivity(MyFavoritesActivity.class, intent).setup().get();
        // Waits for exactly one row, which must be the favoured feed.
        waitFor(() -> rows(activity.findViewById(ResFinder.getId("umeng_comm_feed_listview"))) == 1);
        ListView list = activity.findViewById(ResFinder.getId("umeng_comm_feed_listview"));
        assertEquals(feed.id, ((FeedItem) list.getAdapter().getItem(0)).id);
    }

    @Test
    public void favouritesByLotteryKeepOnePagePerLotteryWhenSwitchingBack() throws Exception {
        // Starts from the first lottery, since other tests may have switched it.
        Constants.LOTTERY = Constants.LOTTERY1;
        com.umeng.comm.ui.activities.NewFavoritesActivity activity =
                Robolectric.buildActivity(com.umeng.comm.ui.activities.NewFavoritesActivity.class).setup().get();
        activity.findViewById(ResFinder.getId("lottery_switch_button_two")).performClick();
        activity.findViewById(ResFinder.getId("lottery_switch_button_one")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching away and back leaves two fragments, one per lottery, instead of one more for
        // each press.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void favouritesPageHoldsOneListAfterRotation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class);
        intent.putExtra("user", CommConfig.getConfig().loginedUser);
        ActivityController<MyFavoritesActivity> screen = Robolectric.buildActivity(MyFavoritesActivity.class, intent).setup();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A single fragment after recreate shows the list was not added again on restore.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void myMessagesLikeTabShowsWhenALikeCame() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        AtomicReference<FeedsResponse> feeds = new AtomicReference<>();
        // Fetches the logged-in user's own feeds; the first of them is liked below.
        sdk.fetchUserTimeLine(me.id, Constants.LOTTERY, new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                feeds.set(response);
            }
        });
        waitFor(() -> feeds.get() != null);
        // Switches to a second seeded user so the like comes from someone else.
        CommunityLogin.as("1000002", "码哥");
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra("feed", feeds.get().result.get(0))).setup().get();
        // the screen fetches the feed again on opening: that answer lands before the like's
        Thread.sleep(500);
        // Idling after the wait delivers that fetch before the like is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(ResFinder.getId("umeng_comm_like_btn")).performClick();
        waitFor(() -> detail.findViewById(ResFinder.getId("umeng_comm_like_btn")).isSelected());

        // Back to the first user, whose messages must show the like.
        CommunityLogin.as(me.sourceUid, me.name);
        NewMsgActivity messages = Robolectric.buildActivity(NewMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMsgActivity.class).putExtra("user", me)).setup().get();
        // Opens the like tab; its fragment is searched for among the activity's fragments until
        // its view exists.
        messages.findViewById(ResFinder.getId("umeng_comm_like_tab")).performClick();
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : messages.getSupportFragmentManager().getFragments()) {
                ListView list = f instanceof com.umeng.common.ui.fragments.LikedMeFragment && f.getView() != null
                        ? f.getView().findViewById(ResFinder.getId("umeng_comm_feed_listview")) : null;
                if (list != null && rows(list) == 1) {
                    // Builds the first row after the headers to read its time label.
                    TextView time = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(ResFinder.getId("umeng_comm_comment_time"));
                    return "刚刚".equals(time.getText().toString()); // the like came moments ago, told as the feed rows tell it
                }
            }
            return false;
        });
    }

    @Test
    public void settingsSaveNameAndGender() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        intent.putExtra("user", me);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(ResFinder.getId("umeng_comm_setting_name"))).setText("新彩民");
        ((RadioGroup) activity.findViewById(ResFinder.getId("umeng_comm_setting_gender"))).check(ResFinder.getId("umeng_comm_setting_female"));
        activity.findViewById(ResFinder.getId("umeng_comm_setting_save")).performClick();
        // Saving closes the screen, which the wait takes as the sign that the save is done.
        waitFor(activity::isFinishing);
        AtomicReference<ProfileResponse> profile = new AtomicReference<>();
        // The profile is fetched again from the server, so the asserts check what was saved there.
        sdk.fetchUserProfile(me.id, new Listeners.SimpleFetchListener<ProfileResponse>() {
            @Override
            public void onComplete(ProfileResponse response) {
                profile.set(response);
            }
        });
        waitFor(() -> profile.get() != null);
        assertEquals("新彩民", profile.get().result.name);
        assertEquals(CommUser.Gender.FEMALE, profile.get().result.gender);
    }
}
