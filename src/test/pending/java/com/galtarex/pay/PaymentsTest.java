package com.galtarex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.TextView;

import com.galtarex.util.AliPayUtils;
import com.galtarex.util.WXpayUtils;
import com.umeng.comm.core.CommunitySDK;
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
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.utils.ResFinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Paying for a feed from the balance settles on the server and unlocks it; WeChat and AliPay recharges stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private Application app;
    private CommunitySDK sdk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) {
            edit.putString(e.getKey(), e.getValue());
        }
        edit.commit();
        Constants.OUT_SIDE_SERVER_URL = PreferenceManager.getDefaultSharedPreferences(app).getString("lottery_server_lundao_url", "");
        sdk = CommunityFactory.getCommSDK(app);
        CommUser me = new CommUser("1000001");
        me.name = "老彩民";
        login(me);
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        CommConfig.getConfig().loginedUser = new CommUser();
        Constants.REQUEST_ACCESS_TOKEN = "";
        Constants.COUNT = 20;
    }

    private CommUser login(CommUser account) throws Exception {
        LoginSDKManager.getInstance().addAndUse(new Loginable() {
            @Override
            public void login(Context context, LoginListener listener) {
                listener.onComplete(200, account);
            }

            @Override
            public void logout(Context context, LoginListener listener) {
                listener.onComplete(200, null);
            }
        });
        AtomicReference<Integer> done = new AtomicReference<>();
        sdk.login(app, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                done.set(stCode);
            }
        });
        waitFor(() -> done.get() != null);
        return CommConfig.getConfig().loginedUser;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private JsonResponse account() throws Exception {
        AtomicReference<JsonResponse> r = new AtomicReference<>();
        sdk.getUserAccountInfo(CommConfig.getConfig().loginedUser.id, null, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                r.set(response);
            }
        });
        waitFor(() -> r.get() != null);
        return r.get();
    }

    private FeedItem paidFeedOfAnother(CommUser me) throws Exception {
        AtomicReference<FeedsResponse> feeds = new AtomicReference<>();
        sdk.fetchPredictionFeedStream(null, null, null, null, "2", new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                feeds.set(response);
            }
        });
        waitFor(() -> feeds.get() != null);
        for (FeedItem f : feeds.get().result) {
            if ("true".equals(f.isChargeFee) && !f.creator.id.equals(me.id)) return f;
        }
        throw new AssertionError("no paid feed of another user");
    }

    @Test
    public void buyingAPaidFeedFromTheBalanceUnlocksItsContent() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        FeedItem feed = paidFeedOfAnother(me);
        ReplacementServer.payments().credit(me.id, new BigDecimal("500"));

        Intent intent = new Intent(app, PredictionFeedBuyActivity.class);
        intent.putExtra("user", me);
        intent.putExtra("feed", feed);
        intent.putExtra("payToUser", feed.creator);
        intent.putExtra("payCoins", feed.thePaidFeedMoney);
        PredictionFeedBuyActivity buy = Robolectric.buildActivity(PredictionFeedBuyActivity.class, intent).setup().get();
        TextView coins = buy.findViewById(ResFinder.getId("gold_coin_amount"));
        waitFor(() -> coins.getText().toString().startsWith("500"));
        buy.findViewById(ResFinder.getId("pay_commit_button")).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(buy::isFinishing);
        assertEquals("false", feed.isChargeFee);

        AtomicReference<FeedItemResponse> again = new AtomicReference<>();
        sdk.fetchFeedWithId(feed.id, new Listeners.SimpleFetchListener<FeedItemResponse>() {
            @Override
            public void onComplete(FeedItemResponse response) {
                again.set(response);
            }
        });
        waitFor(() -> again.get() != null);
        assertEquals("false", again.get().result.isChargeFee);
        assertFalse(again.get().result.thePaidFeedContent.isEmpty());
        assertEquals(new BigDecimal("500").subtract(new BigDecimal(feed.thePaidFeedMoney)).doubleValue(),
                account().mJsonObject.getDouble("gold_coin_amount"), 0.001);

    }

    @Test
    public void aCoinRechargeThroughWeChatOrAliPayStaysUnpaid() throws Exception {
        AtomicBoolean paid = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paid.set(true);
            }
        }, new IntentFilter("PAY_SUCCESS"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int type = 1; type <= 2; type++) {
            AtomicReference<JsonResponse> order = new AtomicReference<>();
            sdk.appUserTopUpGoldCoin("50", "app", "", Constants.payTypes[type], new Listeners.SimpleFetchListener<JsonResponse>() {
                @Override
                public void onComplete(JsonResponse response) {
                    order.set(response);
                }
            });
            waitFor(() -> order.get() != null);
            if (type == 1) {
                assertEquals("WX_APP_SUCCESS", order.get().mJsonObject.getString("resultCode"));
                WXpayUtils.payByPrepay(activity, order.get().mJsonObject);
            } else {
                assertEquals("ALI_APP_SUCCESS", order.get().mJsonObject.getString("resultCode"));
                AliPayUtils.payByPrepay(activity, order.get().mJsonObject);
            }
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(paid.get());
        assertEquals(0, account().mJsonObject.getDouble("gold_coin_amount"), 0);
    }
}
