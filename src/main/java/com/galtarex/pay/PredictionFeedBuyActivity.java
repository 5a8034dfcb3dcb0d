/*
 * Lets a user pay for a paid prediction post, combining a coupon, the in-app coin balance and an
 * external payment route. onCreate reads the buyer, the payee, the post and the price from the
 * intent extras, registers a local pay receiver, builds the views, then starts three independent
 * loads: the account, the promotion banner and the payment config. The fields couponAmount,
 * userTotalCoins, accountCoinsUsed, remainingPay and pay_type are shared state, and updateAmounts
 * recomputes them after each coupon or checkbox change. The pay button calls buyPaidFeed. The
 * server then either settles the purchase from the balance at once or returns prepay data for the
 * WeChat Pay or Alipay helpers. In the second case, the outcome comes back as a broadcast that
 * payReceiver interprets through the static Constants.PAY_OPRATION.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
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
import com.galtarex.util.CommunityUtil;
import com.galtarex.util.SerUtils;
import com.galtarex.util.WXpayUtils;
import com.miroren.lottery.common.util.ConfigManager;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.util.ViewFinder;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConstants;

/**
 * 购买预测贴页面
 */
public class PredictionFeedBuyActivity extends BaseFragmentActivity {

	// 返回按钮
	private LinearLayout returnButton;
	// 标题
	private TextView titleView;
	// 活动信息layout
	private LinearLayout preferentialLayout;
	// 优惠活动图片
	private NetworkImageView activityImage;
	// 预测贴信息
	private LinearLayout feedInfoLayout;
	/**
	 * buyFeedInfo holds the one-line title built from the author name, the lottery label and the
	 * issue serial; predictionFeedInfo holds the paid content preview with its first span
	 * emphasised.
	 */
	private TextView buyFeedInfo;
	private TextView predictionFeedInfo;
	// 支付金币
	private TextView payCoinsStr;
	// 按钮，去充值、购买Vip
	private Button payCommitButton; 
	/**
	 * Opens the VIP purchase screen, passing mLoginUser from the intent rather than the config
	 * user.
	 */
	private Button gotoBuyVipButton;
	
	// 小猫账户金币
	private TextView goldCoinAmount;
	// 本次支付小猫账户金币
	private TextView payCoinsFromAccount;
	// 支付完成后小猫账户剩余金币
	private TextView accountCoinsLeft;
	// 折扣详情区域
	private RelativeLayout discountsLayout;
	// 金币优惠明细箭头
	private ImageView goldExpansion;
	// 金币优惠明细区域
	private LinearLayout goldOperatingArea;
	// 合计优惠箭头
	private ImageView totalExpansion;
	// 合计抵扣操作区域
	private LinearLayout discountsOperatingArea;
	
	// 优惠明细，开关
	private boolean goldExpanded;
	/**
	 * Both flags start false, so the first tap on either header expands it; toggleGold and
	 * toggleDiscounts flip them after changing the arrow and area.
	 */
	private boolean discountsExpanded;
	
	// 勾选框
	private ImageView checkPayFromAccount;
	
	/**
	 * checkedIcon and uncheckedIcon are the tick images used by the account checkbox and the
	 * payment icons; all four drawables stay null until initViews loads them.
	 */
	protected Drawable checkedDrawable;
	protected Drawable uncheckedDrawable;
	protected Drawable checkedIcon;
	protected Drawable uncheckedIcon;
	
	// 金币优惠布局
	private RelativeLayout goldPreferenceLayout;
	
	// 合计优惠金币
	private TextView allCoinAccount;
	
	// 用户优惠卷区域
	private LinearLayout userCouponLayout;
	// 预测贴总金额，需要支付的金额
	private BigDecimal payCoins;	
	// 剩余需要支付的金额
	private BigDecimal remainingPay;
	
	// 用户当前账户当前总可用金币
	private BigDecimal userTotalCoins;	
	
	// 当前使用的小猫账户金币数量
	private BigDecimal accountCoinsUsed = BigDecimal.ZERO;	
	
	// 优惠卷
	private BigDecimal couponAmount = BigDecimal.ZERO;
	
	// 推荐使用的优惠卷
	private TextView recommendCoupon;
	// 待支付还需要支付的金额
	private TextView needToPay;
	// 显示优惠卷金额
	private TextView couponAccount;
	// 优惠卷View列表
	private List<RelativeLayout> couponViews;
	
	// 需要购买的预测贴
	protected FeedItem feedItem;
	
	// 页面标识
	String pageName = "gmtzPage";
	
	/**
	 * Community SDK client created in onCreate; it serves the feed, profile, account and purchase
	 * requests, while the banner config goes through CommunityUtil instead.
	 */
	protected CommunitySDK mController;
	// 当前用户
	protected CommUser mLoginUser;
	// 帖子所属作者
	protected CommUser topicUser;
	// 购买的预测贴
	protected String feedId;
	
	/**
	 * Payment route: 1 WeChat, 2 Alipay, 3 web recharge, 0 wallet; it indexes Constants.payTypes
	 * when buying and maps to payIcons/payLayouts at pay_type - 1.
	 */
	private int pay_type = 0;
	// 方案绑定的的接收人用户ID
	protected String topicUserId;
	// 方案绑定的的接收人用户Name
	protected String topicUserName;
	
	/**
	 * Read once at field initialisation from the global config; handleActivityClick passes this
	 * user, not mLoginUser, to the screens it opens.
	 */
	CommUser loginUser = CommConfig.getConfig().loginedUser;
	/**
	 * Set by refreshFeedInfo when the loaded post is already bought; the pay button then shows a
	 * warning instead of buying.
	 */
	private boolean hasBought = false;
	
