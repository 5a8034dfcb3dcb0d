/*
 * Runs the VIP purchase screen: it reads the user, target role id and title from the intent, binds
 * every view, then starts three independent loads. The role-detail load chains into the account
 * load, which builds the coupon tiles. The permissions load chains into checkVipStatus, which
 * decides between new purchase, renewal and upgrade and may fetch an upgrade offset. The
 * pay-config load picks which payment rows show. All of them write shared BigDecimal fields and
 * end in refreshCoupons or refreshPriceDisplay, which recompute the payable amount and split it
 * between account balance and third-party payment. The commit button either opens an external
 * recharge page or submits the order, and a local receiver turns a later "PAY_SUCCESS" broadcast
 * into a VIP success broadcast.
 */
package com.galtarex.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.util.AliPayUtils;
import com.galtarex.util.SerUtils;
import com.galtarex.util.WXpayUtils;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.common.util.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.util.ViewFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip购买主界面
 */
public class BuyVipActivity extends BaseFragmentActivity {

    /**
     * Intent extra key that onCreate reads for the page title; callers must use this exact string
     * value as the key.
     */
    public static String titleExtraKey = "tittle";

    private TextView monthAddView; //加号
    private LinearLayout upgradeInfoLayoutLine;
    private LinearLayout upgradeInfoLayout; //升级信息区域
    private LinearLayout allDeductionAccountLayout; //抵扣额总区域
    private TextView upgradeInfoView; // 升级信息
    private TextView deductionRuleView; //抵扣规则
    /**
     * Recomputed by refreshPriceDisplay. After account balance is subtracted, it holds only what
     * is left for WeChat, Alipay or external recharge. It stays null until refreshPriceDisplay
     * first runs.
     */
    private BigDecimal payableAmount; //需要支付的费用
    private TextView deductionAccountView; //抵扣金额
    /**
     * Sum of gold_coin_amount and gold_bean_amount from the account response. refreshPriceDisplay
     * compares it with the payable amount to decide how much the account covers.
     */
    private BigDecimal userCoinTotal; //用户账户里剩余金额总计
    private TextView couponAccountView; //优惠券抵扣额
    private TextView allPayAccountView; //总价格
    private TextView allDeductionAccountView; //总抵扣额
    private TextView allCoinDiscountView; //月份折扣额
    private TextView allCoinAccountView; //账户支付额
    private TextView allCouponAccountView; //代金券抵扣额
    /**
     * Coupon tiles built in loadUserAccount. Each tile's view id is the coupon id and its tag is
     * the coupon amount. The list is null until the account loads, which refreshCoupons checks
     * before recommending.
     */
    private List<RelativeLayout> couponLayouts; //可用代金券
    private TextView agreementSelectView; //同意协议选择框
    private TextView agreementLinkView; //协议链接
    /**
     * Null until loadUserAccount gets a response; the commit listener refuses to submit while it
     * is null.
     */
    private JSONObject userAccountInfo; //用户的账户信息
    /**
     * Null until loadVipRole succeeds; the commit listener blocks payment while it is null.
     */
    private JSONObject vipRoleInfo; //vip角色信息
    /**
     * Tiers with monthCount and discount fields. refreshPriceDisplay applies the lowest discount
     * among the tiers whose monthCount does not exceed the chosen months.
     */
    private JSONArray discountConfig; //vip月份折扣配置
    private Button payCommitButton; //支付按钮
    private RelativeLayout goldPreferenceLayout;
    private RelativeLayout discountsLayout;
    private ImageView totalExpansionIcon;
    private LinearLayout discountsOperatingArea;
    private ImageView goldExpansionIcon;
    protected CommunitySDK communitySdk;
    protected CommUser currentUser; // 当前用户
    private TextView titleView;
    private LinearLayout returnButtonLayout;
    private TextView alreadyExpireTimeView; //已开通权限的到期时间
    private TextView expireTimeView; //vip权限到期时间
    private TextView roleNameView; //权限名字
    private TextView descriptionView; //权限描述
    private TextView discountTextView; //折扣文字
    private TextView purchaseAmountView; //价格
    private TextView originalPriceView; //原价
    private LinearLayout payFromAccountLayout; //使用用户账户支付总层
    private ImageView payFromAccountCheck;
    private LinearLayout goldOperatingArea;
    private LinearLayout userCouponLayout; //用户代金券总层
    private RelativeLayout selectCouponLayout; //选择代金券
    private TextView recommendCouponView; //推荐代金券
    protected Drawable umengYesDrawable;
    private TextView goldCoinAmountView; //账户余额
    protected Drawable umengNoDrawable;
    private TextView payCoinsFromAccountView; //使用用户账户支付的金额
    private LinearLayout videoPaymentLayout;
    private TextView userAccountCoinsLeftView; //用户账户剩余金额
    protected Drawable paymentCheckedDrawable;
    private TextView totalPreferenceView; //减免金额
    protected Drawable paymentUncheckedDrawable;
    /**
     * Index i holds the check icon for pay type i + 1 (1 WeChat, 2 Alipay, 3 external), following
     * the add order in bindViews and the typeId - 1 lookup in selectPayType.
     */
    List<ImageView> payTypeCheckIcons; //支付方式选择框
    private TextView needToPayView; //需要支付的金额
    /**
     * Same index order as payTypeCheckIcons; loadPayConfig hides or shows these rows by position.
     */
    List<LinearLayout> payTypeLayouts; //支付方式父布局
    private TextView monthSubtractView; //减号
    private TextView monthCountView; //月份数

    /**
     * Tag passed with the account request in loadUserAccount.
     */
    String pageTag = "vipPage";
    /**
     * Replaced in onCreate by the "roleId" extra; sent with the role lookup, the offset lookup and
     * the order itself.
     */
    Integer roleId = 1; //要购买的权限
    /**
     * Overwritten by the role name from loadVipRole; used in the expiry texts and the success
     * toast.
     */
    String roleName = "青铜会员";
    String title = "购买会员";
    CouponDialog couponDialog = null;
    /**
     * Set from the "payShowType" key of payConfig. Its characters "1", "2" and "3" are tested with
     * contains to show the WeChat, Alipay and external rows. When it is empty, only external
     * recharge is offered.
     */
    private String payShowType = null; // 包含 1微信、2支付宝、3外部充值
    /**
     * Chosen method from 1 to 3, used as the index into Constants.payTypes when submitting. Value
     * 3 with a positive payable amount routes to openExternalRecharge instead of the order call.
     */
    private int payType = 0;
    /**
     * Base date for the displayed expiry. checkVipStatus moves it to today, to the previous end
     * date for renewals, or to vipEndTime when the new role starts after the current one.
     */
    Date startDate = new Date(System.currentTimeMillis()); //vip权限开始日期
    private BigDecimal vipPrice = new BigDecimal(99); //单月价格
    private BigDecimal totalPrice = new BigDecimal(99); //总价格
    /**
     * Changed one step at a time by the plus and minus buttons. changeMonthCount does not let the
     * minus button take it below monthUnit.
     */
    private BigDecimal monthCount = new BigDecimal(1); //月数
    /**
     * Portion paid from account balance, set by refreshPriceDisplay and sent to the server as a
     * decimal string.
     */
    private BigDecimal payFromAccountAmount = BigDecimal.ZERO; //从“用户账户”支付的金额
    private BigDecimal couponAmount = BigDecimal.ZERO; //使用代金券的金额
    /**
     * Credit for the remaining time of an existing membership, fetched in loadUpgradeOffset. It is
     * subtracted from totalPrice before any month discount is applied.
     */
    private BigDecimal offsetTotalFee = BigDecimal.ZERO; //月份升级或者角色升级时剩余月份的抵扣额
    private BigDecimal discountAmount = BigDecimal.ZERO; //使用月份折扣的金额
    /**
     * Id of the chosen coupon, sent with the order; it is an empty string when no coupon is
     * selected.
     */
    private String couponId = "";
    Integer currentRoleId = null; //当前vip权限
    Integer userRoleId = null; //用户已有的有效权限
    /**
     * Null for a first purchase. checkVipStatus sets a value from 1 to 6 depending on the branch
     * it takes, and that value goes to the offset and order requests as it is.
     */
    Integer operationType = null; //提交给服务端的购买操作类型
    boolean isRenew = false; //续费标志位
    boolean isUpgrade = false; //升级标志位
    /**
     * Starts true so purchases with no offset are not blocked. loadUpgradeOffset sets it false
     * when its request starts and true only after the offset is parsed, so a failed offset fetch
     * keeps payment blocked.
     */
    boolean offsetLoaded = true; //抵扣额是否已加载
    /**
     * Minimum number of months. checkVipStatus raises it so the new period reaches the end of an
     * existing membership, and changeMonthCount uses it as the floor.
     */
    BigDecimal monthUnit = BigDecimal.ONE; //最少购买月数

