/*
 * Shows a bottom-anchored dialog that lists the logged-in user's coupons, fetched through the
 * community SDK, and lets the user pick at most one to discount a payment. onCreate binds the
 * views and then calls loadCoupons. The load callback builds one tappable tile per coupon, in rows
 * of three, and then calls selectBestCoupon to preselect the largest coupon below the threshold.
 * couponClickListener and setCouponSelected share selectedId, recommendedId, selectedDiscount and
 * selectedCouponId, and keep the discount label and the confirm button's tag in step with the
 * choice. getSelectedCouponId exposes the chosen coupon id, which is empty when nothing is chosen.
 */
package com.galtarex.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.util.ViewFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponDialog extends Dialog {


    private Context context;

    /**
     * 是否只能充值
     */
    private boolean enabled;
    public static int payType = Constants.WEI_XIN;
    private BigDecimal discount = BigDecimal.ZERO;
    /**
     * Coupons whose amount is strictly below this value are candidates for automatic preselection;
     * the constructor replaces the default of 99.
     */
    private BigDecimal threshold = new BigDecimal(99);
    String accountType = "";
    /**
     * Id of the chosen coupon as a decimal string, or empty when nothing is chosen; cleared at the
     * start of every tile click and set only when a tile becomes selected.
     */
    private String selectedCouponId = "";
    /**
     * Toggled by setCouponSelected: set to a tile's id, or reset to 0 when it already equals that
     * id.
     */
    private int selectedId = 0;
    /**
     * Id of the tile picked by selectBestCoupon; the recommend label is shown only while it
     * matches selectedId after a selection.
     */
    private int recommendedId = 0;
    /**
     * Zero discount shown in the label and tagged on the confirm button when a user deselects, so
     * the label reads 优惠 0.00.
     */
    private BigDecimal defaultDiscount = BigDecimal.ZERO;
    private BigDecimal selectedDiscount = defaultDiscount;
    TextView balanceText;


    TextView amountText;
    TextView confirmButton;

    private View.OnClickListener confirmListener;
    LinearLayout closeButton;
    List<LinearLayout> couponLayouts;
    TextView recommendCoupon;

    TextView couponAmountText;

    public CouponDialog(Context context, int theme) {
        super(context, theme);

    }

    /**
     * walletOnly is stored in enabled, and threshold is compared against each coupon amount in
     * selectBestCoupon. The confirm listener receives the confirm button as its clicked view, so
     * it can read the current discount from that button's tag.
     */
    public CouponDialog(Context context, int theme, boolean walletOnly, String accountType,
                        BigDecimal threshold, View.OnClickListener confirmListener) {
        super(context, theme);
        this.context = context;
        this.enabled = walletOnly;
        this.accountType = accountType;
        this.threshold = threshold;
        this.confirmListener = confirmListener;
    }


    /**
     * Dismisses the dialog when the close row is tapped; any other view id is ignored.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.recharge_dialog_close) {
                    CouponDialog.this.dismiss();
                }
            } catch (Exception e) {
                Log.e("share error ", e.getMessage());
            }

        }
    };

    CommUser user;
    protected CommunitySDK communitySdk;
    private JSONObject responseJson;
    private List<RelativeLayout> couponViews;
    LinearLayout userCouponLayout;

    /**
     * Fetches the user's account info asynchronously and rebuilds userCouponLayout from the
     * coupon_id_list field, which holds a JSON array encoded as a string. It needs user,
     * communitySdk and the bound views, which is why it runs last in onCreate.
     */
    private void loadCoupons() {
        communitySdk.getUserAccountInfo(user.id, accountType, new Listeners.SimpleFetchListener<JsonResponse>() {

            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                // Stops when the SDK helper reports the response as handled by returning true,
                // leaving the layout untouched.
                if (NetworkUtils.handleResponseComm(response)) {
                    return;
                }

                try {
                    responseJson = response.mJsonObject;

                    Context context = ResFinder.getApplicationContext();
                    WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    int windows_width = windowMgr.getDefaultDisplay().getWidth();//获取手机屏幕宽度
                    String list = responseJson.getString("coupon_id_list");
                    // Starts a fresh tile list and clears the layout, so a repeated load doesn't
                    // stack old tiles.
                    couponViews = new ArrayList<>();
                    userCouponLayout.setVisibility(View.VISIBLE);
                    userCouponLayout.removeAllViews();
                    // An empty string or a literal [] shows placeholder text instead of tiles and
                    // returns before selectBestCoupon, so couponViews stays empty.
                    if (TextUtils.isEmpty(list) || "[]".equals(list)) {
                        TextView img = new TextView(ResFinder.getApplicationContext());
                        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                        img.setLayoutParams(imgParam);
                        img.setGravity(Gravity.CENTER);
                        img.setTextColor(Color.parseColor("#DFD7D7"));// 设置字体颜色
                        img.setTextSize(28);
                        img.setText("暂无可用代金券");
                        userCouponLayout.addView(img);
                        return;
                    }
                    JSONArray couponJson = new JSONArray(list);
                    int offsetHeight = couponJson.length() >= 2 && couponJson.length() <= 3 ? couponJson.length() / 3 + couponJson.length() % 3 : couponJson.length() / 3;
                    // Three tiles share the screen width minus 20dp, with an 11:5 width-to-height
                    // ratio. For example, a 1080px screen at density 3 gives tiles (1080-60)/3 =
                    // 340px wide and 5*340/11 = 154px high.
                    int itemWidth = (windows_width - CommonUtils.dip2px(context, 20)) / 3;
                    int itemHeight = 5 * itemWidth / 11;
                    // each row holds up to three coupons
                    for (int index = 0; index < couponJson.length(); index += 3) {
                        LinearLayout imgLayout = new LinearLayout(context);
                        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imgLayout.setOrientation(LinearLayout.HORIZONTAL);
                        imgLayout.setLayoutParams(imgParam);
                        // Only the first row gets top padding; every row gets 15dp below it.
                        int paddingTop = index == 0 ? CommonUtils.dip2px(context, 15) : 0;
                        int paddingBottom = CommonUtils.dip2px(context, 15);
                        imgLayout.setPadding(0, paddingTop, 0, paddingBottom);
                        // Fills up to three tiles starting at position index; for example, seven
                        // coupons give rows covering positions 0-2, 3-5 and 6.
                        for (int ind = 0; ind + index < couponJson.length() && ind < 3; ind += 1) {
                            JSONObject coupon = couponJson.getJSONObject(index + ind);
                            Integer couponId = coupon.getInt("id");
                            Integer couponAmount = coupon.getInt("amount");
                            RelativeLayout imgAmountLayout = new RelativeLayout(context);
                            imgAmountLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
                            imgAmountLayout.setGravity(Gravity.CENTER);
                            // The tile's view id is the coupon id and its tag is the amount.
                            // setCouponSelected and selectBestCoupon read both back, and the id
                            // becomes selectedCouponId.
                            imgAmountLayout.setId(couponId);
                            imgAmountLayout.setTag(couponAmount);
                            imgAmountLayout.setSelected(false);

                            ImageView img = new ImageView(context);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                            img.setLayoutParams(lp);
                            // couponId % 6 picks one of six background drawables.
                            // setCouponSelected uses the same remainder to swap between the no and
                            // yes variants and reads the image as child 0, so it must stay the
                            // tile's first child.
                            Drawable drawable = ColorQueque.getDrawable("djq_bg_no" + couponId % 6);
                            img.setImageDrawable(drawable);
                            img.setId(couponId);
                            img.setTag(couponAmount);
                            imgAmountLayout.addView(img);

                            // The text size is two fifths of the tile height converted to dp and
                            // applied as sp; for example, a 154px tile gives 61px, about 20 at
                            // density 3. The label is 100/220 of the tile width, bottom-aligned
                            // and lifted by a quarter of the tile height.
                            Integer textBottom = CommonUtils.px2dip(context, (2 * itemHeight) / 5);
                            Integer paddingTops = itemHeight / 4;
                            Integer singlePrice = itemWidth * 100 / 220;
                            TextView text = new TextView(context);
                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(singlePrice,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            text.setLayoutParams(params);
                            text.setPadding(0, 0, 0, paddingTops);
                            text.setGravity(Gravity.CENTER);
                            text.setTextColor(Color.WHITE);// 设置字体颜色
                            text.setTextSize(textBottom);
                            text.setText(couponAmount.toString());
                            imgAmountLayout.addView(text);

                            imgAmountLayout.setOnClickListener(couponClickListener);
                            couponViews.add(imgAmountLayout);
                            imgLayout.addView(imgAmountLayout);
                        }

                        userCouponLayout.addView(imgLayout);
                    }

                    // Preselects a coupon only after every tile has been added to couponViews.
                    selectBestCoupon();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Tapping a selected tile deselects it with a full label reset and zero discount. Tapping
     * another tile selects it and then visually clears the rest with user false, so the label set
     * by the selecting call is kept.
     */
    private View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cleared first so that a deselecting tap leaves no coupon id; the selecting branch
            // sets it again.
            selectedCouponId = "";
            RelativeLayout layout = (RelativeLayout) view;
            if (layout.isSelected()) {
                setCouponSelected(layout, false, true);
                selectedDiscount = BigDecimal.ZERO;
            } else {
                setCouponSelected(layout, true, false);
                for (RelativeLayout view1 : couponViews) {
                    if (!layout.equals(view1)) {
                        setCouponSelected(view1, false, false);
                    }
                }

            }
        }
    };

    /**
     * Looks up views by resource name and must run before loadCoupons and before the confirm
     * listener is attached, since both use these fields. The confirm button starts tagged with the
     * zero discount.
     */
    private void bindViews(ViewFinder viewFinder) {
        balanceText = (TextView) viewFinder.findViewById(ResFinder.getId("dialog_balance"));
        amountText = (TextView) viewFinder.findViewById(ResFinder.getId("recharge_num"));
        confirmButton = (TextView) viewFinder.findViewById(ResFinder.getId("dialog_confirm_pay"));
        confirmButton.setTag(defaultDiscount);
        userCouponLayout = (LinearLayout) viewFinder.findViewById(ResFinder.getId("user_coupon_layout"));
        recommendCoupon = (TextView) viewFinder.findViewById(ResFinder.getId("recommend_coupon"));
        couponAmountText = (TextView) viewFinder.findViewById(ResFinder.getId("coupon_account"));

        closeButton = (LinearLayout) viewFinder.findViewById(ResFinder.getId("recharge_dialog_close"));
        closeButton.setOnClickListener(closeListener);
    }


    /**
     * Swaps the tile image between the yes and no drawable variants and stores the selected state
     * on the view. Selecting also publishes the tile's amount as selectedDiscount, the label text,
     * the confirm-button tag and selectedCouponId. Deselecting changes shared state only when user
     * is true: it resets the label and tag to defaultDiscount, hides the recommend label and
     * toggles selectedId.
     */
    private void setCouponSelected(RelativeLayout v, boolean selected, boolean user) {
        Integer id = v.getId();
        int colorId = id % 6;
        ImageView img = (ImageView) v.getChildAt(0);
        if (!selected) {
            Drawable background = ColorQueque.getDrawable("djq_bg_no" + colorId);
            img.setImageDrawable(background);
            if (user) {
                couponAmountText.setText("优惠 " + defaultDiscount.setScale(2).toString());
                confirmButton.setTag(defaultDiscount);
                recommendCoupon.setVisibility(View.GONE);
                // Same toggle as in the selecting branch: a matching id clears selectedId to 0,
                // and any other id is stored.
                if (selectedId == id) {
                    selectedId = 0;
                } else {
                    selectedId = id;
                }
            }
        } else {
            Drawable background = ColorQueque.getDrawable("djq_bg_yes" + colorId);
            img.setImageDrawable(background);
            selectedDiscount = new BigDecimal(v.getTag().toString());
            // setScale(2) only adds decimals to the integer amounts, so 5 becomes 5.00 and no
            // rounding mode is needed.
            couponAmountText.setText("优惠 " + selectedDiscount.setScale(2).toString());
            confirmButton.setTag(selectedDiscount);
            selectedCouponId = v.getId() + "";

            if (selectedId == id) {
                selectedId = 0;
            } else {
                selectedId = id;
            }
            // The recommend label appears only while the toggled selectedId equals the tile chosen
            // by selectBestCoupon.
            if (recommendedId == selectedId) {
                recommendCoupon.setVisibility(View.VISIBLE);
            } else {
                recommendCoupon.setVisibility(View.GONE);
            }
        }
        v.setSelected(selected);

    }

    /**
     * Empty string when no coupon is selected.
     */
    public String getSelectedCouponId() {
        return selectedCouponId;
    }

    /**
     * Finds the largest coupon amount strictly below threshold, keeping the earlier tile on ties,
     * and resets every tile to unselected with user true along the way. The winner is then clicked
     * programmatically so it goes through couponClickListener like a tap. For example, threshold
     * 99 with amounts 10, 50 and 100 picks 50; with only 100, nothing is selected and the label is
     * hidden.
     */
    public void selectBestCoupon() {
        try {
            if (couponViews != null && couponViews.size() > 0) {
                selectedDiscount = BigDecimal.ZERO;
                View view = null;
                for (RelativeLayout view1 : couponViews) {
                    BigDecimal couponAmount = new BigDecimal(view1.getTag().toString());
                    if (couponAmount.compareTo(threshold) < 0) {
                        if (view == null) {
                            selectedId = view1.getId();
                            recommendedId = view1.getId();
                            view = view1;
                        } else {
                            BigDecimal viewAmount = new BigDecimal(view.getTag().toString());
                            if (viewAmount.compareTo(couponAmount) < 0) {
                                selectedId = view1.getId();
                                recommendedId = view1.getId();
                                view = view1;
                            }
                        }
                    }
                    setCouponSelected(view1, false, true);
                }

                if (view != null) {
                    // The tile was just deselected, so performClick takes the selecting branch of
                    // couponClickListener.
                    view.performClick();
                    // Forces the label visible whatever the selectedId toggle in setCouponSelected
                    // produced.
                    recommendCoupon.setVisibility(View.VISIBLE);
                } else {
                    recommendCoupon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the layout, resolves the logged-in user and the SDK, and binds the views. It then docks
     * the window full width at the bottom and wires the confirm button, and only after that starts
     * loading coupons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voucher);

        try {
            user = CommConfig.getConfig().loginedUser;
            communitySdk = CommunityFactory.getCommSDK(ResFinder.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindViews(new ViewFinder(getWindow().getDecorView()));

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
//        获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        confirmButton.setOnClickListener(confirmListener);
        loadCoupons();
    }


}
