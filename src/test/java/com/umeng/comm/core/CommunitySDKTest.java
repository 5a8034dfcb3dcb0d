/*
 * Drives the community SDK against the replacement server: a login through a stub login source,
 * then timeline and single-feed fetches, a call to a server that is no longer there, and a call
 * through a relay that marks every answer with the identity content encoding. Each call answers a
 * listener asynchronously, so await polls an AtomicReference while idling the main looper. Static
 * state the SDK reads, the logged-in user, the request token and the server base URL, is put back
 * after each test so one test does not leak into the next.
 */
package com.umeng.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import com.sun.net.httpserver.HttpServer;

import com.miroren.bigchar2.ui.gaolat.LoginTestServer;

import server.ReplacementServer;

/** A user call (login) and feed calls through CommunityFactory.getCommSDK(ctx) to the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunitySDKTest {

    /**
     * Built from the application context in setUp, once per test.
     */
    private CommunitySDK sdk;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Started before the SDK is built; tearDown stops the replacement server after each test.
        LoginTestServer.start();
        sdk = CommunityFactory.getCommSDK(app);
        // The app's own account system hands over the seeded account 1000001 (no third-party source).
        LoginSDKManager.getInstance().addAndUse(new Loginable() {
            @Override
            public void login(Context context, LoginListener listener) {
                CommUser account = new CommUser("1000001");
                account.name = "老彩民";
                // The stub reports 200 with this account; the login assertion below expects the
                // SDK to give its own listener 0.
                listener.onComplete(200, account);
            }

            @Override
            public void logout(Context context, LoginListener listener) {
                listener.onComplete(200, null);
            }
        });
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        // Resets the shared logged-in user and the token so the next test starts logged out.
        CommConfig.getConfig().loginedUser = new CommUser();
        Constants.REQUEST_ACCESS_TOKEN = "";
    }

    /**
     * Polls up to 250 times with a 20 ms sleep and a main-looper idle, about 5 seconds, because
     * the listener may be called through the main looper; fails with a message if nothing arrived.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 250 && ref.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer reached the listener", ref.get());
        return ref.get();
    }

    @Test
    public void loginThenFeedCallsReachTheListenersParsed() throws Exception {
        AtomicReference<Integer> loginCode = new AtomicReference<>();
        sdk.login(RuntimeEnvironment.getApplication(), new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                loginCode.set(stCode);
            }
        });
        assertEquals(0, (int) await(loginCode));
        CommUser me = CommConfig.getConfig().loginedUser;
        assertEquals("老彩民", me.name);
        // The server gave the user an id on login.
        assertFalse(me.id.isEmpty());
        // After login the user's token and the shared request token must be the same.
        assertEquals(me.token, Constants.REQUEST_ACCESS_TOKEN);

        AtomicReference<FeedsResponse> timeline = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        sdk.fetchUserTimeLine(me.id, "1", new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                // Records whether the callback ran on the main thread; the test requires that it
                // did.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                timeline.set(response);
            }
        });
        FeedsResponse feeds = await(timeline);
        assertTrue(onMain.get());
        assertEquals(0, feeds.errCode);
        FeedItem posted = null;
        for (FeedItem item : feeds.result) {
            // Finds the seeded post by its text; if several match, the last one is kept.
            if ("26144期杀一码".equals(item.text)) {
                posted = item;
            }
        }
        assertNotNull(posted);
        assertEquals(me.id, posted.creator.id);

        AtomicReference<FeedItemResponse> one = new AtomicReference<>();
        sdk.fetchFeedWithId(posted.id, new Listeners.SimpleFetchListener<FeedItemResponse>() {
            @Override
            public void onComplete(FeedItemResponse response) {
                one.set(response);
            }
        });
        FeedItemResponse feed = await(one);
        assertEquals(0, feed.errCode);
        assertEquals(posted.id, feed.result.id);
        assertEquals("26144", feed.result.serial);
        // publishTime is a string that must parse to a positive number.
        assertTrue(Long.parseLong(feed.result.publishTime) > 0);
    }

    @Test
    public void unreachableServerStillAnswersTheListenerWithANetworkError() throws Exception {
        String base = Constants.OUT_SIDE_SERVER_URL;
        // Stopping the server can change the base URL, so the old address, now with no server
        // behind it, is written back to force a failed connection.
        ReplacementServer.stop();
        Constants.OUT_SIDE_SERVER_URL = base;
        AtomicReference<FeedItemResponse> one = new AtomicReference<>();
        sdk.fetchFeedWithId("f1", new Listeners.SimpleFetchListener<FeedItemResponse>() {
            @Override
            public void onComplete(FeedItemResponse response) {
                one.set(response);
            }
        });
        FeedItemResponse response = await(one);
        // The listener is still called, with errCode -101, which isNetworkErr counts as a network
        // error.
        assertEquals(-101, response.errCode);
        assertTrue(NetworkUtils.isNetworkErr(response.errCode));
    }

    @Test
    public void anAnswerMarkedWithTheIdentityEncodingIsRead() throws Exception {
        // A relay in front of the replacement server that marks every (GET) answer "Content-Encoding: identity".
        String origin = ReplacementServer.start();
        // Binding to loopback on port 0 lets the system pick a free port.
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.createContext("/", ex -> {
            // Forwards the request's path and query to the origin and copies its body; openStream
            // issues a GET, so only GET answers are relayed.
            byte[] out = new URL(origin + ex.getRequestURI()).openStream().readAllBytes();
            ex.getResponseHeaders().set("Content-Encoding", "identity");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        relay.start();
        String base = Constants.OUT_SIDE_SERVER_URL;
        try {
            // Points the SDK at the relay by swapping the origin part of the base URL and keeping
            // any path after it.
            Constants.OUT_SIDE_SERVER_URL = base.replace(origin, "http://127.0.0.1:" + relay.getAddress().getPort());
            AtomicReference<FeedsResponse> feeds = new AtomicReference<>();
            sdk.fetchRealTimeFeed(Constants.LOTTERY, new Listeners.SimpleFetchListener<FeedsResponse>() {
                @Override
                public void onComplete(FeedsResponse response) {
                    feeds.set(response);
                }
            });
            FeedsResponse response = await(feeds);
            assertEquals(0, response.errCode);
            assertFalse(response.result.isEmpty());
        } finally {
            // Restores the base URL and stops the relay even when an assertion fails.
            Constants.OUT_SIDE_SERVER_URL = base;
            relay.stop(0);
        }
    }
}
