/*
 * Checks that the account list screens show what the server settled, against ReplacementServer.
 * Purchases and rewards are made straight through CommunitySDK calls wrapped by await, and only
 * then are the screens opened and their rows counted. Paging is exercised by cutting
 * Constants.COUNT to 2 and reporting a scroll to the list's end, which tearDown undoes. The class
 * also covers how a used coupon is shown, a plain user's privilege page and the CouponDialog's
 * choice. It reuses PaymentsTest.paidFeedOfAnother to find a paid feed by another author.
 */
package com.galtarex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtarex.bill.BillInfoDetailActivity;
import com.galtarex.pay.CouponDialog;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.widgets.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.galtarex.pay.PaymentsTest;
import com.miroren.bigchar2.ui.gaolat.CommunityLogin;
import com.miroren.bigchar2.ui.gaolat.LoginTestServer;

import server.ReplacementServer;

/** Consumption records, bills, bill detail and income list what the server settled, and load more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest {

    private Application app;
    private CommunitySDK sdk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CommunityLogin.seededUser();
        sdk = CommunityFactory.getCommSDK(app);
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        LoginTestServer.stop();
        // Undoes the page size of 2 set by the first test; the field is static and would otherwise
        // shrink pages in later tests.
        Constants.COUNT = 20;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 tries at 20 ms each give about 5 s before the final assertTrue fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Hands a fresh listener to any SDK call and blocks until its first reply, as in await(l ->
     * sdk.getUserAccountInfo(me.id, null, l)).
     */
    private JsonResponse await(java.util.function.Consumer<Listeners.SimpleFetchListener<JsonResponse>> call) throws Exception {
        AtomicReference<JsonResponse> r = new AtomicReference<>();
        call.accept(new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                r.set(response);
            }
        });
        waitFor(() -> r.get() != null);
        return r.get();
    }

    private static int rows(ListView list) {
        // Counts data rows only: an adapter holding 3 items with one footer gives 2. With no
        // adapter it returns -1, so waiting for a count of 0 cannot pass before the adapter is
        // set.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * All three list screens use the my_bill_info_listview id; this waits until the list holds
     * exactly the expected number of rows.
     */
    private static ListView open(Activity a, int expected) throws Exception {
        ListView list = a.findViewById(ResFinder.getId("my_bill_info_listview"));
        waitFor(() -> list.getAdapter() != null && rows(list) == expected);
        return list;
    }

    private static void loadMore(Activity a, ListView list) {
        RefreshLayout<?> layout = a.findViewById(ResFinder.getId("my_bill_info_swipe_layout"));
        // Reports the last adapter item as the only visible one, as when a user reaches the end of
        // the list; callers then wait for the next page's row.
        layout.onScroll(list, list.getAdapter().getCount() - 1, 1, list.getAdapter().getCount());
    }

    @Test
    public void settledPurchasesShowInRecordsBillsAndTheSellersIncome() throws Exception {
        // One feed bought and two rewards give three settled entries, which the screens must show
        // across two pages.
        CommUser me = CommConfig.getConfig().loginedUser;
        FeedItem feed = PaymentsTest.paidFeedOfAnother(sdk, me);
        // Without a balance the server refuses the order.
        assertEquals("GAOLAT_PAY_FAIL", await(l -> sdk.userBuyThePaidFeedWithWxPay(feed.thePaidFeedMoney, "", feed.id, "",
                Constants.payTypes[3], l)).mJsonObject.optString("resultCode"));
        // After this credit the same order that was refused above must go through.
        ReplacementServer.payments().credit(me.id, new BigDecimal("500"));
        assertEquals("GAOLAT_PAY_SUCCESS", await(l -> sdk.userBuyThePaidFeedWithWxPay(feed.thePaidFeedMoney, "", feed.id, "",
                Constants.payTypes[3], l)).mJsonObject.optString("resultCode"));
        // Two rewards of "1" each on the same feed, added to the purchase.
        for (int i = 0; i < 2; i++) {
            assertEquals("GAOLAT_PAY_SUCCESS", await(l -> sdk.appRewardUser("1", feed.creator.id, feed.id, "1",
                    Constants.payTypes[3], l)).mJsonObject.optString("resultCode"));
        }

        // With 2 per page the three entries need one load-more: 2 rows at first, then 3.
        Constants.COUNT = 2;
        Activity records = Robolectric.buildActivity(MyConsumptionRecordsActivity.class,
                new Intent(app, MyConsumptionRecordsActivity.class).putExtra("user", me)).setup().get();
        ListView list = open(records, 2);
        loadMore(records, list);
        waitFor(() -> rows(list) == 3);

        Activity bills = Robolectric.buildActivity(MyBillInfoActivity.class,
                new Intent(app, MyBillInfoActivity.class).putExtra("user", me)).setup().get();
        ListView billList = open(bills, 2);
        loadMore(bills, billList);
        waitFor(() -> rows(billList) == 3);
        // Builds the third row directly from the adapter; its bill_to_details tap must start
        // BillInfoDetailActivity.
        View row = billList.getAdapter().getView(2, null, billList);
        row.findViewById(ResFinder.getId("bill_to_details")).performClick();
        Intent detail = shadowOf(bills).getNextStartedActivity();
        assertEquals(BillInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The captured intent is replayed into a new detail screen, which must show three child
        // rows.
        Activity detailScreen = Robolectric.buildActivity(BillInfoDetailActivity.class, detail).setup().get();
        LinearLayout details = detailScreen.findViewById(ResFinder.getId("user_bill_list_layout"));
        waitFor(() -> details.getChildCount() == 3);

        // Switches the login to the feed's author, whose income list must show exactly one row.
        CommUser seller = CommunityLogin.as(feed.creator);
        Activity income = Robolectric.buildActivity(MyIncomeActivity.class,
                new Intent(app, MyIncomeActivity.class).putExtra("user", seller)).setup().get();
        open(income, 1);
    }

    /**
     * Searches the view tree depth first for a TextView whose text begins with prefix; a view that
     * matches neither check nor is a ViewGroup yields false.
     */
    private static boolean hasTextStartingWith(View view, String prefix) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().startsWith(prefix)) return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (hasTextStartingWith(((android.view.ViewGroup) view).getChildAt(i), prefix)) return true;
        }
        return false;
    }

    @Test
    public void aUsedCouponShowsWhenItWasUsed() throws Exception {
        CommUser me = CommConfig.getConfig().loginedUser;
        FeedItem feed = PaymentsTest.paidFeedOfAnother(sdk, me);
        // coupon_id_list comes back as a JSON string inside the account reply, so it is parsed
        // again; the first coupon is used.
        org.json.JSONArray coupons = new org.json.JSONArray(await(l -> sdk.getUserAccountInfo(me.id, null, l)).mJsonObject.getString("coupon_id_list"));
        org.json.JSONObject coupon = coupons.getJSONObject(0);
        // Credits exactly the price minus the coupon: a price of 20 with a 5 coupon gives 15, so
        // the purchase only succeeds if the coupon is applied.
        BigDecimal rest = new BigDecimal(feed.thePaidFeedMoney).subtract(new BigDecimal(coupon.getString("amount")));
        ReplacementServer.payments().credit(me.id, rest);
        String couponId = coupon.getString("id");
        assertEquals("GAOLAT_PAY_SUCCESS", await(l -> sdk.userBuyThePaidFeedWithWxPay(rest.toString(), couponId, feed.id, "",
                Constants.payTypes[3], l)).mJsonObject.optString("resultCode"));

        Activity screen = Robolectric.buildActivity(MyCouponInfoActivity.class,
                new Intent(app, MyCouponInfoActivity.class).putExtra("user", me)).setup().get();
        LinearLayout used = screen.findViewById(ResFinder.getId("my_coupon_tab1_container"));
        // The used tab must show the prefix followed by today's date in yyyy-MM-dd form.
        waitFor(() -> hasTextStartingWith(used, "使用时间:" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }

    @Test
    public void privilegesPageShowsAPlainUserWithoutTheVipBadge() throws Exception {
        // Nothing is bought here, so the VIP badge must be hidden while the user header stays
        // visible.
        Activity page = Robolectric.buildActivity(UserPermissionsActivity.class,
                new Intent(app, UserPermissionsActivity.class).putExtra("user", CommConfig.getConfig().loginedUser)).setup().get();
        waitFor(() -> page.findViewById(ResFinder.getId("user_portrait_img_btn_vip_level")).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(ResFinder.getId("umeng_comm_user_header")).getVisibility());
    }

    @Test
    public void theCouponSheetHandsBackTheChosenCouponOrNone() throws Exception {
        AtomicReference<Object> tag = new AtomicReference<>();
        // Opens the sheet for a total of 99 on "vipPage"; the listener records the tag handed back
        // on confirm.
        CouponDialog dialog = new CouponDialog(Robolectric.buildActivity(Activity.class).setup().get(),
                ResFinder.getStyle("recharge_pay_dialog"), true, "vipPage", new BigDecimal(99), v -> tag.set(v.getTag()));
        dialog.show();
        // The seeded coupons are 5 and 15; the larger one below the total is preselected.
        waitFor(() -> !dialog.getSelectedCouponId().isEmpty());
        View confirm = dialog.findViewById(ResFinder.getId("dialog_confirm_pay"));
        confirm.performClick();
        // compareTo is used so the amount's scale does not matter, as 15 and 15.00 compare equal.
        assertEquals(0, new BigDecimal(15).compareTo((BigDecimal) tag.get()));

        // The selected coupon id is also its row's view id; tapping that row again clears the
        // choice, so confirm then hands back zero and the id is empty.
        dialog.findViewById(Integer.parseInt(dialog.getSelectedCouponId())).performClick();
        confirm.performClick();
        assertEquals(0, ((BigDecimal) tag.get()).signum());
        assertEquals("", dialog.getSelectedCouponId());
    }
}
