/*
 * Drives the pay screens under Robolectric against ReplacementServer and checks what the server
 * settled. Each test starts from the seeded login, credits the balance through
 * ReplacementServer.payments().credit where a purchase must succeed, then builds a screen with the
 * user in its intent and taps its buttons. Results are checked through CommunitySDK fetches, local
 * broadcasts or dialogs. Replies arrive through SDK listeners into atomic references that waitFor
 * polls while draining the main looper. paidFeedOfAnother is public and static so
 * AccountScreensTest can reuse it, and tearDown stops both servers after every test.
 */
package com.galtarex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.TextView;

import com.galtarex.user.MyCouponInfoActivity;
import com.galtarex.user.MyUserAccountInfoActivity;
import com.galtarex.user.UserPermissionsActivity;
import com.miroren.lottery.common.util.ConfigManager;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.JsonResponse;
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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.miroren.bigchar2.ui.gaolat.CommunityLogin;
import com.miroren.bigchar2.ui.gaolat.LoginTestServer;

import server.ReplacementServer;

/** Pay screens against the server: the balance settles feeds, VIP tiers and rewards; WeChat and AliPay recharges stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private Application app;
    /**
     * Built in setUp right after CommunityLogin.seededUser(); every test afterwards reads the
     * logged-in user from CommConfig.getConfig().loginedUser.
     */
    private CommunitySDK sdk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CommunityLogin.seededUser();
        sdk = CommunityFactory.getCommSDK(app);
    }

    @After
    public void tearDown() {
        // Stopping both servers here keeps state such as credited balances and bought feeds from
        // carrying into the next test.
        ReplacementServer.stop();
        LoginTestServer.stop();
        // Constants.COUNT is static, so a page size changed by another test class would otherwise
        // leak into later tests; 20 is restored each time.
        Constants.COUNT = 20;
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 s in all, and fails the test through the
     * final assertTrue if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Runs whatever has been posted to the main looper, such as view updates, which would
            // not run on its own while the test thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Asks the server for the logged-in user's account and blocks until the reply; callers read
     * gold_coin_amount from its mJsonObject.
     */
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

    /** A paid prediction of another user than me, from the server's paid stream. */
    public static FeedItem paidFeedOfAnother(CommunitySDK sdk, CommUser me) throws Exception {
        // Fetches the stream with "2" as the only non-null argument and returns the first item
        // whose isChargeFee is "true" and whose creator is not me; with no such item the test
        // fails with an AssertionError.
        AtomicReference<FeedsResponse> feeds = new AtomicReference<>();
        sdk.fetchPredictionFeedStream(null, null, null, null, "2", new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                feeds.set(response);
            }
        });
        waitFor(() -> feeds.get() != null);
        for (FeedItem f : feeds.get().result) {
            // Comparing the literal first means a null isChargeFee counts as not paid instead of
            // throwing.
            if ("true".equals(f.isChargeFee) && !f.creator.id.equals(me.id)) return f;
        }
        throw new AssertionError("no paid feed of another user");
    }

    @Test
    public void buyingAPaidFeedFromTheBalanceUnlocksItsContent() throws Exception {
        // Buys a paid feed from the balance and checks that the server then shows its content.
        CommUser me = CommConfig.getConfig().loginedUser;
        FeedItem feed = paidFeedOfAnother(sdk, me);
        // Credited before the screen is built, so the balance it loads on create already reads
        // 500.
        ReplacementServer.payments().credit(me.id, new BigDecimal("500"));

        Intent intent = new Intent(app, PredictionFeedBuyActivity.class);
        intent.putExtra("user", me);
        intent.putExtra("feed", feed);
        intent.putExtra("payToUser", feed.creator);
        // The price passed to the buy screen is the feed's own thePaidFeedMoney string.
        intent.putExtra("payCoins", feed.thePaidFeedMoney);
        PredictionFeedBuyActivity buy = Robolectric.buildActivity(PredictionFeedBuyActivity.class, intent).setup().get();
        TextView coins = buy.findViewById(ResFinder.getId("gold_coin_amount"));
        // The pay tap happens only once the screen shows the server's balance.
        waitFor(() -> coins.getText().toString().startsWith("500"));
        // The pay tap opens a confirmation dialog; its neutral button confirms, and the screen
        // finishing marks the purchase as done.
        buy.findViewById(ResFinder.getId("pay_commit_button")).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(buy::isFinishing);

        // Fetches the same feed again: for this user it must no longer be charged and must carry
        // its paid content.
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
        // Only checks that something was taken from the 500, not the exact price.
        assertTrue(account().mJsonObject.getDouble("gold_coin_amount") < 500);

    }

    @Test
    public void aCoinRechargeThroughWeChatOrAliPayStaysUnpaid() throws Exception {
        // Neither pay row may complete a payment: no PAY_SUCCESS broadcast, the screen stays open,
        // and the balance stays 0.
        CommUser me = CommConfig.getConfig().loginedUser;
        // The coin screen is opened only after the payConfig entry has arrived from the server.
        ConfigManager.getInstance().fetchConfig(null);
        waitFor(() -> ConfigManager.getInstance().getString("payConfig", null) != null);
        // Set by any PAY_SUCCESS local broadcast; it must still be false after both attempts.
        AtomicBoolean paid = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paid.set(true);
            }
        }, new IntentFilter("PAY_SUCCESS"));
        // Each row gets a fresh BuyCoinActivity, so one attempt's state cannot affect the other.
        for (String row : new String[]{"dialog_wechat", "dialog_zhifubao"}) {
            BuyCoinActivity buy = Robolectric.buildActivity(BuyCoinActivity.class,
                    new Intent(app, BuyCoinActivity.class).putExtra("user", me)).setup().get();
            buy.findViewById(ResFinder.getId(row)).performClick();
            buy.findViewById(ResFinder.getId("pay_commit_button")).performClick();
            // 80 coins fall in the seeded promotion, so the gift sheet asks first.
            waitFor(() -> buy.giftDialog != null && buy.giftDialog.isShowing());
            // Dismissing the gift sheet through its window_button lets the recharge attempt go on.
            buy.giftDialog.findViewById(R.id.window_button).performClick();
            // The commit button is enabled again once the attempt has ended; the extra 300 ms
            // sleep and idle give any late reply time to finish the screen before asserting it did
            // not.
            waitFor(() -> buy.findViewById(ResFinder.getId("pay_commit_button")).isEnabled());
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(buy.isFinishing());
        }
        assertFalse(paid.get());
        // Nothing was credited in this test, so the balance must still read 0.
        assertEquals(0, account().mJsonObject.getDouble("gold_coin_amount"), 0);
    }

    @Test
    public void aVipTierAndARewardArePaidFromTheBalance() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        // 1000 is credited so the balance covers both the VIP tier and the later reward.
        ReplacementServer.payments().credit(me.id, new BigDecimal("1000"));
        // roleId 1 selects the tier being bought.
        BuyVipActivity vip = Robolectric.buildActivity(BuyVipActivity.class,
                new Intent(app, BuyVipActivity.class).putExtra("user", me).putExtra("roleId", 1)).setup().get();
        TextView coins = vip.findViewById(ResFinder.getId("gold_coin_amount"));
        waitFor(() -> coins.getText().toString().startsWith("1000"));
        vip.findViewById(ResFinder.getId("pay_commit_button")).performClick();
        // The screen finishing marks the purchase; checkUserIsVip then confirms it on the server.
        waitFor(vip::isFinishing);
        AtomicReference<JsonResponse> isVip = new AtomicReference<>();
        sdk.checkUserIsVip(new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                isVip.set(response);
            }
        });
        waitFor(() -> isVip.get() != null);
        assertTrue(isVip.get().mJsonObject.getBoolean("isVipUser"));

        // Balance after the VIP purchase, kept as the baseline that the reward must lower.
        double left = account().mJsonObject.getDouble("gold_coin_amount");
        FeedItem feed = paidFeedOfAnother(sdk, me);
        // payReward leaves the confirmation dialog open; its neutral button is tapped here to pay.
        RewardUserFeedActivity reward = payReward(me, feed);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(reward::isFinishing);
        assertTrue(account().mJsonObject.getDouble("gold_coin_amount") < left);
    }

    /** Opens the reward screen for the feed's author, picks the eighth amount and taps pay. */
    private RewardUserFeedActivity payReward(CommUser me, FeedItem feed) throws Exception {
        // Targets the feed's creator with REWARD_TYPE set to Constants.REWARD_USER.
        RewardUserFeedActivity reward = Robolectric.buildActivity(RewardUserFeedActivity.class, new Intent(app, RewardUserFeedActivity.class)
                .putExtra("user", me).putExtra("REWARD_TYPE", Constants.REWARD_USER).putExtra("TO_USER", feed.creator)).setup().get();
        TextView rewardCoins = reward.findViewById(ResFinder.getId("gold_coin_amount"));
        // Waits for any balance text, not a given amount, since callers may have credited nothing.
        waitFor(() -> rewardCoins.getText().length() > 0);
        reward.findViewById(ResFinder.getId("rewardAmount8")).performClick();
        reward.findViewById(ResFinder.getId("reward_pay_button")).performClick();
        // Returns without handling the dialog that follows, so each caller checks or confirms it
        // itself.
        return reward;
    }

    /** With no in-app pay type configured, a reward beyond the balance offers the outside recharge. */
    @Test
    public void aRewardBeyondTheBalanceWithNoPayTypeOffersTheOutsideRecharge() throws Exception {
        // Nothing is credited here, so the balance is 0 and any reward amount exceeds it.
        CommUser me = CommConfig.getConfig().loginedUser;
        FeedItem feed = paidFeedOfAnother(sdk, me);
        // Overwrites the cached payConfig with a single payTypeDefualt entry, so the screen sees
        // this configuration and not a fetched one.
        ConfigManager.getInstance().putString("payConfig", "{\"payTypeDefualt\":\"1\"}");
        payReward(me, feed);
        // The newest alert dialog must be showing and carry the expected title.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked != null && asked.isShowing());
        assertEquals("外部充值", shadowOf(asked).getTitle().toString());
    }

    @Test
    public void aMonthlyPassFromTheBalanceOpensPaidFeeds() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        // Credited so the balance covers the monthly pass price.
        ReplacementServer.payments().credit(me.id, new BigDecimal("1000"));
        // Set by a PAY_OPRATION_MASTER_MONTHLY_SUCCESS local broadcast, which must arrive by the
        // time the screen finishes.
        AtomicBoolean announced = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.set(true);
            }
        }, new IntentFilter("PAY_OPRATION_MASTER_MONTHLY_SUCCESS"));
        BuyMasertVipActivity pass = Robolectric.buildActivity(BuyMasertVipActivity.class,
                new Intent(app, BuyMasertVipActivity.class).putExtra("user", me)).setup().get();
        TextView coins = pass.findViewById(ResFinder.getId("gold_coin_amount"));
        TextView price = pass.findViewById(ResFinder.getId("purchase_amount"));
        // Waits until both the balance and the pass price have loaded before tapping pay.
        waitFor(() -> coins.getText().toString().startsWith("1000") && price.length() > 0);
        pass.findViewById(ResFinder.getId("pay_commit_button")).performClick();
        waitFor(pass::isFinishing);
        assertTrue(announced.get());
        AtomicReference<FeedsResponse> paid = new AtomicReference<>();
        // Refetches the paid stream; only its first item is checked for the pass flag and for its
        // content now being visible.
        sdk.fetchPredictionFeedStream(null, null, null, null, "2", new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                paid.set(response);
            }
        });
        waitFor(() -> paid.get() != null);
        FeedItem feed = paid.get().result.get(0);
        assertEquals("true", feed.isMasterMonthly);
        assertFalse(feed.thePaidFeedContent.isEmpty());
    }

    @Test
    public void theAccountCouponAndPrivilegePagesShowTheServersData() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        // A fractional amount shows that the account page renders the decimal part, with 12.5 as
        // the expected prefix.
        ReplacementServer.payments().credit(me.id, new BigDecimal("12.5"));
        Activity account = Robolectric.buildActivity(MyUserAccountInfoActivity.class,
                new Intent(app, MyUserAccountInfoActivity.class).putExtra("user", me)).setup().get();
        TextView total = account.findViewById(ResFinder.getId("user_coin_bean_account"));
        waitFor(() -> total.getText().toString().startsWith("12.5"));

        Activity coupons = Robolectric.buildActivity(MyCouponInfoActivity.class,
                new Intent(app, MyCouponInfoActivity.class).putExtra("user", me)).setup().get();
        LinearLayout usable = coupons.findViewById(ResFinder.getId("my_coupon_tab0_container"));
        // Nothing is credited for coupons; the usable tab must still fill from what the server
        // holds for this user.
        waitFor(() -> usable.getChildCount() > 0);

        Activity privileges = Robolectric.buildActivity(UserPermissionsActivity.class,
                new Intent(app, UserPermissionsActivity.class).putExtra("user", me)).setup().get();
        TextView tier1 = privileges.findViewById(ResFinder.getId("user_vip_level_name_text1"));
        // The privilege page is loaded once the first tier's name text is filled in.
        waitFor(() -> tier1.getText().length() > 0);
    }

    @Test
    public void theWalletRowOfThePayTypeSheetPicksTheWallet() throws Exception {
        AtomicReference<Object> type = new AtomicReference<>();
        // The listener records the tag of the view handed to it on confirm.
        RechargeDialog dialog = new RechargeDialog(Robolectric.buildActivity(Activity.class).setup().get(),
                ResFinder.getStyle("recharge_pay_dialog"), false, v -> type.set(v.getTag()));
        dialog.show();
        // Taps one row and then the wallet row, so the last choice must win.
        dialog.findViewById(R.id.dialog_wechat).performClick();
        dialog.findViewById(R.id.dialog_my_wallet).performClick();
        dialog.findViewById(ResFinder.getId("dialog_confirm_pay")).performClick();
        // The tag must equal the Integer 0, since assertEquals compares it as an Object here.
        assertEquals(0, type.get());
    }
}