    //支付方式选择点击
    View.OnClickListener payTypeClickListener = new View.OnClickListener() {
        // Every payTypeLayouts row gets this listener in bindViews; the layout id decides which
        // pay type is selected.
        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.dialog_my_wallet) {
                    selectPayType(0);
                } else if (v.getId() == R.id.dialog_wechat) {
                    //微信支付
                    selectPayType(1);
                } else if (v.getId() == R.id.dialog_zhifubao) {
                    //支付宝支付
                    selectPayType(2);
                } else if (v.getId() == R.id.dialog_web) {
                    //外部充值
                    selectPayType(3);
                }
            } catch (Exception e) {
                Log.e("share error ", e.getMessage());
            }
        }
    };

    /**
     * 切换是否使用用户账户支付
     */
    private View.OnClickListener payFromAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The selected state of this icon is what refreshPriceDisplay reads to decide
                // whether account balance is used, so the recalculation has to follow the toggle.
                if (payFromAccountCheck.isSelected()) {
                    payFromAccountCheck.setSelected(false);
                    payFromAccountCheck.setImageDrawable(paymentUncheckedDrawable);
                } else {
                    payFromAccountCheck.setSelected(true);
                    payFromAccountCheck.setImageDrawable(paymentCheckedDrawable);
                }
                refreshPriceDisplay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 点击代金券
     */
    private View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The recommended label and couponId are cleared first. Clicking a selected tile then
            // leaves no coupon, while clicking an unselected tile lets selectCoupon write its id
            // and amount back.
            recommendCouponView.setVisibility(View.GONE);
            couponId = "";
            RelativeLayout currentCoupon = (RelativeLayout) v;
            // Clicking an already selected tile deselects it and zeroes couponAmount by hand,
            // because selectCoupon only writes the amount when selecting.
            if (currentCoupon.isSelected()) {
                selectCoupon(currentCoupon, false);
                couponAmount = BigDecimal.ZERO; //使用代金券的金额  0
            } else {
                selectCoupon(currentCoupon, true);
                // Deselecting the other tiles afterwards keeps a single tile marked. This leaves
                // couponAmount and couponId as the clicked tile set them, because
                // selectCoupon(false) changes only the image and the selected state.
                for (RelativeLayout couponLayout : couponLayouts) {
                    if (!currentCoupon.equals(couponLayout)) {
                        selectCoupon(couponLayout, false);
                    }
                }
            }
            // Recalculates payable and account amounts with the new coupon. refreshCoupons also
            // reaches this listener through performClick on the recommended tile.
            refreshPriceDisplay();
        }
    };

    private boolean discountExpanded = false; //折扣区域 是否展开
    private boolean goldExpanded = false; //账户支付区域 是否展开

    /**
     * 抵扣规则点击事件
     */
    private View.OnClickListener deductionRuleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the rule for the upgrade credit: the daily membership price multiplied by the
            // remaining days. The dialog only closes itself.
            AlertDialog.Builder builder = new AlertDialog.Builder(BuyVipActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("抵扣金币 = 一天的会员单价 × 会员剩余天数");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        }
    };

    /**
     * 点击购买按钮
     */
    private View.OnClickListener payCommitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // 必须同意协议
                if (agreementSelectView.isSelected() == false) {
                    AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(BuyVipActivity.this, 3);
                    AlertDialog alertDialog = localBuilder2.create();

                    alertDialog.setMessage("充值前请您务必阅读并且同意《增值服务协议》");
                    alertDialog.show();

                    return;
                }
                if (userAccountInfo == null) {
                    AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(BuyVipActivity.this, 3);
                    AlertDialog alertDialog = localBuilder2.create();

                    alertDialog.setMessage("获取用户账户失败，无法进行支付!");
                    alertDialog.show();
                    return;
                }
                if (vipRoleInfo == null) {
                    AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(BuyVipActivity.this, 3);
                    AlertDialog alertDialog = localBuilder2.create();

                    alertDialog.setMessage("获取VIP配置信息失败，无法进行支付!");
                    alertDialog.show();
                    return;
                }
                if (offsetLoaded == false) {
                    AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(BuyVipActivity.this, 3);
                    AlertDialog alertDialog = localBuilder2.create();

                    alertDialog.setMessage("获取抵扣金额失败，无法进行支付!");
                    alertDialog.show();
                    return;
                }
                // The flag is set before either route is taken, so payResultReceiver forwards a
                // later "PAY_SUCCESS" broadcast as a VIP purchase success.
                Constants.PAY_OPRATION = "PAY_OPRATION_BUY_VIP";
                // 如果本次充值需要以第三方付款则提示,且支付配置了跳外部链接
                if (payType == 3 && payableAmount.compareTo(BigDecimal.ZERO) > 0) {
                    // An empty payShowType means external recharge is the only option, so the user
                    // is first told why and must confirm. Otherwise the link opens without asking.
                    if (TextUtils.isEmpty(payShowType)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BuyVipActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setTitle("外部充值");
                        builder.setMessage("由于app支付限制，需要跳转到app外部充值，多谢支持！");
                        builder.setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openExternalRecharge();
                            }
                        });
                        builder.show();
                        return;
                    }
                    // 直接跳转外部充值链接
                    openExternalRecharge();
                    return;
                } else {

                    // Submits the role, operation type, coupon id, account portion, month count
                    // and the payment channel picked from Constants.payTypes by payType. The
                    // server response decides how payment continues.
                    communitySdk.appUserBuyVip(roleId.toString(), operationType, couponId, payFromAccountAmount.toString(), monthCount.intValue(), Constants.payTypes[payType],
                            new Listeners.SimpleFetchListener<JsonResponse>() {

                                @Override
                                public void onStart() {
                                    // The button is disabled while the request runs so it cannot
                                    // be submitted twice; onComplete enables it again before
                                    // handling the result.
                                    payCommitButton.setText("购买中");
                                    payCommitButton.setEnabled(false);
                                }

                                @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                                @Override
                                public void onComplete(JsonResponse response) { // 调用统一下单接口的结果
                                    payCommitButton.setEnabled(true);
                                    payCommitButton.setText("确认支付");
                                    response.toString();
                                    // When the shared response check returns true, the response is
                                    // not processed any further here.
                                    if (NetworkUtils.handleResponseCheck(response)) {
                                        return;
                                    }
                                    JSONObject data = response.mJsonObject;
                                    try {
                                        // 全款使用用户账户直接完成支付
                                        if ("GAOLAT_PAY_SUCCESS".equals(data.getString("resultCode"))) {
                                            // 弹窗提示购买成功
                                            Toast.makeText(getApplicationContext(), "购买完成", Toast.LENGTH_SHORT).show();
                                            // 发送支付状态广播
                                            Intent refreshIntent = new Intent();
                                            refreshIntent.setAction("PAY_OPRATION_BUY_VIP_SUCCESS");
                                            // Success is announced through a local broadcast with
                                            // action "PAY_OPRATION_BUY_VIP_SUCCESS" before the
                                            // screen closes.
                                            LocalBroadcastManager.getInstance(BuyVipActivity.this.getApplicationContext()).sendBroadcast(refreshIntent);
                                            Toast.makeText(getApplicationContext(), "购买完成，感谢您的支持！", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else if ("WX_APP_SUCCESS".equals(data.getString("resultCode"))) {
                                            // 调用微信
                                            Constants.PAY_OPRATION = "PAY_OPRATION_BUY_VIP";
                                            com.umeng.comm.core.utils.Log.d("appUserTopUpGoldCoin", data.toString());
                                            // Hands the prepay data to the WeChat helper. A
                                            // completed payment comes back later as a
                                            // "PAY_SUCCESS" broadcast, handled by
                                            // payResultReceiver.
                                            WXpayUtils.payByPrepay(BuyVipActivity.this, data);
                                        } else if ("ALI_APP_SUCCESS".equals(data.getString("resultCode"))) {
                                            // 调用支付宝
                                            String orderString = data.toString();
                                            String orderStringData = orderString.toString();
                                            // The response is serialized and parsed into a new
                                            // JSONObject, which is passed to the Alipay helper.
                                            JSONObject aliObject = new JSONObject(orderStringData);
                                            Constants.PAY_OPRATION = "PAY_OPRATION_BUY_VIP";
                                            AliPayUtils.payByPrepay(BuyVipActivity.this, aliObject);
                                        } else {
                                            // If "errCodeDes" is absent, getString throws and the
                                            // catch below swallows it, so no dialog appears.
                                            String errorDes = data.getString("errCodeDes");
                                            AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(BuyVipActivity.this, 3);
                                            AlertDialog alertDialog = localBuilder2.create();
                                            alertDialog.setMessage("购买发生错误！" + errorDes + "，请稍后再试");
                                            alertDialog.show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only acts while PAY_OPRATION marks a VIP purchase, so payment successes from other
            // purchase flows are ignored here. The received intent is re-sent with its action
            // changed, keeping any extras it carried.
            if ("PAY_OPRATION_BUY_VIP".equals(Constants.PAY_OPRATION)) {
                System.out.println("广播监听到：BuyVipActivity-mReceiver 购买VIP成功时的广播");
                // 转发购买VIP成功的广播并关闭页面
                intent.setAction("PAY_OPRATION_BUY_VIP_SUCCESS");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), roleName + "购买完成，感谢您的支持！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * 读取支付配置
     */
    private void loadPayConfig() {
        try {
            // The stored payConfig JSON drives the visible payment rows. When it is missing, the
            // else branch chooses WeChat.
            String payConfigStr = ConfigManager.getInstance().getString("payConfig", null);
            if (!TextUtils.isEmpty(payConfigStr)) {
                JSONObject payConfig = new JSONObject(payConfigStr);
                payShowType = payConfig.optString("payShowType");
                // No visible methods: the video-payment block and all three rows are hidden, and
                // external recharge becomes the only route.
                if (TextUtils.isEmpty(payShowType)) {
                    // 未配置可显示的支付方式，只能外部充值
                    videoPaymentLayout.setVisibility(View.GONE);
                    payTypeLayouts.get(0).setVisibility(View.GONE);
                    payTypeLayouts.get(1).setVisibility(View.GONE);
                    payTypeLayouts.get(2).setVisibility(View.GONE);
                    payType = 3;
                } else {
                    // Starts from the last stored PAY_TYPE, or from payTypeDefualt when none is
                    // stored, then shifts off hidden methods in the order below. For example, with
                    // payShowType "3" and stored 1: 1 is hidden so it becomes 2, 2 is hidden so it
                    // becomes 3, and 3 is shown. With payShowType "1" and stored 2, it ends at 1.
                    payType = Integer.parseInt(ConfigManager.getInstance().getString(Constants.PAY_TYPE, payConfig.getString("payTypeDefualt")));

                    if (payShowType.contains("1")) {
                        payTypeLayouts.get(0).setVisibility(View.VISIBLE);

                    } else {
                        payTypeLayouts.get(0).setVisibility(View.GONE);
                        if (payType == 1) {
                            payType = 2;
                        }
                    }
                    if (payShowType.contains("2")) {
                        payTypeLayouts.get(1).setVisibility(View.VISIBLE);

                    } else {
                        payTypeLayouts.get(1).setVisibility(View.GONE);
                        if (payType == 2) {
                            payType = 3;
                        }
                    }
                    if (payShowType.contains("3")) {
                        payTypeLayouts.get(2).setVisibility(View.VISIBLE);

                    } else {
                        payTypeLayouts.get(2).setVisibility(View.GONE);
                        if (payType == 3) {
                            if (payShowType.contains("1")) {
                                payType = 1;
                            } else if (payShowType.contains("2")) {
                                payType = 2;
                            }
                        }
                    }
                }
            } else {
                // Without payConfig, WeChat (1) is chosen, the row bindViews already shows checked.
                payType = 1;
            }
            // Applies the chosen type to the icons and button text and stores it under PAY_TYPE,
            // so the next visit starts from it.
            selectPayType(payType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载用户账户信息
     */
    private void loadUserAccount() {
        // Called from loadVipRole after vipPrice is set, so coupons are built and recommended
        // against the real price.
        communitySdk.getUserAccountInfo(currentUser.id, pageTag, new Listeners.SimpleFetchListener<JsonResponse>() {

            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                try {
                    userAccountInfo = response.mJsonObject;
                    if (userAccountInfo == null) {
                        //读取失败
                        new AlertDialog.Builder(BuyVipActivity.this, 3)
                                .setMessage("获取用户账户失败，无法进行支付!")
                                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                        return;
                    }
                    // Both balances come as doubles and are converted with BigDecimal.valueOf,
                    // which goes through the double's decimal string.
                    BigDecimal goldCoinTotal = BigDecimal.valueOf(userAccountInfo.getDouble("gold_coin_amount"));
                    BigDecimal goldBeanTotal = BigDecimal.valueOf(userAccountInfo.getDouble("gold_bean_amount"));
                    userCoinTotal = goldCoinTotal.add(goldBeanTotal); //用户账户里剩余金额总计
                    goldCoinAmountView.setText(userCoinTotal.toString());

                    // Runs before the coupon tiles exist, so this first pass prices without any
                    // coupon; refreshCoupons runs again once the tiles are built.
                    refreshPriceDisplay();

                    Context context = getApplicationContext();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    // Screen width in pixels is used to size the coupon tiles.
                    int width = wm.getDefaultDisplay().getWidth();

                    String couponIdList = userAccountInfo.getString("coupon_id_list");

                    // The list and the container are rebuilt on every load, so tiles from a
                    // previous response do not remain.
                    couponLayouts = new ArrayList<>();
                    userCouponLayout.setVisibility(View.VISIBLE);
                    userCouponLayout.removeAllViews();
                    if (!TextUtils.isEmpty(couponIdList) && !"[]".equals(couponIdList)) {

                        JSONArray jsonArray = new JSONArray(couponIdList);

                        // Tile width divides the screen by the column count: 1 or 2 coupons use 2
                        // columns, 3 coupons use 3, and more than 3 also use 3.
                        int columns = 2;//每一行展示个数
                        if (jsonArray.length() >= 2) {
                            if (jsonArray.length() > 3) {
                                columns = 3;
                            } else {
                                columns = jsonArray.length();
                            }
                        }

                        // For example, on a 1080 px screen where 20 dp is 60 px with 3 columns: w
                        // = (1080 - 60) / 3 = 340 and h = 340 * 5 / 11 = 154.
                        int w = (width - CommonUtils.dip2px(context, 20)) / columns;
                        int h = w * 5 / 11;

                        // Each row holds at most three tiles, whatever the column count, and the
                        // inner bound i + j stops at the last coupon.
                        for (int i = 0; i < jsonArray.length(); i = i + 3) {

                            LinearLayout linearLayout = new LinearLayout(context);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setLayoutParams(params);
                            int top = 0;
                            // Only the first row gets a top padding of 20 dp; every row gets 20 dp
                            // below it.
                            if (i == 0) {
                                top = CommonUtils.dip2px(context, 20);
                            }
                            linearLayout.setPadding(0, top, 0, CommonUtils.dip2px(context, 20));

                            for (int j = 0; i + j < jsonArray.length() && j < 3; j++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i + j);

                                // These locals shadow the couponId and couponAmount fields, so
                                // building tiles does not change the current selection.
                                Integer couponId = jsonObject.getInt("id");
                                Integer couponAmount = jsonObject.getInt("amount");

                                //代金券读取动态设置ID
                                RelativeLayout couponLayout = new RelativeLayout(context);
                                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(w, h);
                                couponLayout.setLayoutParams(rParams);
                                couponLayout.setGravity(Gravity.CENTER);
                                // The coupon id becomes the view id and the amount becomes the
                                // tag. selectCoupon and refreshCoupons read both back from the
                                // tile.
                                couponLayout.setId(couponId);
                                couponLayout.setTag(couponAmount);
                                couponLayout.setSelected(false);

                                ImageView couponIcon = new ImageView(context);
                                couponIcon.setLayoutParams(new LinearLayout.LayoutParams(w, -1));
                                // The background is picked by coupon id modulo 6, so id 14 gives
                                // "djq_bg_no2". selectCoupon uses the same index to switch to the
                                // "yes" image.
                                couponIcon.setImageDrawable(ColorQueque.getDrawable("djq_bg_no" + couponId % 6));
                                couponIcon.setId(couponId);
                                couponIcon.setTag(couponAmount);
                                couponLayout.addView(couponIcon);

                                // Font size is two fifths of the tile height, converted back to
                                // dp; with h = 154 px that is about 61 px before conversion.
                                Integer fontCount = CommonUtils.px2dip(context, 2 * h / 5);

                                Integer bottom = h / 4;
                                // The amount text takes 100/220 of the tile width, so a 340 px
                                // tile gives 154 px. It sits at the bottom, lifted by a quarter of
                                // the height.
                                Integer width2 = w * 100 / 220;

                                TextView textData = new TextView(context);
                                RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(width2, -2);
                                tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                textData.setLayoutParams(tParams);
                                textData.setPadding(0, 0, 0, bottom);
                                textData.setGravity(Gravity.CENTER);
                                textData.setTextColor(Color.WHITE);
                                textData.setTextSize(fontCount);
                                textData.setText(couponAmount.toString());
                                couponLayout.addView(textData);
                                couponLayout.setOnClickListener(couponClickListener);
                                couponLayouts.add(couponLayout);

                                linearLayout.addView(couponLayout);
                            }

                            userCouponLayout.addView(linearLayout);
                        }
                        // Picks and clicks the recommended coupon, which also refreshes the price
                        // display.
                        refreshCoupons();
                    } else {

                        // Shown when coupon_id_list is empty or "[]"; couponLayouts stays an empty
                        // list, so refreshCoupons skips recommending.
                        TextView contextTextView = new TextView(getApplicationContext());
                        RelativeLayout.LayoutParams paramsC = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        paramsC.addRule(RelativeLayout.CENTER_IN_PARENT);
                        contextTextView.setLayoutParams(paramsC);
                        contextTextView.setGravity(Gravity.CENTER);
                        contextTextView.setTextColor(Color.parseColor("#DFD7D7"));
                        contextTextView.setTextSize(28);
                        contextTextView.setText("暂无可用代金券");
                        userCouponLayout.addView(contextTextView);
                    }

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
     * Must run before the loads in onCreate, because their callbacks write into these views. Some
     * lookups go through the ViewFinder and some through the activity, and both search the same
     * window.
     */
    private void bindViews(ViewFinder finder) {
        umengYesDrawable = getResources().getDrawable(R.drawable.umeng_comm_members_yq_yes);
        umengNoDrawable = getResources().getDrawable(R.drawable.umeng_comm_members_yq_no);

        titleView = (TextView) finder.findViewById(ResFinder.getId("title"));
        titleView.setText(title);
        returnButtonLayout = (LinearLayout) finder.findViewById(ResFinder.getId("button_return"));
        returnButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expiry lines for roles the user already has; loadMyPermissions fills the text or hides
        // the view.
        alreadyExpireTimeView = (TextView) findViewById(ResFinder.getId("aready_has_expire_time_str"));
        expireTimeView = (TextView) findViewById(ResFinder.getId("expire_time_str"));
        roleNameView = (TextView) findViewById(ResFinder.getId("role_name"));
        descriptionView = (TextView) findViewById(ResFinder.getId("description"));
        purchaseAmountView = (TextView) findViewById(ResFinder.getId("purchase_amount"));
        originalPriceView = (TextView) findViewById(ResFinder.getId("original_price"));
        discountTextView = (TextView) findViewById(ResFinder.getId("discount_text"));
        selectCouponLayout = (RelativeLayout) finder.findViewById(ResFinder.getId("select_voucher"));
        monthSubtractView = (TextView) finder.findViewById(ResFinder.getId("month_count_subtract"));
        monthSubtractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button passes -1, and changeMonthCount ignores it when monthCount is
                // already at monthUnit.
                changeMonthCount(new BigDecimal(-1));
            }
        });
        monthCountView = (TextView) finder.findViewById(ResFinder.getId("month_count"));
        monthAddView = (TextView) finder.findViewById(ResFinder.getId("month_count_add"));
        monthAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonthCount(new BigDecimal(1));
            }
        });

        selectCouponLayout.setOnClickListener(new View.OnClickListener() {
            // 点击 “选择代金券” 按钮
            @Override
            public void onClick(View v) {
                // The dialog gets the current totalPrice, and its callback passes back the chosen
                // layout.
                couponDialog = new CouponDialog(BuyVipActivity.this, R.style.recharge_pay_dialog, true, "vipPage", totalPrice, (View layout) -> {
                    onCouponSelected(layout);
                });
                couponDialog.show();

            }

            private void onCouponSelected(View layout) {
                // Coupons from the dialog carry a BigDecimal tag, while the tiles built in
                // loadUserAccount carry an Integer tag that refreshCoupons parses from its string
                // form.
                couponAmount = (BigDecimal) layout.getTag();
                couponId = couponDialog.getSelectedCouponId();
                allCouponAccountView.setText(couponAmount.multiply(new BigDecimal(-1)).setScale(2).toString());
                couponDialog.dismiss();
                refreshPriceDisplay();
            }
        });

        goldCoinAmountView = (TextView) finder.findViewById(ResFinder.getId("gold_coin_amount"));
        payCoinsFromAccountView = (TextView) finder.findViewById(ResFinder.getId("pay_coins_from_user_account"));
        userAccountCoinsLeftView = (TextView) finder.findViewById(ResFinder.getId("user_account_coins_left"));

        payFromAccountLayout = (LinearLayout) finder.findViewById(ResFinder.getId("check_pay_from_account_layout"));
        payFromAccountLayout.setOnClickListener(payFromAccountClickListener);

        payFromAccountCheck = (ImageView) finder.findViewById(ResFinder.getId("check_pay_from_account"));
        // Account balance is used by default; payFromAccountClickListener flips this state.
        payFromAccountCheck.setSelected(true);
        userCouponLayout = (LinearLayout) finder.findViewById(ResFinder.getId("user_coupon_layout"));
        recommendCouponView = (TextView) finder.findViewById(ResFinder.getId("recommend_coupon"));
        needToPayView = (TextView) findViewById(ResFinder.getId("need_to_pay"));
        totalPreferenceView = (TextView) finder.findViewById(ResFinder.getId("total_preference"));

        //点击弹出折扣区域
        discountsLayout = (RelativeLayout) finder.findViewById(ResFinder.getId("discounts_layout"));
        goldExpansionIcon = (ImageView) finder.findViewById(ResFinder.getId("gold_expansion"));
        goldOperatingArea = (LinearLayout) finder.findViewById(ResFinder.getId("gold_operating_area"));

        totalExpansionIcon = (ImageView) finder.findViewById(ResFinder.getId("total_expansion"));
        discountsOperatingArea = (LinearLayout) finder.findViewById(ResFinder.getId("discounts_operating_area"));

        goldPreferenceLayout = (RelativeLayout) finder.findViewById(ResFinder.getId("gold_preference_layout"));

        goldPreferenceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGoldPanel();
            }
        });
        discountsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDiscountPanel();
            }
        });

        agreementSelectView = (TextView) finder.findViewById(ResFinder.getId("acceptance_agreement_select"));
        // The agreement starts accepted; toggleAgreement flips both the selected state and the
        // check mark text.
        agreementSelectView.setSelected(true);
        agreementSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement(v);
            }
        });
        agreementLinkView = (TextView) finder.findViewById(ResFinder.getId("agreement_link"));
        agreementLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                // Opens the agreement page in the in-app web view using the URL held in Constants.
                intent.putExtra("url", Constants.WEB_LINK_ZZPROTOCOLBOOK);
                startActivity(intent);
            }
        });

        payCommitButton = (Button) finder.findViewById(ResFinder.getId("pay_commit_button"));
        payCommitButton.setOnClickListener(payCommitClickListener);

        upgradeInfoLayout = (LinearLayout) finder.findViewById(ResFinder.getId("upgrade_info_layout"));
        upgradeInfoLayoutLine = (LinearLayout) finder.findViewById(ResFinder.getId("upgrade_info_layout_line"));
        upgradeInfoView = (TextView) finder.findViewById(ResFinder.getId("upgrade_info"));
        deductionRuleView = (TextView) finder.findViewById(ResFinder.getId("deduction_rule"));
        deductionRuleView.setOnClickListener(deductionRuleClickListener);

        deductionAccountView = (TextView) finder.findViewById(ResFinder.getId("deduction_account"));
        couponAccountView = (TextView) finder.findViewById(ResFinder.getId("coupon_account"));
        allPayAccountView = (TextView) finder.findViewById(ResFinder.getId("all_pay_acount"));
        allDeductionAccountLayout = (LinearLayout) finder.findViewById(ResFinder.getId("all_deduction_acount_layout"));
        allDeductionAccountView = (TextView) finder.findViewById(ResFinder.getId("all_deduction_acount"));
        allCoinDiscountView = (TextView) finder.findViewById(ResFinder.getId("all_coin_discount"));
        allCoinAccountView = (TextView) finder.findViewById(ResFinder.getId("all_coin_acount"));
        allCouponAccountView = (TextView) finder.findViewById(ResFinder.getId("all_coupon_acount"));

        // The add order here fixes the index mapping used by selectPayType and loadPayConfig: 0
        // WeChat, 1 Alipay, 2 external.
        payTypeCheckIcons = new ArrayList<ImageView>();
        payTypeCheckIcons.add((ImageView) finder.findViewById(ResFinder.getId("recharge_wechat_cb")));
        payTypeCheckIcons.add((ImageView) finder.findViewById(ResFinder.getId("recharge_zhifubao_cb")));
        payTypeCheckIcons.add((ImageView) finder.findViewById(ResFinder.getId("recharge_web_cb")));
        payTypeLayouts = new ArrayList<LinearLayout>();
        payTypeLayouts.add((LinearLayout) finder.findViewById(ResFinder.getId("dialog_wechat")));
        payTypeLayouts.add((LinearLayout) finder.findViewById(ResFinder.getId("dialog_zhifubao")));
        payTypeLayouts.add((LinearLayout) finder.findViewById(ResFinder.getId("dialog_web")));
        // 支付方式点击
        for (LinearLayout layout : payTypeLayouts) {
            layout.setOnClickListener(payTypeClickListener);
        }

        videoPaymentLayout = (LinearLayout) finder.findViewById(ResFinder.getId("video_payment"));
        // 选项动作图标设置
        paymentCheckedDrawable = getResources().getDrawable(R.drawable.payment_duigou_yes);
        paymentUncheckedDrawable = getResources().getDrawable(R.drawable.payment_duigou_no);
        // payType is still 0 at this point, so the last branch runs and marks the WeChat row.
        // loadPayConfig later overrides this through selectPayType.
        if (payType == 1) {
            payTypeCheckIcons.get(0).setImageDrawable(paymentCheckedDrawable);
            payTypeCheckIcons.get(1).setImageDrawable(paymentUncheckedDrawable);
        } else if (payType == 2) {
            payTypeCheckIcons.get(0).setImageDrawable(paymentUncheckedDrawable);
            payTypeCheckIcons.get(1).setImageDrawable(paymentCheckedDrawable);
        } else {
            payTypeCheckIcons.get(0).setImageDrawable(paymentCheckedDrawable);
            payTypeCheckIcons.get(1).setImageDrawable(paymentUncheckedDrawable);
        }
    }

    /**
     * 读取vip权限详细信息
     */
    private void loadVipRole() {
        // Fetches the role by roleId. On success it sets name, price and discount tiers, then
        // chains into loadUserAccount.
        communitySdk.getVipRoleList(roleId.toString(), new Listeners.SimpleFetchListener<JsonResponse>() {
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                try {
                    vipRoleInfo = response.mJsonObject; // vip权限信息
                    JSONObject vipRoleJson = vipRoleInfo.getJSONObject("vipRoleJson");

                    // 权限名字
                    roleNameView.setText(vipRoleJson.getString("roleName"));
                    roleName = vipRoleJson.getString("roleName");
                    // 權限描述
                    descriptionView.setText(vipRoleJson.getString("description"));
                    // 月權限現價
                    purchaseAmountView.setText(vipRoleJson.getInt("purchaseAmount") + "");
                    // The monthly price is read as an integer. totalPrice is months times price,
                    // truncated to 2 decimals; for example 3 × 99 gives 297.00.
                    vipPrice = new BigDecimal(vipRoleJson.getInt("purchaseAmount")); // 設置單月vip價格
                    totalPrice = monthCount.multiply(vipPrice).setScale(2, BigDecimal.ROUND_DOWN); // 設置總額
                    allPayAccountView.setText("" + totalPrice.toString());

                    // 月權限原始價格
                    originalPriceView.setText("原价:" + vipRoleJson.getInt("originalPurchaseAmount"));

                    // discountConfig arrives as a JSON string and is parsed into an array here.
                    // Without it, refreshPriceDisplay finds discountConfig null and applies no
                    // discount.
                    if (vipRoleJson.has("discountConfig")) {
                        discountConfig = new JSONArray(vipRoleJson.getString("discountConfig"));
                    } else {
                        // 没有折扣
                        allCoinDiscountView.setText("-0.00");
                    }
                    if (vipRoleJson.has("discountText")) {
                        discountTextView.setText(vipRoleJson.getString("discountText")); // 折扣
                        discountTextView.setVisibility(View.VISIBLE);
                    } else {
                        // 没有折扣标语,隐藏标语
                        discountTextView.setVisibility(View.GONE);
                    }

                    // 获取用户账户信息
                    loadUserAccount();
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
     * 折扣区域展开/收起
     */
    private void toggleDiscountPanel() {
        // The pivot is set to the icon's centre so the 90 degree turn spins it in place;
        // discountExpanded tracks the state between clicks.
        totalExpansionIcon.setPivotX(totalExpansionIcon.getWidth() / 2);
        totalExpansionIcon.setPivotY(totalExpansionIcon.getHeight() / 2);
        if (!discountExpanded) {
            totalExpansionIcon.setRotation(90);
            discountsOperatingArea.setVisibility(View.VISIBLE);
        } else {
            totalExpansionIcon.setRotation(0);
            discountsOperatingArea.setVisibility(View.GONE);
        }
        discountExpanded = !discountExpanded;
    }

    /**
     * 账户支付区域展开/收起
     */
    private void toggleGoldPanel() {
        // Same pattern as toggleDiscountPanel, applied to the account-payment area and
        // goldExpanded.
        goldExpansionIcon.setPivotX(goldExpansionIcon.getWidth() / 2);
        goldExpansionIcon.setPivotY(goldExpansionIcon.getHeight() / 2);
        if (!goldExpanded) {
            goldExpansionIcon.setRotation(90);
            goldOperatingArea.setVisibility(View.VISIBLE);
        } else {
            goldExpansionIcon.setRotation(0);
            goldOperatingArea.setVisibility(View.GONE);
        }
        goldExpanded = !goldExpanded;
    }

    //注册支付成功广播
    private void registerPayReceiver() {
        // Registers with LocalBroadcastManager only for "PAY_SUCCESS"; onDestroy unregisters the
        // same receiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("PAY_SUCCESS");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(payResultReceiver, myIntentFilter);
    }

    /**
     * 切换同意协议
     *
     * @param agreementCheckView
     */
    private void toggleAgreement(View agreementCheckView) {
        // The selected state is what payCommitClickListener checks, and the check mark text only
        // mirrors it.
        TextView v = (TextView) agreementCheckView;
        if (v.isSelected()) {
            v.setSelected(false);
            v.setText("");
        } else {
            v.setSelected(true);
            v.setText("\u2713");
        }
    }

    /**
     * (单个)代金券的选中状态
     *
     * @param couponLayout
     * @param selectedFlag
     */
    private void selectCoupon(RelativeLayout couponLayout, boolean selectedFlag) {
        // Uses the same id modulo 6 as tile creation, so the "no" and "yes" images stay a matching
        // pair.
        int ranIndex = Integer.valueOf(couponLayout.getId()) % 6;
        ImageView couponIcon = (ImageView) couponLayout.getChildAt(0);
        if (!selectedFlag) {
            couponIcon.setImageDrawable(ColorQueque.getDrawable("djq_bg_no" + ranIndex));
        } else {
            couponIcon.setImageDrawable(ColorQueque.getDrawable("djq_bg_yes" + ranIndex));
            // Selecting writes the tile's amount and id into the fields. Deselecting leaves both
            // unchanged, so callers reset couponAmount themselves when needed.
            couponAmount = new BigDecimal(couponLayout.getTag().toString());
            couponId = couponLayout.getId() + "";
        }
        couponLayout.setSelected(selectedFlag);
    }

    /**
     * 注销支付成功广播
     */
    private void unregisterPayReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(payResultReceiver);
    }

    /**
     * 点击增加、减少月份数量
     */
    private void changeMonthCount(BigDecimal change) {

        // Increases are always applied. A decrease is applied only while monthCount is above
        // monthUnit, so with monthUnit 3 and monthCount 3 the minus click does nothing.
        if (change.compareTo(BigDecimal.ZERO) > 0 || (change.compareTo(BigDecimal.ZERO) < 0 && monthCount.compareTo(this.monthUnit) > 0)) {
            monthCount = monthCount.add(change);
            totalPrice = monthCount.multiply(vipPrice).setScale(2, BigDecimal.ROUND_DOWN);
            allPayAccountView.setText("" + totalPrice.toString());
            monthCountView.setText("" + monthCount.intValue());
            // The new end date is startDate plus 30 days per month, so 2 months add 60 days. The
            // upgrade minimum in checkVipStatus counts 31 days per month instead.
            String vipEndDateStr = SerUtils.date2string(SerUtils.updateDay(startDate, monthCount.multiply(new BigDecimal(30)).intValue()), "yyyy年MM月dd日");
            //标文动态设置
            String renewText = "开通";
            // A renewal to a lower role than currentRoleId says downgrade, any other renewal says
            // renew, an upgrade says upgrade, and a first purchase says open.
            if (isRenew) {
                if (roleId.compareTo(currentRoleId) < 0) {
                    renewText = "降级续费为";
                } else {
                    renewText = "续费";
                }
            } else if (isUpgrade) {
                renewText = "升级";
            }
            expireTimeView.setText(renewText + roleName + "后权限将于" + vipEndDateStr + "到期");
            // Recomputes the total and picks a coupon again, because the best coupon below the new
            // total may have changed.
            refreshCoupons();
        }
    }

    /**
     * 打开外部充值链接
     */
    private void openExternalRecharge() {
        // Without payConfig there is no link to open, so the screen simply closes.
        String payConfig = ConfigManager.getInstance().getString("payConfig", null);
        if (!TextUtils.isEmpty(payConfig)) {
            JSONObject paramesJson = new JSONObject();
            communitySdk.getGaolatUserDefaultLoginCode(getApplicationContext(), paramesJson, new Listeners.SimpleFetchListener<JsonResponse>() {
                @Override
                public void onComplete(JsonResponse response) {

                    try {
                        String loginCode = response.mJsonObject.getString("loginCode");
                        JSONObject jsonObject = new JSONObject(payConfig);
                        String browserType = jsonObject.getString("browserType");
                        String browserPayLink = jsonObject.getString("browserPayLink");
                        // The link adds client=appPay and the login code fetched for this user,
                        // with newlines removed from the code.
                        String fullWebLink = browserPayLink + "?client=appPay&loginCode=" + loginCode.replace("\n", "");
                        // browserType picks the target. "outSide" opens the default browser and
                        // closes this screen, "inSide" opens the in-app web view and keeps it,
                        // "miniProgram" asks WeChat to launch the configured mini program, and any
                        // other value does nothing.
                        if ("outSide".equals(browserType)) {
                            // 用戶默認瀏覽器打開
                            StringUtils.openUrl(BuyVipActivity.this, fullWebLink);
                            finish();
                        } else if ("inSide".equals(browserType)) {
                            // app內網頁打開充值
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("url", fullWebLink);
                            startActivity(intent);
                        } else if ("miniProgram".equals(browserType)) {
                            // 微信小程序
                            final String WXAPP_ID = "YOUR_WX_APP_ID";
                            IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), WXAPP_ID);
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = jsonObject.getString("miniGramUsername"); // 小程序原始id
                            req.path = jsonObject.getString("miniGramPath"); // 小程序页面路径
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版
                            api.sendReq(req);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onStart() {
                }
            });
        } else {
            finish();
        }
    }

    // 选择支付类型
    private void selectPayType(int typeId) {
        // Clears every icon except index typeId - 1, then marks that one, so calling it with 2
        // checks the Alipay row.
        for (int i = 0; i < payTypeCheckIcons.size(); i++) {
            if (i != typeId - 1) {
                payTypeCheckIcons.get(i).setImageDrawable(paymentUncheckedDrawable);
            }
        }
        // The button text includes payableAmount for WeChat and Alipay, so this should run after
        // refreshPriceDisplay has computed it.
        payType = typeId;
        if (typeId == 1) {
            // 内部充值微信
            payCommitButton.setText("微信支付 ￥" + payableAmount);

        } else if (typeId == 2) {
            // 内部充值支付宝
            payCommitButton.setText("支付宝支付 ￥" + payableAmount);
        } else if (typeId == 3) {
            // 外部充值
            payCommitButton.setText("去充值");
        }
        payTypeCheckIcons.get(typeId - 1).setImageDrawable(paymentCheckedDrawable);
        // Persisting the type under PAY_TYPE makes it the starting choice for loadPayConfig on the
        // next visit.
        ConfigManager.getInstance().putString(Constants.PAY_TYPE, payType + "");
    }

    /**
     * 续费/升级检查
     */
    private void checkVipStatus(Integer toBuyRoleId, JSONObject expireRole) {
        // toBuyRoleId and expireRole come from loadMyPermissions. The server's current VIP role is
        // compared with them and with roleId to set operationType, startDate, monthUnit and the
        // renew or upgrade flag.
        communitySdk.checkUserIsVip(new Listeners.SimpleFetchListener<JsonResponse>() {
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                String vipPriceChangeDesc = "";
                response.toString();
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                // Renewal branches replace todaystr with the existing end time, and the renewal
                // block below turns it into startDate.
                Date today = new Date(System.currentTimeMillis());
                String todaystr = SerUtils.date2string(today, "yyyy-MM-dd");
                try {
                    JSONObject data = response.mJsonObject;
                    // A response with isVipUser false leaves both flags false, so the final else
                    // after the try treats it as a first purchase.
                    if (data.getBoolean("isVipUser")) {
                        // 用戶存在權限關係
                        Date vipStartTime = SerUtils.string2Date(data.getString("vipStartTime"), "yyyy-MM-dd");
                        Date vipEndTime = SerUtils.string2Date(data.getString("vipEndTime"), "yyyy-MM-dd");
                        currentRoleId = data.getInt("vipRoleId");
                        String currentRoleName = data.getString("vipRoleName");

                        // The first branch handles a server current role equal to the user's
                        // listed role; the else branch covers the case where they differ.
                        if (currentRoleId.compareTo(toBuyRoleId) == 0) {
                            if (roleId.compareTo(toBuyRoleId) > 0) {
                                if (roleId.compareTo(toBuyRoleId) > 0) {

                                    // 需要升级,要购买的权限大于当前权限
                                    isUpgrade = true;
                                    operationType = 3;
                                    startDate = today;
                                    // 把每个月都假设成31天
                                    Date freeDate = SerUtils.updateDay(today, monthUnit.multiply(new BigDecimal(31)).intValue());
                                    // 最少购买月份需覆盖会员到期时间
                                    while (freeDate.compareTo(vipEndTime) < 0) {
                                        monthUnit = monthUnit.add(BigDecimal.ONE);
                                        freeDate = SerUtils.updateDay(startDate, monthUnit.multiply(new BigDecimal(31)).intValue());
                                    }
                                    // 最小購買月份修正
                                    monthCount = monthUnit;
                                    monthCountView.setText("" + monthCount.intValue());
                                    vipPriceChangeDesc = "将" + SerUtils.date2string(vipStartTime, "yyyy-MM-dd") + "至" + SerUtils.date2string(vipEndTime, "yyyy-MM-dd")
                                            + "的" + currentRoleName + "会员升级为" + roleName + "会员，折算抵扣金币";
                                }
                            } else {
                                operationType = 1;
                                // A renewal of the same role starts when the existing role ends,
                                // not today.
                                todaystr = expireRole.getString("endTime"); // 续费从本次到期时间开始
                                // 續費
                                isRenew = true;
                            }
                        } else {
                            // Buying the user's listed role again is a renewal from its end time.
                            // A higher role than the current one is an upgrade, and a lower one is
                            // refused.
                            if (roleId.compareTo(toBuyRoleId) == 0) {
                                operationType = 4;
                                todaystr = expireRole.getString("endTime");
                                isRenew = true;
                            } else if (roleId.compareTo(currentRoleId) != 0) {
                                if (roleId.compareTo(currentRoleId) > 0) {
                                    isUpgrade = true;
                                    operationType = 6;
                                    startDate = today;

                                    Date userRoleExpireDate = SerUtils.string2Date(expireRole.getString("endTime"), "yyyy-MM-dd");

                                    // 把每个月都假设成31天
                                    Date expireDate = SerUtils.updateDay(startDate, monthUnit.multiply(new BigDecimal(31)).intValue());
                                    // Same 31-day rule as above, measured from today up to the end
                                    // time of the listed role.
                                    while (expireDate.compareTo(userRoleExpireDate) < 0) {
                                        monthUnit = monthUnit.add(BigDecimal.ONE);
                                        expireDate = SerUtils.updateDay(startDate, monthUnit.multiply(new BigDecimal(31)).intValue());
                                    }
                                    // 最小購買月份修正
                                    monthCount = monthUnit;
                                    monthCountView.setText("" + monthCount.intValue());
                                    String userRoleStartTime = expireRole.getString("startTime");
                                    String userRoleEndTime = expireRole.getString("endTime");
                                    String userCurrentRoleName = data.getString("roleName");
                                    vipPriceChangeDesc = "将" + data.getString("vipStartTime") + "至" + data.getString("vipEndTime")
                                            + "的" + currentRoleName + "会员升级为" + roleName + "会员，将" + userRoleStartTime + "至" + userRoleEndTime
                                            + "的" + currentRoleName + "会员升级为" + userCurrentRoleName + "，折算抵扣金币";
                                } else {
                                    // 用户权限大于要购买权限拒绝购买
                                    AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(BuyVipActivity.this, 3);
                                    AlertDialog alertDialog = localBuilder2.create();

                                    // Stops without changing the flags; the code after the try
                                    // still runs and takes the first-purchase branch.
                                    alertDialog.setMessage("同时最多只能购买两种VIP权限，不支持购买" + roleName + "会员");
                                    alertDialog.show();
                                    return;
                                }
                            } else {
                                String expireRoleStartTime = expireRole.getString("startTime");
                                // Buying the current role again while another role is listed
                                // starts after the current role ends, and the minimum months must
                                // reach the listed role's end.
                                startDate = vipEndTime; // 当前权限到期后开通生效
                                Date userRoleExpireDate = SerUtils.string2Date(expireRole.getString("endTime"), "yyyy-MM-dd");
                                String userRoleName = expireRole.getString("roleName");
                                isUpgrade = true;
                                operationType = 5;

                                // 把每个月都假设成31天
                                Date expireDate = SerUtils.updateDay(startDate, monthUnit.multiply(new BigDecimal(31)).intValue());
                                while (expireDate.compareTo(userRoleExpireDate) < 0) {
                                    monthUnit = monthUnit.add(BigDecimal.ONE);
                                    expireDate = SerUtils.updateDay(startDate, monthUnit.multiply(new BigDecimal(31)).intValue());
                                }
                                // 最小購買月份修正
                                monthCount = monthUnit;
                                monthCountView.setText("" + monthCount.intValue());

                                vipPriceChangeDesc = "将" + expireRoleStartTime + "至" + expireRole.getString("endTime")
                                        + "的" + userRoleName + "会员升级为" + roleName + "，折算抵扣金币";
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even if the try above threw partway, using whichever flags had been set
                // before the error.
                if (isRenew) {
                    // 标文动态设置
                    String renewText = "续费" + roleName;
                    // A renewal to a lower role than currentRoleId changes operationType to 2 and
                    // the wording to a downgrade.
                    if (roleId.compareTo(currentRoleId) < 0) {
                        operationType = 2;
                        renewText = "降级续费为" + roleName;
                    }
                    // 续费时开始时间为上次的结束时间
                    startDate = SerUtils.string2Date(todaystr, "yyyy-MM-dd");
                    String vipEndDateStr = SerUtils.date2string(SerUtils.updateDay(startDate, monthCount.multiply(new BigDecimal(30)).intValue()), "yyyy-MM-dd");

                    expireTimeView.setText(renewText + "后权限将于" + vipEndDateStr + "到期");

                    // Renewals get no upgrade credit, so the upgrade info and deduction rows are
                    // hidden.
                    upgradeInfoLayout.setVisibility(View.GONE);
                    upgradeInfoLayoutLine.setVisibility(View.GONE);
                    allDeductionAccountLayout.setVisibility(View.GONE);

                } else if (isUpgrade) {
                    // 加载升级抵扣数据
                    loadUpgradeOffset(operationType, vipPriceChangeDesc);

                    String vipEndDateStr = SerUtils.date2string(SerUtils.updateDay(startDate, monthCount.multiply(new BigDecimal(30)).intValue()), "yyyy-MM-dd");
                    expireTimeView.setText("升级" + roleName + "后" + roleName + "权限将于" + vipEndDateStr + "到期");

                } else {
                    // 新开通
                    startDate = today;
                    String vipEndDateStr = SerUtils.date2string(SerUtils.updateDay(startDate, monthCount.multiply(new BigDecimal(30)).intValue()), "yyyy-MM-dd");
                    expireTimeView.setText("开通会员后权限将于" + vipEndDateStr + "到期");

                    // 不是升级，需要隐藏抵扣区域
                    upgradeInfoLayout.setVisibility(View.GONE);
                    upgradeInfoLayoutLine.setVisibility(View.GONE);
                    allDeductionAccountLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 加载升级抵扣数据
     */
    private void loadUpgradeOffset(Integer operationType, String upadateContent) {
        // Fetches the credit for the remaining membership of the current role; offsetLoaded blocks
        // payment until it arrives.
        communitySdk.getBuyVipOffsetTotalFee(roleId, operationType, new Listeners.SimpleFetchListener<JsonResponse>() {

            @Override
            public void onStart() {
                offsetLoaded = false;
            }

            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                response.toString();
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                try {
                    JSONObject data = response.mJsonObject;
                    upgradeInfoLayout.setVisibility(View.VISIBLE);
                    upgradeInfoLayoutLine.setVisibility(View.VISIBLE);
                    allDeductionAccountLayout.setVisibility(View.VISIBLE);
                    upgradeInfoView.setText(upadateContent);
                    // The credit arrives as a string and is parsed without rounding, but it is
                    // shown truncated to 2 decimals.
                    offsetTotalFee = new BigDecimal(data.getString("offsetTotalFee"));//抵扣额
                    deductionAccountView.setText(offsetTotalFee.setScale(2, BigDecimal.ROUND_DOWN).toString());
                    offsetLoaded = true;
                    // Coupons are recommended against totalPrice minus this credit, so the choice
                    // must be redone once it is known.
                    refreshCoupons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载已有的权限
     */
    private void loadMyPermissions() {
        // Lists the user's roles, shows their expiry lines, and passes the last matching role to
        // checkVipStatus.
        communitySdk.getMyPermissions(currentUser.id, new Listeners.SimpleFetchListener<JsonResponse>() {

            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                response.toString();
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                try {
                    JSONObject data = response.mJsonObject;
                    Date today = new Date(System.currentTimeMillis());
                    if (data.has("userRoleList")) {
                        JSONArray userRoleList = data.getJSONArray("userRoleList");
                        StringBuffer expireTime = new StringBuffer();
                        if (userRoleList.length() > 0) {
                            JSONObject expireRole = null;
                            for (int i = 0; i < userRoleList.length(); i++) {
                                expireRole = userRoleList.getJSONObject(i);
                                int expireRoleId = expireRole.getInt("roleId");
                                // Only entries with roleId at most 4 and status 0 count. Each
                                // match overwrites userRoleId, so the last match in list order
                                // wins, and all matches are joined with newlines.
                                if (expireRoleId <= 4 && expireRole.getInt("status") == 0) {
                                    if (expireTime.length() > 0) {
                                        expireTime.append("\n");
                                    }
                                    userRoleId = expireRoleId;
                                    expireTime.append(expireRole.getString("roleName") + "将于" + expireRole.getString("endTime") + "到期");
                                }
                            }
                            alreadyExpireTimeView.setVisibility(View.VISIBLE);
                            alreadyExpireTimeView.setText(expireTime.toString());
                            // 检查续费/升级
                            checkVipStatus(userRoleId, expireRole);
                        } else {
                            alreadyExpireTimeView.setVisibility(View.GONE);
                            // With no roles, the page shows a first purchase that starts today and
                            // lasts 30 days per month.
                            String vipEndDateStr = SerUtils.date2string(SerUtils.updateDay(today, monthCount.multiply(new BigDecimal(30)).intValue()), "yyyy-MM-dd");
                            expireTimeView.setText("开通会员后权限将于" + vipEndDateStr + "到期");
                            upgradeInfoLayout.setVisibility(View.GONE);
                            upgradeInfoLayoutLine.setVisibility(View.GONE);
                            allDeductionAccountLayout.setVisibility(View.GONE);
                        }
                    } else {
                        alreadyExpireTimeView.setVisibility(View.GONE);
                        String vipEndDateStr = SerUtils.date2string(SerUtils.updateDay(today, monthCount.multiply(new BigDecimal(30)).intValue()), "yyyy-MM-dd");
                        expireTimeView.setText("开通会员后权限将于" + vipEndDateStr + "到期");
                        upgradeInfoLayout.setVisibility(View.GONE);
                        upgradeInfoLayoutLine.setVisibility(View.GONE);
                        allDeductionAccountLayout.setVisibility(View.GONE);
                    }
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
     * 重新计算总价并推荐代金券
     */
    public void refreshCoupons() {
        try {
            // Recommends the largest coupon strictly below totalPrice minus the upgrade credit.
            // With a total of 297, no credit, and coupons of 10, 50 and 300, the 300 coupon fails
            // the test and 50 is chosen. On equal values the first tile wins.
            totalPrice = monthCount.multiply(vipPrice).setScale(2, BigDecimal.ROUND_DOWN); // 設置總額
            allPayAccountView.setText("" + totalPrice.toString());
            if (couponLayouts != null && couponLayouts.size() > 0) {
                RelativeLayout recommendCouponLayout = null;
                // Every tile is deselected and couponAmount is zeroed first, so the recommended
                // tile is unselected when performClick reaches couponClickListener, and that
                // listener selects it.
                couponAmount = BigDecimal.ZERO;
                for (RelativeLayout couponLayout : couponLayouts) {
                    BigDecimal couponValue = new BigDecimal(couponLayout.getTag().toString());
                    // 推荐小于应付金额的最大代金券
                    if (couponValue.compareTo(totalPrice.subtract(offsetTotalFee)) < 0) {
                        if (recommendCouponLayout == null) {
                            recommendCouponLayout = couponLayout;
                        }
                        if (new BigDecimal(recommendCouponLayout.getTag().toString()).compareTo(couponValue) < 0) {
                            recommendCouponLayout = couponLayout;
                        }
                    }
                    selectCoupon(couponLayout, false);
                }
                if (recommendCouponLayout != null) {
                    // performClick goes through couponClickListener, which selects the tile, sets
                    // the coupon fields and refreshes the price display.
                    recommendCouponLayout.performClick();
                    recommendCouponView.setVisibility(View.VISIBLE);
                } else {
                    recommendCouponView.setVisibility(View.GONE);
                    refreshPriceDisplay();
                }
            } else {
                refreshPriceDisplay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the receiver is registered before anything else, extras are read before
        // the layout, and views are bound before the loads whose callbacks use them.
        super.onCreate(savedInstanceState);
        try {
            setTheme(ResFinder.getStyle(Constants.theme));
        } catch (Exception e) {
            e.printStackTrace();
        }
        communitySdk = CommunityFactory.getCommSDK(getApplicationContext());
        registerPayReceiver(); // 注册支付成功
        try {
            communitySdk = CommunityFactory.getCommSDK(getApplicationContext());
            // Missing extras throw inside this try, leaving the default roleId, title and a null
            // currentUser.
            currentUser = (CommUser) getIntent().getExtras().getParcelable("user");

            roleId = getIntent().getExtras().getInt("roleId");

            String tittle = getIntent().getExtras().getString(titleExtraKey);
            if (!TextUtils.isEmpty(tittle)) {
                title = tittle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout is chosen by name through ResFinder, and the ViewFinder searches the window's
        // decor view.
        setContentView(ResFinder.getLayout("umeng_comm_kthyxq_home_layout"));
        ViewFinder finder = new ViewFinder(getWindow().getDecorView());

        bindViews(finder);

        // The three loads run independently and their callbacks can finish in any order; each one
        // ends by recomputing the prices it affects.
        loadVipRole(); // 读取vip权限内容
        loadMyPermissions(); // 读取已有权限
        loadPayConfig(); // 读取支付配置
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open coupon dialog and removes the local receiver registered in onCreate.
        if (couponDialog != null) {
            couponDialog.dismiss();
        }
        unregisterPayReceiver(); // 注销支付成功
    }

    /**
     * 刷新价格显示
     */
    public void refreshPriceDisplay() {
        // 原总价
        totalPrice = monthCount.multiply(vipPrice).setScale(2, BigDecimal.ROUND_DOWN);
        // 总价格-升级抵扣
        BigDecimal subTotalPrice = totalPrice.subtract(offsetTotalFee);
        try {
            // The lowest discount among qualifying tiers is used. With tiers {3, 0.9} and {6, 0.8}
            // and 7 months, 0.8 applies: 7 × 99 = 693 with no credit gives a discount of 693 × 0.2
            // = 138.60.
            if (discountConfig != null) {
                BigDecimal discount = BigDecimal.ONE; // 真实价格折扣 默认100%
                for (int i = 0; i < discountConfig.length(); i++) {
                    JSONObject discountJson = discountConfig.getJSONObject(i);
                    if (monthCount.intValue() >= discountJson.getInt("monthCount")) {
                        BigDecimal tempDiscount = new BigDecimal(discountJson.getString("discount"));
                        if (discount.compareTo(tempDiscount) > 0) {
                            discount = tempDiscount;
                        }
                    }
                }
                // 实际折扣比1小,存在折扣
                if (discount.compareTo(BigDecimal.ONE) < 0) {
                    discountAmount = subTotalPrice.multiply(BigDecimal.ONE.subtract(discount)).setScale(2, BigDecimal.ROUND_DOWN);
                    allCoinDiscountView.setText(discountAmount.multiply(new BigDecimal(-1)).setScale(2, BigDecimal.ROUND_DOWN).toString());
                } else {
                    discountAmount = BigDecimal.ZERO;
                    allCoinDiscountView.setText("-0.00");
                }
            } else {
                discountAmount = BigDecimal.ZERO;
                allCoinDiscountView.setText("-0.00");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 需要支付的总价格(扣除抵扣金额、代金券、折扣金额)
        payableAmount = subTotalPrice.subtract(couponAmount).subtract(discountAmount);
        // When credit, coupon and discount together exceed the total, the amount is clamped to
        // zero instead of going negative.
        if (payableAmount.compareTo(BigDecimal.ZERO) < 0) {
            payableAmount = BigDecimal.ZERO;
        }
        // With 100 to pay and a balance of 30, the account covers 30 and 70 remains. With a
        // balance of 150, the account covers 100, 50 is left in the account, and nothing remains
        // to pay.
        if (payFromAccountCheck.isSelected()) {
            // 如果用户账户余额不小于需要支付的总额，则仅从账户里面扣除需要支付的总金额
            if (userCoinTotal.compareTo(payableAmount) >= 0) {
                payCoinsFromAccountView.setText(payableAmount.toString());
                userAccountCoinsLeftView.setText(userCoinTotal.subtract(payableAmount).toString());
                payFromAccountAmount = payableAmount;
                payableAmount = BigDecimal.ZERO;
            } else {
                payCoinsFromAccountView.setText(userCoinTotal.toString());
                userAccountCoinsLeftView.setText(BigDecimal.ZERO.toString());
                payFromAccountAmount = userCoinTotal;
                payableAmount = payableAmount.subtract(payFromAccountAmount);
            }
        } else {
            payFromAccountAmount = BigDecimal.ZERO;
            payCoinsFromAccountView.setText(payFromAccountAmount.toString());
            userAccountCoinsLeftView.setText(userCoinTotal.toString());
        }
        // The deduction lines show negative values truncated to 2 decimals: the upgrade credit,
        // the account portion and the coupon.
        allPayAccountView.setText("" + totalPrice.toString());
        couponAccountView.setText("优惠 " + couponAmount.setScale(2, BigDecimal.ROUND_DOWN).toString());
        allDeductionAccountView.setText(offsetTotalFee.multiply(new BigDecimal(-1)).setScale(2, BigDecimal.ROUND_DOWN).toString());
        allCoinAccountView.setText(payFromAccountAmount.multiply(new BigDecimal(-1)).setScale(2, BigDecimal.ROUND_DOWN).toString());
        allCouponAccountView.setText(couponAmount.multiply(new BigDecimal(-1)).setScale(2, BigDecimal.ROUND_DOWN).toString());
        // The total saving shown combines the month discount and the coupon, but not the upgrade
        // credit.
        totalPreferenceView.setText(discountAmount.add(couponAmount).multiply(new BigDecimal(-1)).setScale(2).toString());

        // Payment rows appear only when something is left for third-party payment and a payment
        // method is configured to show.
        if (payableAmount.compareTo(BigDecimal.ZERO) > 0 && !TextUtils.isEmpty(payShowType)) {
            videoPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            videoPaymentLayout.setVisibility(View.GONE);
        }
        // When the account covers everything, the button shows a plain confirm text with a zero
        // amount; otherwise selectPayType rewrites it with the method and the amount.
        if (payableAmount.compareTo(BigDecimal.ZERO) > 0) {
            selectPayType(payType);
        } else {
            payCommitButton.setText("确认支付 ￥" + payableAmount.toString());
        }
        // Shows the amount left after account balance, the same value the commit listener compares
        // with zero.
        needToPayView.setText(payableAmount.setScale(2).toString());
    }
}
