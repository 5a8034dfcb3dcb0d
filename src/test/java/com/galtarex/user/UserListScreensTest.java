/*
 * Checks the black list and followed users screens against ReplacementServer. Each test takes two
 * other authors from the feed stream, blacks or follows them one at a time through CommunitySDK,
 * and opens the screen once the server holds both. It waits for two rows, taps the first row's
 * toggle and then asks the server which user is left, expecting only the second. tearDown stops
 * both servers so these relations do not carry into the next test.
 */
package com.galtarex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.utils.ResFinder;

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
import com.miroren.bigchar2.ui.gaolat.LoginTestServer;

import server.ReplacementServer;

/** The user list screens of the Me tab: the black list and the followed users, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserListScreensTest {

    /**
     * Only the SDK is kept; the application is needed just inside setUp.
     */
    private CommunitySDK sdk;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommunityLogin.seededUser();
        sdk = CommunityFactory.getCommSDK(app);
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        LoginTestServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 tries at 20 ms each, about 5 s, before the final assertTrue fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Two authors of feeds other than the logged-in user. */
    private List<CommUser> twoOtherUsers(CommUser me) throws Exception {
        AtomicReference<FeedsResponse> feeds = new AtomicReference<>();
        // Fetches the stream with every filter null and collects creators other than me in feed
        // order, each once as judged by List.contains.
        sdk.fetchPredictionFeedStream(null, null, null, null, null, new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                feeds.set(response);
            }
        });
        waitFor(() -> feeds.get() != null);
        List<CommUser> others = new ArrayList<>();
        for (FeedItem feed : feeds.get().result) {
            if (!feed.creator.id.equals(me.id) && !others.contains(feed.creator)) {
                others.add(feed.creator);
            }
        }
        // Fails with IndexOutOfBoundsException when the stream has fewer than two other authors.
        return others.subList(0, 2);
    }

    private static int rows(ListView list) {
        // Data rows only, footers excluded; -1 until an adapter is set.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsBlackedUsersAndTakesOneOff() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        // Black two other authors the way the report dialog does.
        List<CommUser> others = twoOtherUsers(me);
        // Each block waits for its reply before the next starts, so the server gets them in the
        // order of others, which the row order checks below rely on.
        List<Response> blacked = new ArrayList<>();
        for (CommUser other : others) {
            // Captured per round because the lambda below needs a value that does not change.
            int before = blacked.size();
            sdk.blackUser(other, new Listeners.SimpleFetchListener<Response>() {
                @Override
                public void onComplete(Response response) {
                    blacked.add(response);
                }
            });
            waitFor(() -> blacked.size() == before + 1);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlackUsersActivity.class);
        intent.putExtra("user", me);
        BlackUsersActivity activity = Robolectric.buildActivity(BlackUsersActivity.class, intent).setup().get();
        ListView list = activity.findViewById(ResFinder.getId("umeng_comm_active_user_listview"));
        assertNotNull(list);
        waitFor(() -> rows(list) == 2);
        // Builds the first row from the adapter, then checks that it shows the first blacked
        // user's name.
        View row = list.getAdapter().getView(0, null, list);
        CommUser first = (CommUser) list.getAdapter().getItem(0);
        assertEquals(others.get(0).name, ((android.widget.TextView) row.findViewById(
                ResFinder.getId("umeng_comm_active_user_name"))).getText().toString());

        // Tapping the first row's toggle takes that user off the list, leaving only the second.
        row.findViewById(ResFinder.getId("umeng_comm_active_user_togglebutton")).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals(others.get(1).id, ((CommUser) list.getAdapter().getItem(0)).id);

        AtomicReference<UsersResponse> left = new AtomicReference<>();
        // The server's own black list must agree: one user left, the second, and not the one
        // removed.
        sdk.fetchBlacklistUsers(new Listeners.SimpleFetchListener<UsersResponse>() {
            @Override
            public void onComplete(UsersResponse response) {
                left.set(response);
            }
        });
        waitFor(() -> left.get() != null);
        assertEquals(1, left.get().result.size());
        assertEquals(others.get(1).id, left.get().result.get(0).id);
        assertFalse(left.get().result.contains(first));
    }

    @Test
    public void listsFollowedUsersAndUnfollowsOne() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        List<CommUser> others = twoOtherUsers(me);
        List<Response> followed = new ArrayList<>();
        for (CommUser other : others) {
            int before = followed.size();
            // Follows are made one at a time in the order of others, each waiting for its reply.
            sdk.followUser(other, new Listeners.SimpleFetchListener<Response>() {
                @Override
                public void onComplete(Response response) {
                    followed.add(response);
                }
            });
            waitFor(() -> followed.size() == before + 1);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUsersActivity.class);
        intent.putExtra("user", me);
        FollowUsersActivity activity = Robolectric.buildActivity(FollowUsersActivity.class, intent).setup().get();
        ListView list = activity.findViewById(ResFinder.getId("umeng_comm_active_user_listview"));
        waitFor(() -> rows(list) == 2);
        View row = list.getAdapter().getView(0, null, list);
        android.widget.TextView button = row.findViewById(ResFinder.getId("umeng_comm_active_user_togglebutton"));
        // A followed user's toggle shows the cancel-follow text from the resources.
        assertEquals(ResFinder.getString("umeng_comm_cancel_follow"), button.getText().toString());

        button.performClick();
        // Unlike the black list, the row stays in place after unfollowing, so the wait is on its
        // isFollowed flag rather than the row count.
        waitFor(() -> !((CommUser) list.getAdapter().getItem(0)).isFollowed);
        AtomicReference<FansResponse> left = new AtomicReference<>();
        // The server must now list one followed user, the one still in the second row.
        sdk.fetchFollowedUser(me.id, new Listeners.SimpleFetchListener<FansResponse>() {
            @Override
            public void onComplete(FansResponse response) {
                left.set(response);
            }
        });
        waitFor(() -> left.get() != null);
        assertEquals(1, left.get().result.size());
        assertEquals(((CommUser) list.getAdapter().getItem(1)).id, left.get().result.get(0).id);
    }
}