	/**
	 * Maps a tapped payment row to its route number by view id; only the WeChat, Alipay and web
	 * rows are given this listener in initViews.
	 */
	View.OnClickListener paytypeonclickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try{
				if(v.getId() == R.id.dialog_my_wallet){
					selectPayType(0);
				}else if(v.getId() == R.id.dialog_wechat){
					selectPayType(1);
				}else if(v.getId() == R.id.dialog_zhifubao){
						selectPayType(2);
				}else if(v.getId() == R.id.dialog_web){
						selectPayType(3);
				}
			}catch(Exception e){
				Log.e("share error ", e.getMessage());
			}
		}
	};
	
	// 选中的优惠卷
	private int selectedCouponIndex = 0;
	/**
	 * recommendedCouponIndex holds the view id (the coupon id) of the coupon preselected in
	 * loadUserAccount; updateCouponView compares against it to show the recommendation label.
	 */
	private int recommendedCouponIndex = 0;
	/**
	 * Coupon id sent to the server with the purchase; it is reset on every coupon tap and set
	 * again only when a coupon ends up selected, so a deselect sends an empty id.
	 */
	private String selectedCouponId = "";
	
	// 勾选是否使用账户金币
	private View.OnClickListener checkPayClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The view's selected state is the checkbox value itself; updateAmounts reads it
				// to decide whether balance coins are spent.
				if (checkPayFromAccount.isSelected()) {
					checkPayFromAccount.setSelected(false);
					checkPayFromAccount.setImageDrawable(uncheckedIcon);
				} else {
					checkPayFromAccount.setSelected(true);
					checkPayFromAccount.setImageDrawable(checkedIcon);
				}
				// Recomputes the deduction, the remaining amount and the button text with the new
				// checkbox state.
				updateAmounts();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	// 优惠卷点击事件
	private View.OnClickListener couponClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			selectedCouponId = ""; // 清掉后再选
			
			RelativeLayout useCoupon = (RelativeLayout) v;
			
			// Tapping the coupon already selected deselects it and zeroes the coupon deduction;
			// isSelectedOther true also hides the recommendation label.
			if (useCoupon.isSelected()) { // 选中的去掉
				updateCouponView(useCoupon, false, true);
				couponAmount = BigDecimal.ZERO;
			} else { // 未选中的选中，其他去掉
				// The tapped coupon is selected first, which sets couponAmount and
				// selectedCouponId; the others are then redrawn unselected with isSelectedOther
				// false, so they do not touch the recorded selection or amount.
				updateCouponView(useCoupon, true, false);
				
				for (RelativeLayout couponView : couponViews) {
					if (!useCoupon.equals(couponView)) {
						updateCouponView(couponView, false, false);
					}
				}
			}
			
			// Applies the new coupon amount to the totals and the pay button.
			updateAmounts();
		}
	};
	

	/**
	 * Without a login, asks the app via a local broadcast to show its login flow; with one,
	 * handles the banner tap.
	 */
	private void checkLoginAndOpen(View v) {
		// 未登录
		if (!CommonUtils.isLogin(getApplicationContext())) {
			Intent intent = new Intent();
			intent.setAction("umeng.community.other.login");
			LocalBroadcastManager.getInstance(getApplicationContext())
					.sendBroadcast(intent);
		} else {
			handleActivityClick(v);
		}
	}
	
	/**
	 * 支付完成的广播监听
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		// Runs for both actions registered in registerPayReceiver.
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The filter registers "PAY_SUCCESS" and "PAY_OPRATION_MASTER_MONTHLY_SUCCESS"; the branch
			// is chosen from the static Constants.PAY_OPRATION, not from the intent. That value is set just before a payment
			// is launched. Anything that changes it before the broadcast arrives changes what
			// happens here.
			if ("PAY_OPRATION_BUY_COIN".equals(Constants.PAY_OPRATION)) {
				System.out.println("广播监听到：PredictionFeedBuyActivity-mReceiver"
						+ "充值金币成功时的广播");
				// 更新用户账户信息，并把支付优惠设置的勾选中
				loadUserAccount();
			} else if ("PAY_OPRATION_MASTER_MONTHLY"
					.equals(Constants.PAY_OPRATION)) {
				System.out.println("广播监听到：PredictionFeedBuyActivity-mReceiver"
						+ " 包月看帖成功时的广播");

				// Marks the cached post as covered by the monthly pass instead of bought, saves
				// it, and tells other screens that the post changed.
				DatabaseAPI dc = DatabaseAPI.getInstance();
				feedItem.isChargeFee = "false";
				feedItem.isMasterMonthly = "true";
				dc.getFeedDBAPI().saveFeedToDB(feedItem);
				BroadcastUtils.sendFeedUpdateBroadcast(
						getApplicationContext(), feedItem);
				// The received intent is reused and resent under a new action; the pass bought from
				// the balance arrives here under that action, which is not sent again.
				if ("PAY_SUCCESS".equals(intent.getAction())) {
				intent.setAction("PAY_OPRATION_MASTER_MONTHLY_SUCCESS");
				LocalBroadcastManager.getInstance(getApplicationContext())
						.sendBroadcast(intent);
				}
				
				// Closes the purchase screen, since the post no longer needs buying.
				PredictionFeedBuyActivity.this.finish();
			} else if ("PAY_OPRATION_BUY_FEED"
					.equals(Constants.PAY_OPRATION)) {
				System.out.println("广播监听到：PredictionFeedBuyActivity-mReceiver"
						+ " 购买预测贴成功时的广播");
				
				// feedItem can be null when the intent carried only an id and loadFeed has not yet
				// returned; in that case only the screen closes.
				if (feedItem != null) {
	            	DatabaseAPI dc = DatabaseAPI.getInstance();
	            	feedItem.isChargeFee = "false";
	            	feedItem.isBuyFeed = "true";
	            	// Raises both the real and displayed purchase counts by one, the same update
	            	// that buyPaidFeed applies on a direct balance payment.
	            	feedItem.realBuyFeedCount ++;
	            	feedItem.virtualBuyFeedCount ++;
	             	dc.getFeedDBAPI().saveFeedToDB(feedItem);
	             	BroadcastUtils.sendFeedUpdateBroadcast(getApplicationContext(), feedItem);
				}
				
				PredictionFeedBuyActivity.this.finish();
			}
		}
	};

	/**
	 * 购买预测贴支付
	 */
	private void buyPaidFeed(final String feedId, final String couponId, final BigDecimal payCoins, final Button payButton) {
		
		// Both ids come from the intent or the profile load; without them no request is sent and a
		// dialog explains why.
		if (!TextUtils.isEmpty(topicUserId) && !TextUtils.isEmpty(feedId)) {
			
			// payCoins here is the balance deduction (myOnClickListener passes accountCoinsUsed),
			// couponId is empty when no coupon is chosen, and the route string is picked by
			// pay_type.
			mController.userBuyThePaidFeedWithWxPay(payCoins.toString(),
					couponId, feedId, topicUserId, Constants.payTypes[pay_type],
					new Listeners.SimpleFetchListener<JsonResponse>() {

						@Override
						public void onStart() {
							// Disabling the button while the request runs stops a second tap from
							// sending another purchase.
							payButton.setText("购买中");
							payButton.setEnabled(false);
						}

						@Override
						@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
						public void onComplete(JsonResponse result) {
							// The button is restored before any result check, so it is usable
							// again even when the response is rejected.
							payButton.setEnabled(true);
							payButton.setText("确认支付");
							new StringBuilder().append(
									"userBuyThePaidFeedWithWxPay:").append(
									result.toString());
							JSONObject response = result.mJsonObject;
							// A true result means the network layer has already handled a failed
							// response, so nothing else happens here.
							if (NetworkUtils.handleResponseCheck(result)) {
								return;
							}
							try {
								
								// The server covered the whole price from coupon and balance, so
								// the local copy is updated and the screen closes without a
								// broadcast.
								if ("GAOLAT_PAY_SUCCESS".equals(response
										.getString("resultCode"))) {
									// 金币账户支付成功
									Toast.makeText(getApplicationContext(), "购买完成", Toast.LENGTH_SHORT).show();

									// 刷新页面，显示已支付的图标
									if (feedItem != null) {
						            	DatabaseAPI dc = DatabaseAPI.getInstance();
						            	feedItem.isChargeFee = "false";
						            	feedItem.isBuyFeed = "true";
						            	feedItem.realBuyFeedCount ++;
						            	feedItem.virtualBuyFeedCount ++;
						             	dc.getFeedDBAPI().saveFeedToDB(feedItem);
						             	BroadcastUtils.sendFeedUpdateBroadcast(getApplicationContext(), feedItem);
									}
									
									PredictionFeedBuyActivity.this.finish();
								} else if ("WX_APP_SUCCESS".equals(response
										.getString("resultCode"))) {
									// 微信充值
									
									Constants.PAY_OPRATION = "PAY_OPRATION_BUY_FEED";
									// PAY_OPRATION is set just before the WeChat Pay handoff, so
									// the later PAY_SUCCESS broadcast is read as a post purchase.
									WXpayUtils.payByPrepay(PredictionFeedBuyActivity.this, response);
								} else if ("ALI_APP_SUCCESS".equals(response
										.getString("resultCode"))) {
									// 支付宝充值
									response.toString();
									// Copies the response through its string form before passing
									// it to the Alipay helper.
									JSONObject jsonobject = new JSONObject(response.toString());
		
									Constants.PAY_OPRATION = "PAY_OPRATION_BUY_FEED";
									AliPayUtils.payByPrepay(PredictionFeedBuyActivity.this, jsonobject);
								} else {
									
									// Any other result code is shown to the user together with the
									// server message.
									String responseMessage = response.getString("responseMessage");
									AlertDialog alert = new AlertDialog.Builder(PredictionFeedBuyActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
									alert.setMessage("购买发生错误1！" + responseMessage + "，请稍后再试");
									alert.show();
								}
							} catch (JSONException e) {
								// A missing key such as resultCode lands here; it is only logged,
								// with no dialog.
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
								
								AlertDialog alert = new AlertDialog.Builder(PredictionFeedBuyActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
								alert.setMessage("购买支付完成发生错误2！" + e.getMessage() + "，请稍后再试");
								alert.show();
							}
						}
					});
		} else {
			AlertDialog alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
			alert.setMessage("找不到用户或者帖子信息！");
			alert.show();
		}
	}

	/**
	 * 选择支付类型
	 * 
	 * @param currentPayType
	 *            当前支付类型
	 */
	private void selectPayType(int currentPayType) {
		// Clears the tick on every icon except the one at currentPayType - 1. Example: type 2
		// leaves index 1 alone and clears 0 and 2.
		for (int i = 0; i < payIcons.size(); i++) {
			if (i != currentPayType - 1) {
				payIcons.get(i).setImageDrawable(uncheckedIcon);
			}
		}
		// The button text below includes remainingPay, so this reflects the latest totals only
		// when updateAmounts has run.
		pay_type = currentPayType;

		if (pay_type == 1) {
			payCommitButton.setText("微信支付" + " ￥" + remainingPay);
		} else if (pay_type == 2) {
			payCommitButton.setText("支付宝支付" + " ￥" + remainingPay);
		}else if (pay_type == 3) {
			payCommitButton.setText("去充值"
					);
		}
		// Ticks the chosen route, which sits at index pay_type - 1 (WeChat 0, Alipay 1, web 2).
		payIcons.get(pay_type - 1).setImageDrawable(checkedIcon);
		// Persists the choice so initViews and loadPayConfig start from it next time.
		ConfigManager.getInstance().putString(Constants.PAY_TYPE, pay_type + "");
	}

	/**
	 * 获取优惠活动配置
	 */
	private void loadActivityConfig() {
		CommunitySDK commSdk = CommunityUtil.getCommSDK(getApplicationContext());
		// Asks for the promotion config of type "1"; the banner is shown only if the response
		// contains an activity that is current right now.
		commSdk.getFavourableActivityConfigInfo("1", new Listeners.SimpleFetchListener<JsonResponse>() {

			@Override
			@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
			public void onComplete(JsonResponse response) {
				response.toString();
				if (NetworkUtils.handleResponseCheck(response)){
					return;
				}
				try {
					// Hidden first so any early return or exception leaves no stale banner.
					preferentialLayout.setVisibility(View.GONE ); 
					JSONObject myJsonObject = response.mJsonObject;
					if (myJsonObject != null && myJsonObject.has("activityConfig")) {

						JSONObject responseJsonObject = myJsonObject.getJSONObject("activityConfig");

						// 真正有可用的优惠活动才显示在页面上
						if (responseJsonObject != null) {

							// 如果存在活动，并且是在活动时间有效，则显示活动标题，否则隐藏不显示
							String activityStartTime =  responseJsonObject.getString("activityStartTime");
							String activityEndTime =  responseJsonObject.getString("activityEndTime");

							// Time strings are compared as text; this orders correctly only
							// because both sides use the fixed-width yyyy-MM-dd HH:mm:ss form, so
							// the window test is start <= now <= end.
							String nowTime = SerUtils.date2string(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
							if (nowTime.compareTo(activityStartTime) >= 0 && nowTime.compareTo(activityEndTime) <= 0) {
								preferentialLayout.setVisibility(View.VISIBLE);

								String activityConfigTwo = responseJsonObject.getString("activityConfigTwo");
								// A scheme-relative address starting with // gets "http:"
								// prepended; addresses already starting with http are used
								// unchanged.
								if (!activityConfigTwo.startsWith("http")) {
									activityConfigTwo = "http:"  + activityConfigTwo;
								}
								activityImage.setImageUrl(activityConfigTwo);

								// The whole activity JSON rides on the view tag so
								// handleActivityClick can read its type and link on tap.
								preferentialLayout.setTag(responseJsonObject);
								preferentialLayout.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										checkLoginAndOpen(v);
									}
								});
							}
						}
					}
				} catch (Exception e) {
					android.util.Log.e("获取优惠活动配置信息", "获取优惠活动配置信息失败");
				}
			}

			@Override
			public void onStart() {

			}
		});
	}

	/**
	 * 加载本次付费对应的预测贴对象
	 * 
	 * @param id 帖子ID
	 */
	private void loadFeed(String id) {
		// Always refetches, even when the intent supplied a post, so hasBought and the preview
		// come from the server copy.
		mController.fetchFeedWithId(id, null,
				new Listeners.SimpleFetchListener<FeedItemResponse>() {

					@Override
					public void onComplete(FeedItemResponse response) {
						try {
							// A non-zero errCode or empty result keeps the current feedItem and
							// leaves the info area as it was.
							if (response.result != null && response.errCode == 0) {
								PredictionFeedBuyActivity.this.feedItem = response.result;
								
								// 刷新帖子信息
								refreshFeedInfo();
							}
						} catch (Exception e) {
							showError(e);
						}
					}				
				});
	}

	/**
	 * 获取充值支付配置
	 */
	private void loadPayConfig() {

		try {
			// The payment config is read from locally stored JSON. payShowType is a string that
			// may contain the digits 1, 2 and 3 for WeChat, Alipay and web recharge.
			String configJsonStr = ConfigManager.getInstance().getString(
					"payConfig", null);
			if (!TextUtils.isEmpty(configJsonStr)) {
				JSONObject config = new JSONObject(configJsonStr);

				payStr = config.getString("payShowType");

				// 如果都不支持的话，隐藏视屏支付提示，直接显示去充值
				if (TextUtils.isEmpty(payStr)) {
					// With no route listed, all three rows and the pay hint are hidden, and the
					// web recharge route is forced.
					videoPaymentLayout.setVisibility(View.GONE);

					payLayouts.get(0).setVisibility(View.GONE);
					payLayouts.get(1).setVisibility(View.GONE);
					payLayouts.get(2).setVisibility(View.GONE);

					pay_type = 3;
				} else {

					// Starts from the user's stored choice, falling back to the config default.
					pay_type = Integer.parseInt(ConfigManager.getInstance()
							.getString(Constants.PAY_TYPE,
									config.getString("payTypeDefualt")));

					// 是否显示微信
					if (payStr.contains("1")) {
						payLayouts.get(0).setVisibility(View.VISIBLE);
					} else {
						payLayouts.get(0).setVisibility(View.GONE);
						// The fallbacks cascade in order 1→2→3→1/2. Example: payShowType "1" with
						// a stored 2 keeps 2 past WeChat, turns 2 into 3 because Alipay is hidden,
						// then 3 into 1 because web is hidden and WeChat is shown.
						if (pay_type == 1) {
							pay_type = 2;
						}
					}
					// 是否显示支付宝
					if (payStr.contains("2")) {
						payLayouts.get(1).setVisibility(View.VISIBLE);
					} else {
						payLayouts.get(1).setVisibility(View.GONE);
						if (pay_type == 2) {
							pay_type = 3;
						}
					}
					// 是否显示网页充值
					if (payStr.contains("3")) {
						payLayouts.get(2).setVisibility(View.VISIBLE);
					} else {
						payLayouts.get(2).setVisibility(View.GONE);
						if (pay_type == 3 && payStr.contains("1")) {
							pay_type = 1;
						} else if (pay_type == 3 && payStr.contains("2")) {
							pay_type = 2;
						}

					}
				}
			}
			// Runs even when no config is stored, using the pay_type that initViews read.
			selectPayType(pay_type);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 获取帖子作者的用户信息
	 * 
	 * @param userId 作者用户ID
	 */
	private void loadUserProfile(String userId) {
		// Only the payee name is taken from the profile; refreshFeedInfo uses whatever name is set
		// when the feed response arrives.
		mController.fetchUserProfile(userId,	new Listeners.FetchListener<ProfileResponse>() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onComplete(ProfileResponse response) {
				try {
					if (response.result != null && response.errCode == 0) {
						topicUser = response.result;
	            		topicUserName = topicUser.name;
					}
				} catch (Exception e) {
					showError(e);
				}
			}
		});
	}

	/**
	 * 点击优惠活动事件处理
	 */
	private void handleActivityClick(View v) {

		try {
			// The tag is the activity JSON stored by loadActivityConfig; a missing tag fails
			// inside the try and is only logged.
			JSONObject responseJsonObject = (JSONObject) v.getTag();
			String activityType = null;
			if (responseJsonObject.has("activityType")) {
				activityType = responseJsonObject.getString("activityType");
			}
			// Type 1 opens coin top-up, 2 the VIP purchase, 3 nothing, 4 a web page; any other
			// value does nothing.
			if ("1".equals(activityType)) {
				Intent intent = new Intent(getApplicationContext(),
						BuyCoinActivity.class);
				intent.putExtra("user", loginUser);
				startActivity(intent);
			} else if ("2".equals(activityType)) {
				Intent intent = new Intent(getApplicationContext(),
						BuyMasertVipActivity.class);
				intent.putExtra("user", loginUser);
				startActivity(intent);
			} else if ("3".equals(activityType)) {
				// 类型3不做处理

			} else if ("4".equals(activityType)) {
				// 打开网页链接
				String web = null;
				// Type 4 opens a page only when a non-empty address is configured.
				if (responseJsonObject.has("activityConfigThree")) {
					web = responseJsonObject.getString("activityConfigThree");
				}
				if (!TextUtils.isEmpty(web)) {
					Intent intent = new Intent(getApplicationContext(),
							WebViewActivity.class);
					intent.putExtra("url", web);
					startActivity(intent);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Binds every view and listener used later, so it must run after setContentView and before any
	 * of the loads that write into these views.
	 */
	private void initViews(ViewFinder finder) {
		// Stored route with "1" as default; loadPayConfig may later change it against the routes
		// the config allows.
		pay_type = Integer.parseInt(ConfigManager.getInstance().getString(Constants.PAY_TYPE, "1"));
		// 返回按钮
		returnButton = (LinearLayout) finder.findViewById(ResFinder.getId("button_return"));
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 优惠活动
		activityImage = (NetworkImageView) finder.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
		// 优惠活动集合布局
		preferentialLayout = (LinearLayout) finder.findViewById(ResFinder.getId("preferential_activities_layout"));
		// 标题
		titleView = (TextView) finder.findViewById(ResFinder.getId("topbar_title"));
		
		// 预测贴信息
		feedInfoLayout = (LinearLayout) finder.findViewById(ResFinder.getId("feed_info_layout"));
		buyFeedInfo = (TextView) finder.findViewById(ResFinder.getId("buy_feed_info"));
		predictionFeedInfo = (TextView) finder.findViewById(ResFinder.getId("prediction_feed_info"));

		// 支付金币
		payCoinsStr = (TextView) finder.findViewById(ResFinder.getId("pay_coins_str"));
		// Depends on payCoins having been parsed from the intent in onCreate.
		payCoinsStr.setText(payCoins.toString());
		
		// 小猫账户金币
		goldCoinAmount = (TextView) finder.findViewById(ResFinder.getId("gold_coin_amount"));
		// 使用小猫账户金币
		payCoinsFromAccount = (TextView) finder.findViewById(ResFinder.getId("pay_coins_from_user_account"));
		// 剩余小猫账户金币
		accountCoinsLeft = (TextView) finder.findViewById(ResFinder.getId("user_account_coins_left"));
		
		// 抵扣折扣
		discountsLayout = (RelativeLayout) finder.findViewById(ResFinder.getId("discounts_layout"));		
		// 金币详情区域
		goldExpansion = (ImageView) finder.findViewById(ResFinder.getId("gold_expansion"));
		goldOperatingArea = (LinearLayout) finder.findViewById(ResFinder.getId("gold_operating_area"));
		// 合计优惠详情区域
		totalExpansion = (ImageView) finder.findViewById(ResFinder.getId("total_expansion"));
		discountsOperatingArea = (LinearLayout) finder.findViewById(ResFinder.getId("discounts_operating_area"));
		
		// 勾选框
		checkPayFromAccount = (ImageView) finder.findViewById(ResFinder.getId("check_pay_from_account"));

		// 待支付金额、合计优惠
		needToPay = (TextView) findViewById(ResFinder.getId("need_to_pay"));
		allCoinAccount = (TextView) finder.findViewById(ResFinder.getId("all_coin_acount"));
		
		goldPreferenceLayout = (RelativeLayout) finder.findViewById(ResFinder.getId("gold_preference_layout"));
		
		// 勾选
		checkPayFromAccount.setOnClickListener(checkPayClickListener);
		
		// 用户优惠卷
		userCouponLayout = (LinearLayout) finder.findViewById(ResFinder.getId("user_coupon_layout"));
		recommendCoupon = (TextView) finder.findViewById(ResFinder.getId("recommend_coupon"));
		couponAccount = (TextView) finder.findViewById(ResFinder.getId("coupon_account"));
		
		// 按钮，去充值、购买Vip
		payCommitButton = (Button) finder.findViewById(ResFinder.getId("pay_commit_button")); 
		// Triggers the confirm-and-buy flow in myOnClickListener.
		payCommitButton.setOnClickListener(myOnClickListener);
		gotoBuyVipButton = (Button) finder.findViewById(ResFinder.getId("goto_buy_vip_button")); 
		// 跳转到购买Vip页面
		gotoBuyVipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						BuyMasertVipActivity.class);
				// Passes the buyer from the intent to the VIP screen.
				intent.putExtra("user", mLoginUser);
				startActivity(intent);
			}
		});
		
		// 金币优惠提醒
	    goldPreferenceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleGold();
			}
		});
		
		// 折扣优惠操作
	    discountsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleDiscounts();
			}
		});

		// 初始化选中方式
		checkedDrawable = getResources().getDrawable(R.drawable.umeng_comm_members_yq_yes);
		uncheckedDrawable = getResources().getDrawable(R.drawable.umeng_comm_members_yq_no);

		// 支付方式选择
		payIcons = new ArrayList<ImageView>();
		// The icon order WeChat, Alipay, web is the pay_type - 1 mapping that selectPayType relies
		// on.
		payIcons.add((ImageView) finder.findViewById(ResFinder.getId("recharge_wechat_cb")));
		payIcons.add((ImageView) finder.findViewById(ResFinder.getId("recharge_zhifubao_cb")));
		payIcons.add((ImageView) finder.findViewById(ResFinder.getId("recharge_web_cb")));

		// Same order as payIcons; loadPayConfig shows or hides these rows by index 0..2.
		payLayouts = new ArrayList<LinearLayout>();
		payLayouts.add((LinearLayout)  finder.findViewById(ResFinder.getId("dialog_wechat")));
		payLayouts.add((LinearLayout)  finder.findViewById(ResFinder.getId("dialog_zhifubao")));
		payLayouts.add((LinearLayout)  finder.findViewById(ResFinder.getId("dialog_web")));
		
		for (LinearLayout payLayout : payLayouts) {
			payLayout.setOnClickListener(paytypeonclickListener);
		}

		videoPaymentLayout = (LinearLayout) finder.findViewById(ResFinder.getId("video_payment"));	
		checkedIcon = getResources().getDrawable(R.drawable.payment_duigou_yes);
		uncheckedIcon = getResources().getDrawable(R.drawable.payment_duigou_no);

		// Initial ticks for the first two icons only; any route other than 2 ticks WeChat here,
		// and loadPayConfig's selectPayType call later sets the final state.
		if (pay_type == 1) {
			payIcons.get(0).setImageDrawable(checkedIcon);
			payIcons.get(1).setImageDrawable(uncheckedIcon);
		} else if (pay_type == 2) {
			payIcons.get(0).setImageDrawable(uncheckedIcon);
			payIcons.get(1).setImageDrawable(checkedIcon);
		} else {
			payIcons.get(0).setImageDrawable(checkedIcon);
			payIcons.get(1).setImageDrawable(uncheckedIcon);
		}
		
	}
	
	/**
	 * Payment rows in WeChat, Alipay, web order, filled by initViews.
	 */
	List<LinearLayout> payLayouts;

	private void toggleDiscounts() {
		// Rotating around the centre turns the arrow in place by 90 degrees when the section opens
		// and back to 0 when it closes.
		totalExpansion.setPivotX(totalExpansion.getWidth() / 2);
		totalExpansion.setPivotY(totalExpansion.getHeight() / 2);
		if (!discountsExpanded) {
			totalExpansion.setRotation(90);
			discountsOperatingArea.setVisibility(View.VISIBLE);
		} else {
			totalExpansion.setRotation(0);
			discountsOperatingArea.setVisibility(View.GONE);
		}
		
		discountsExpanded = !discountsExpanded;
	}
	
    /**
     * Same expand/collapse logic as toggleDiscounts, applied to the coin detail section.
     */
    private void toggleGold() {
    	goldExpansion.setPivotX(goldExpansion.getWidth() / 2);
    	goldExpansion.setPivotY(goldExpansion.getHeight() / 2);
		if (!goldExpanded) {
			goldExpansion.setRotation(90);
			goldOperatingArea.setVisibility(View.VISIBLE);
		} else {
			goldExpansion.setRotation(0);
			goldOperatingArea.setVisibility(View.GONE);
		}
		
		goldExpanded = !goldExpanded;
	}

	/**
	 * Tick images for the three routes, indexed by pay_type - 1.
	 */
	List<ImageView> payIcons;
	/**
	 * Hint row about the external payment, shown by updateAmounts only when money is still owed
	 * and some route exists.
	 */
	private LinearLayout videoPaymentLayout;

	/**
	 * Route digits from the payment config; it stays null when no config is stored, which hides
	 * the external-payment hint.
	 */
	private String payStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied after super.onCreate but before setContentView, so the layout
		// inflates with it.
		super.onCreate(savedInstanceState);
		try {
			// Registering first means a payment result broadcast while the loads are pending is
			// still received.
			setTheme(ResFinder.getStyle(Constants.theme));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 注册支付成功的广播接收器
		registerPayReceiver();

		mController = CommunityFactory.getCommSDK(getApplicationContext());

		// Any missing extra throws inside this block and is shown through showError; a missing
		// payCoins string makes the BigDecimal constructor throw and leaves payCoins unset.
		try {
			// 当前用户
			mLoginUser = getIntent().getExtras().getParcelable("user");
			
			// 优先读取用户对象
			topicUser = getIntent().getExtras().getParcelable("payToUser");
			// A passed user object supplies id and name directly; otherwise only the id is known
			// and the name is fetched.
			if (topicUser != null) {
				topicUserId = topicUser.id;
				topicUserName = topicUser.name;
			} else {
				// 没有传入用户对象时按ID加载
				topicUserId = getIntent().getExtras().getString("payToUserId");
				loadUserProfile(topicUserId);
			}
			
			// 优先读取帖子对象
			feedItem = getIntent().getExtras().getParcelable("feed");
			// Both branches end in loadFeed; the passed object just makes feedItem usable before
			// the fetch returns.
			if (feedItem != null) {
				feedId = feedItem.id;
				loadFeed(feedId);
			} else {
				// 没有传入帖子对象时按ID加载
				feedId = getIntent().getExtras().getString("feedId");
				loadFeed(feedId);
			}
			
			// 要购买预测贴的总支付：付费金币
			payCoins = new BigDecimal(getIntent().getExtras().getString("payCoins"));
			// Before any coupon or balance is applied, the whole price is still owed.
			remainingPay = payCoins;
			
		} catch (Exception e) {
			showError(e);
		}

		// The views must exist before initViews and the three loads, which all write into them.
		setContentView(ResFinder.getLayout("umeng_comm_gmtz_home_layout"));
		initViews(new ViewFinder(getWindow().getDecorView()));
		// The account load also builds the coupon list and runs the first updateAmounts.
		loadUserAccount();
		loadActivityConfig();
		// Runs last because it indexes the payIcons and payLayouts lists created in initViews.
		loadPayConfig();
	}
	
	/**
	 * Pay button handler: guards, mark the operation, confirm the deductions, then buy.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		
			try {
				// 已经购买过这个预测贴
				if (hasBought) {
					AlertDialog alert = new AlertDialog.Builder(
							PredictionFeedBuyActivity.this, AlertDialog.THEME_HOLO_LIGHT)
							.create();
					alert.setMessage("帖子已经购买过了，请勿重复购买！");
					alert.show();
					
					return;
				}
				
				// 找不到贴子或者用户信息
				if (TextUtils.isEmpty(topicUserId) || TextUtils.isEmpty(feedId)) {
					AlertDialog alert = new AlertDialog.Builder(
							PredictionFeedBuyActivity.this, AlertDialog.THEME_HOLO_LIGHT)
							.create();
					alert.setMessage("找不到用户或者帖子信息！");
					alert.show();
					
					return;
				}

				// Set before any branch so a later PAY_SUCCESS broadcast is treated as a post
				// purchase.
				Constants.PAY_OPRATION = "PAY_OPRATION_BUY_FEED";
				
				String tipTitle = "";
				boolean noTip = false;
				// The prompt depends on which deductions are positive. Example: accountCoinsUsed 5
				// and couponAmount 0 gives the coin-only prompt; both 0 skips the dialog.
				if (accountCoinsUsed.compareTo(BigDecimal.ZERO) > 0 && couponAmount.compareTo(BigDecimal.ZERO) > 0) { // 优惠券抵扣且使用金币
					tipTitle = "即将使用代金券以及扣除金币，确定查看？";
				} else if (accountCoinsUsed.compareTo(BigDecimal.ZERO) > 0){ // 金币抵扣但不使用代金券
					tipTitle = "即将扣除金币，确定查看？";
				} else if (couponAmount.compareTo(BigDecimal.ZERO) > 0){ // 优惠券抵扣且不使用金币
					tipTitle = "即将使用代金券，确定查看？";
				} else { // 不使用金币且不使用代金券
					noTip = true;
					tipTitle = "即将调用微信支付，确定查看？";
				}
				
				// With no coin and no coupon deduction, the purchase starts at once without a
				// prompt.
				if (noTip) { // 微信支付提醒直接支付
					buyPaidFeed(feedId, selectedCouponId, accountCoinsUsed, payCommitButton);
				} else { // 其他提示
					AlertDialog.Builder oBuilder = new AlertDialog.Builder(
							PredictionFeedBuyActivity.this, AlertDialog.THEME_HOLO_LIGHT);
					// 设置对话框标题
					oBuilder.setTitle("查看预测贴");
					// 设置对话框消息
					oBuilder.setMessage(tipTitle);
					// 添加取消按钮
					oBuilder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					// 添加确定按钮
					oBuilder.setNeutralButton("确定",
							new DialogInterface.OnClickListener() {
								// The purchase starts only from the button labelled confirm; the
								// positive button is the cancel action.
								public void onClick(DialogInterface dialog,
										int which) {
									buyPaidFeed(feedId, selectedCouponId,
											accountCoinsUsed, payCommitButton);
								}
							});
	
					// 对话框生成
					oBuilder.show();
				}
				
			} catch (Exception e) {
				showError(e);
			}
		}
	};

	/**
	 * Unregisters the receiver registered in onCreate, so no broadcast reaches a destroyed screen.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// 反注册支付成功的广播接收器
		unregisterPayReceiver();
	}
	
	/**
	 * Last account response; set on every successful load, including the reload after a coin
	 * top-up.
	 */
	private JSONObject userAccountInfo;
	
	/**
	 * Loads the balance and coupon list, rebuilds the coupon grid, preselects a coupon and
	 * refreshes the totals; payReceiver calls it again after a top-up.
	 */
	private void loadUserAccount() {

		mController.getUserAccountInfo(mLoginUser.id, pageName,
				new Listeners.SimpleFetchListener<JsonResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
					public void onComplete(JsonResponse result) {

						result.toString();
						// A true result means the failure was already handled by the network
						// layer.
						if (NetworkUtils.handleResponseCheck(result)) {
							return;
						}
						try {
							userAccountInfo = result.mJsonObject;
							// Without account data no amount can be computed, so the only option
							// closes the screen.
							if (userAccountInfo == null) {
								new AlertDialog.Builder(
										PredictionFeedBuyActivity.this,
										AlertDialog.THEME_HOLO_LIGHT)
										.setMessage("获取用户账户失败，无法进行支付!")
										.setNegativeButton(
												"关闭",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														PredictionFeedBuyActivity.this
																.finish();
													}
												}).create().show();
								return;
							}
							
							// Spendable total is gold coins plus gold beans. Example: 12.5 and 3
							// give 15.5.
							BigDecimal goldCoin = BigDecimal.valueOf(userAccountInfo.getDouble("gold_coin_amount"));  //金币
							BigDecimal goldBean = BigDecimal.valueOf(userAccountInfo.getDouble("gold_bean_amount")); // 金豆
							// userTotalCoins stays unset until this line, and updateAmounts reads
							// it.
							userTotalCoins = goldCoin.add(goldBean);
							
							// 更新小猫帖子可用金币
							goldCoinAmount.setText(userTotalCoins.toString());
							
							// 控件勾选
							checkPayFromAccount.setSelected(true);
							// Every account load re-ticks the balance checkbox, including after a
							// top-up.
							checkPayFromAccount.setImageDrawable(checkedIcon);
														
							// 获取代金券列表并加载							
							Context context = getApplicationContext();
							
							WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 

							// Screen width in pixels, used to size three coupons per row.
							int deviceWidth = wm.getDefaultDisplay().getWidth();    //屏幕宽	
						
							// The coupon list arrives as a JSON array string; an empty string or
							// "[]" shows the no-coupon text instead of a grid.
							String couponIdList = userAccountInfo.getString("coupon_id_list");
							
							// 系统优惠卷集合
							couponViews = new ArrayList<RelativeLayout>();
							
							// Old coupon views are removed first, so a reload does not duplicate
							// the grid.
							userCouponLayout.setVisibility(View.VISIBLE);
							userCouponLayout.removeAllViews();
							
							if (!TextUtils.isEmpty(couponIdList) && !"[]".equals(couponIdList)) {

								JSONArray userCoupongJsonArray = new JSONArray(couponIdList);

								int size = userCoupongJsonArray.length();
								
								if (size >=2 && size <=3) {
									
								}
								// Three coupons per row share the width minus 20dp; height keeps
								// an 11:5 ratio. Example: 1080px at density 3 gives (1080 - 60) /
								// 3 = 340 wide and 340 * 5 / 11 = 154 high.
								int itemWidth = (deviceWidth - CommonUtils.dip2px(context, 20)) /3;  // 金额控件宽
								
								int itemHeight = itemWidth * 5 / 11;
								// Each outer pass builds one row; the index advances by three
								// after the row is filled. Example: 5 coupons give rows of 3 and
								// 2.
								for (int i = 0; i < userCoupongJsonArray.length();) {
									LinearLayout couponsLayout = new LinearLayout(context);
									RelativeLayout.LayoutParams imagePos = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.MATCH_PARENT);
									imagePos.addRule(RelativeLayout.CENTER_IN_PARENT);
									couponsLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置子类水平分布
									couponsLayout.setLayoutParams(imagePos);
									// Only the first row gets top padding; every row gets 20dp at
									// the bottom.
									couponsLayout.setPadding(0, i == 0 ? CommonUtils.dip2px(context, 20) : 0, 0, CommonUtils.dip2px(context, 20));
									// The inner loop stops at three or at the end of the array,
									// whichever comes first.
									for (int j = 0; j < 3 && !(i + j >= userCoupongJsonArray.length()); ++j) {
										
										JSONObject couponObject = userCoupongJsonArray.getJSONObject(i + j);
										Integer id = couponObject.getInt("id");
										Integer amount = couponObject.getInt("amount");
									
										RelativeLayout couponView = new RelativeLayout(context);
										couponView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
										
										couponView.setGravity(Gravity.CENTER);
										// The coupon id doubles as the view id and the amount is
										// kept in the tag; the click, preselect and redraw code
										// read both back from the view.
										couponView.setId(id);
										couponView.setTag(amount);
										couponView.setSelected(false);

										// 创建优惠卷背景
										ImageView backgroundImage = new ImageView(context);
										backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
										// The background variant is picked by id modulo 6, and
										// updateCouponView uses the same key scheme with selected
										// and unselected prefixes.
										backgroundImage.setImageDrawable(ColorQueque.getDrawable("djq_bg_no" + (id % 6)));
										backgroundImage.setId(id);
										backgroundImage.setTag(amount);
										couponView.addView(backgroundImage);
										
										// The amount text is sized to two fifths of the coupon
										// height, converted from pixels to a dip-based value for
										// setTextSize.
										Integer discountAmountFontSize = CommonUtils.px2dip(context, itemHeight * 2 / 5); // 金额字体大小为高度的2/5
										Integer discountAmountMarginBottom = itemHeight / 4;
										// The amount label takes 100/220 of the coupon width and
										// sits at the bottom with a quarter of the height as
										// padding.
										Integer discountAmountWidth = itemWidth * 100 /220;
										// 创建优惠卷折扣金额显示
										TextView discountAmount = new TextView(context);
										// 宽度占优惠卷的100/220
										RelativeLayout.LayoutParams discontLayoutParams = new RelativeLayout.LayoutParams(discountAmountWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
										discontLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  //设置该控件置底
										discountAmount.setLayoutParams(discontLayoutParams);
										discountAmount.setPadding(0, 0, 0, discountAmountMarginBottom); //底部留白为优惠券高度的1/4
										discountAmount.setGravity(Gravity.CENTER);
										discountAmount.setTextColor(Color.WHITE);
										discountAmount.setTextSize(discountAmountFontSize);
										discountAmount.setText(amount.toString());
										couponView.addView(discountAmount);
			
										couponView.setOnClickListener(couponClickListener);
										couponViews.add(couponView);
										
										couponsLayout.addView(couponView);
									}
									
									// 指针位移
									i += 3;
									// The finished row is added under the previous ones.
									userCouponLayout.addView(couponsLayout);
								}
							} else {
								
								// 无可使用优惠卷
								TextView couponsTip = new TextView(context);
								RelativeLayout.LayoutParams imagePos = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);
								imagePos.addRule(RelativeLayout.CENTER_IN_PARENT);
								couponsTip.setLayoutParams(imagePos);
								couponsTip.setGravity(Gravity.CENTER);
								couponsTip.setTextColor(Color.parseColor("#DFD7D7"));
								couponsTip.setTextSize(28);
								couponsTip.setText("暂无可用代金券");
								userCouponLayout.addView(couponsTip);
							}
							
							// 默认选择小于支付总额的最大优惠卷
							try {
								if (couponViews != null && couponViews.size() > 0) {
									// Preselects the largest coupon strictly below the price; on
									// equal amounts the earliest is kept. Example: price 10 with
									// coupons 3, 8 and 10 picks 8.
									RelativeLayout choicebelView = null;
									for (RelativeLayout rl : couponViews) {
										
										BigDecimal discountAmount = new BigDecimal(rl.getTag().toString());
										// A coupon equal to or above the price is never
										// preselected.
										if (discountAmount.compareTo(payCoins) < 0 
												&& (choicebelView == null
														|| new BigDecimal(choicebelView.getTag().toString())
															.compareTo(discountAmount) < 0)) {
										
											// 记录选中的优惠卷ID
											selectedCouponIndex = rl.getId();
											
											choicebelView = rl;
											
											// 更新推荐优惠卷数值
											recommendedCouponIndex = choicebelView.getId();
										}
										// Every coupon, chosen or not, is first drawn unselected
										// here.
										updateCouponView(rl, false, true);
									}
									
									if (choicebelView != null) {
										// Simulating a tap runs couponClickListener, which selects
										// this coupon, records its amount and id, and recomputes
										// totals.
										choicebelView.performClick();
										recommendCoupon.setVisibility(View.VISIBLE);
									} else {
										recommendCoupon.setVisibility(View.GONE);
									}
								}								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// 更新金额
							updateAmounts();
							
						} catch (Exception e) {
							showError(e);
						}
					}
				});
	}
	
	/**
	 * 更新优惠卷选中状态
	 * 
	 * @param useCoupon 优惠卷View
	 * @param selected 是否选中
	 * @param isSelectedOther 未选中时是否更新选中记录
	 */
	private void updateCouponView(RelativeLayout useCoupon, boolean selected,
			boolean isSelectedOther) {
		
		// The view id is the coupon id, and it is compared with the stored selection and
		// recommendation ids.
		Integer couponIndex = useCoupon.getId();
		// Same modulo-6 variant as when the coupon was built, so the selected and unselected
		// images stay paired.
		int couponIdNum = couponIndex % 6;

		// Child 0 is always the background image added first in loadUserAccount.
		ImageView couponBackground = (ImageView) useCoupon.getChildAt(0);
		if (!selected) {
			couponBackground.setImageDrawable(ColorQueque.getDrawable("djq_bg_no" + couponIdNum));
			
			// Only a deselect with isSelectedOther true hides the recommendation label and toggles
			// the stored selection id between 0 and this id.
			if (isSelectedOther) {
				recommendCoupon.setVisibility(View.GONE);
				
				if (selectedCouponIndex == couponIndex) {
					selectedCouponIndex = 0;
				} else {
					selectedCouponIndex = couponIndex;
				}		
			}
		} else {
			couponBackground.setImageDrawable(ColorQueque.getDrawable("djq_bg_yes" + couponIdNum));
			
			// Selecting a coupon is the only place couponAmount and selectedCouponId get a
			// non-zero value.
			couponAmount = new BigDecimal(useCoupon.getTag().toString());
			selectedCouponId =  "" + useCoupon.getId();
			
			if (selectedCouponIndex == couponIndex) {
				selectedCouponIndex = 0;
			} else {
				selectedCouponIndex = couponIndex;
			}
			
			// The recommendation label is shown only when the selection id after the toggle equals
			// the preselected coupon's id.
			if (recommendedCouponIndex == selectedCouponIndex) {
				recommendCoupon.setVisibility(View.VISIBLE);
			} else {
				recommendCoupon.setVisibility(View.GONE);
			}
		}
		
		// The selected state on the view is what couponClickListener checks on the next tap.
		useCoupon.setSelected(selected);
	}

	/**
	 * 处理页面异常
	 * 
	 * @param e 出现的异常
	 */
	private void showError(Exception e) {
		// Shows the exception message in a dialog; a null message appears as the text "null".
		new AlertDialog.Builder(PredictionFeedBuyActivity.this,
          AlertDialog.THEME_HOLO_LIGHT).setMessage("购买帖子出现异常，"+ e.getMessage()).show();
		e.printStackTrace();
	}
	
	/**
	 * 注册支付广播接收器
	 */
	private void registerPayReceiver() {
		// Both the generic success action and the pass-success action resent by payReceiver itself
		// are received.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("PAY_SUCCESS");
		intentFilter.addAction("PAY_OPRATION_MASTER_MONTHLY_SUCCESS");
		// Uses the in-process local broadcast manager, the same one the sending code uses.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(payReceiver, intentFilter);
	}

	/**
	 * 反注册支付广播接收器
	 */
	private void unregisterPayReceiver() {
		// Must pair with the registration in onCreate.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(payReceiver);
	}
	
	/**
	 * 计算并刷新各项支付金额
	 */
	public void updateAmounts() {		
			
		// 计算用户需要支付金额，使用优惠卷和抵扣金币
		remainingPay = payCoins.subtract(couponAmount);
		
		// A coupon larger than the price is clamped to zero owed.
		if (remainingPay.compareTo(BigDecimal.ZERO) < 0) {
			remainingPay = BigDecimal.ZERO;
		}
		
		// 计算小猫帖子金币使用量
		if (checkPayFromAccount.isSelected()) {
			// Balance covers the rest: coins used equal the remainder and nothing external is
			// owed. Example: price 10, coupon 3, balance 20 give 7 used, 13 left, 0 owed.
			if (userTotalCoins.compareTo(remainingPay) >= 0) { // 金币够扣		
				payCoinsFromAccount.setText(remainingPay.toString());
				// setScale(2) without a rounding mode throws ArithmeticException if a value has
				// more than two decimal places.
				allCoinAccount.setText(remainingPay.multiply(new BigDecimal(-1)).setScale(2).toString());
				
				accountCoinsLeft.setText(userTotalCoins.subtract(remainingPay).toString());
				
				// accountCoinsUsed is the amount buyPaidFeed later sends as the balance deduction.
				accountCoinsUsed = remainingPay;
								
				remainingPay = BigDecimal.ZERO;
			} else { // 金币不够用，将金币全部用于支付
				// Balance too small: all of it is used and the rest stays owed. Example: price 10,
				// coupon 3, balance 5 give 5 used, 0 left, 2 owed.
				payCoinsFromAccount.setText(userTotalCoins.toString());
				allCoinAccount.setText(userTotalCoins.multiply(new BigDecimal(-1)).setScale(2).toString());
				
				accountCoinsLeft.setText(BigDecimal.ZERO.toString());
								
				accountCoinsUsed = userTotalCoins;
				// remainingPay now holds the part left for WeChat Pay, Alipay or web recharge.
				remainingPay = remainingPay.subtract(accountCoinsUsed);
			}
		} else {
			// Unticked: no coins are used, the full balance stays, and remainingPay keeps the
			// post-coupon amount.
			accountCoinsUsed = BigDecimal.ZERO;
			payCoinsFromAccount.setText(accountCoinsUsed.toString());
			allCoinAccount.setText("-0.00");
			accountCoinsLeft.setText(userTotalCoins.toString());
		}
		
		// 优惠卷金额填充	
		couponAccount.setText(couponAmount.multiply(new BigDecimal(-1)).setScale(2).toString());

		// 还需要支付的金额
		if (remainingPay.compareTo(BigDecimal.ZERO) > 0 && !TextUtils.isEmpty(payStr)) {

			// The external payment hint appears only when something is still owed and payStr lists
			// a route.
			videoPaymentLayout.setVisibility(View.VISIBLE);
		} else {
			videoPaymentLayout.setVisibility(View.GONE);
		} 
		
		// 调整支付样式
		if (remainingPay.compareTo(BigDecimal.ZERO) > 0) {
			// Refreshes the route tick and the button text with the new amount still owed.
			selectPayType(pay_type);
		} else { // 直接使用优惠卷完成支付
			// Coupon and balance cover everything, so the button shows a plain confirm with zero.
			payCommitButton.setText("确认支付" + " ￥" + remainingPay.toString());
		}
		
		// Shown with two decimals, the same scale rule as the other amounts.
		needToPay.setText(remainingPay.setScale(2).toString());
	}
	
	/**
	 * 将指定区间的文字设为强调样式
	 */
	public SpannableString makeformatString(String content, List<String> index) {

		// The whole text is first coloured gray, then each range is overlaid with the emphasis
		// style.
		SpannableString spannableString = new SpannableString(content);
		try {

			CharacterStyle tpSpan = new ForegroundColorSpan(Color.GRAY);
			spannableString.setSpan(tpSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Each entry is a "start,end" pair of character offsets; a malformed entry throws and
			// stops the loop, keeping only the spans set before it.
			for (String s : index) {
				String[] str = s.split(",");
				int start = Integer.parseInt(str[0]);
				int end = Integer.parseInt(str[1]);

				tpSpan = new TextAppearanceSpan(getApplicationContext(), R.style.order_remark_emphasize);
				// Inclusive flags make text typed at either edge of the range take the style too.
				spannableString.setSpan(tpSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spannableString;
	}
	
	/**
	 * 刷新帖子信息
	 */
	private void refreshFeedInfo() {
		// Runs after loadFeed; with no post the info area is hidden.
		if (feedItem != null) {
			
			// A post that is no longer charged and already bought sets hasBought, which blocks the
			// pay button.
			if ("false".equals(feedItem.isChargeFee) && "true".equals(feedItem.isBuyFeed)) {
				hasBought = true;

				feedInfoLayout.setVisibility(View.VISIBLE);
				
				// The lottery number indexes a table whose entry is decrypted for display; a
				// non-numeric lottery value throws out to loadFeed's showError.
				buyFeedInfo.setText("您已经购买“" + topicUserName + "”的"
						+ DESHelper.decrypt(AppConstants.ENCODED_TABLE[Integer.parseInt(feedItem.lottery)])
						+ feedItem.serial + "期预测贴");
				
				predictionFeedInfo.setText("本贴已经购买，请刷新页面！");
			} else if (!TextUtils.isEmpty(feedItem.thePaidFeedContent)) {
				feedInfoLayout.setVisibility(View.VISIBLE);
				
				//过长截断
				if (!TextUtils.isEmpty(topicUserName) && topicUserName.length() > 10) {
					// Names longer than 10 characters are cut to 10 plus "...", and the shortened
					// value is kept in topicUserName.
					topicUserName = topicUserName.substring(0, 10) + "...";
				}
				
				buyFeedInfo.setText("“" + topicUserName + "”的"
						+ DESHelper.decrypt(AppConstants.ENCODED_TABLE[Integer.parseInt(feedItem.lottery)])
						+ feedItem.serial + "期预测贴");
				
				// Only the first span in the content is emphasised; every tag is stripped before
				// display.
				String content = feedItem.thePaidFeedContent;
				// 将<span>标签内的内容标为强调
				List<String> enphasizeIndex = new ArrayList<String>();
				// Offsets are found in the tagged text and must be shifted to match the stripped
				// text.
				int firstStart=content.indexOf("<span>");
				int firstEnd=content.indexOf("</span>");
				if(firstStart >= 0 && firstEnd > 0){
					// Removing the 6-character opening tag moves the closing tag's position left
					// by 6. Example: "ab<span>cd</span>" has the close at 10, giving range 2..4,
					// which is "cd" in "abcd".
					firstEnd = firstEnd - 6;
					enphasizeIndex.add(firstStart + "," + firstEnd);
				} else {
					// Content without a span pair is shown as is, with no styling.
					predictionFeedInfo.setText(content);
					return;
				}
				
				// All opening and closing tags are removed, so the earlier offsets match this
				// text.
				String fcontent = content.replace("<span>", "");
				fcontent = fcontent.replace("</span>", "");
				
				// 初始化，绑定处理
				predictionFeedInfo.setText(makeformatString(fcontent, enphasizeIndex));
			} else {
				// A post with no paid preview text hides the info area.
				feedInfoLayout.setVisibility(View.GONE);
			}
			
		} else {
			feedInfoLayout.setVisibility(View.GONE);
		}
	}
}
