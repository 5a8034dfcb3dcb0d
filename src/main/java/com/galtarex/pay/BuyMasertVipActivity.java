/*
 * Runs the purchase screen for a monthly membership. onCreate builds the views, then starts three
 * asynchronous server loads (price config, the user's account with coupons, and current role
 * expiry) and reads the cached pay config synchronously. refreshPrice is the central calculation.
 * It computes months times unit price, subtracts the chosen coupon and the best tier discount, and
 * optionally covers the rest from the account balance; the result drives the pay-method area and
 * the commit button label. The pay button either sends the purchase through the sdk or opens an
 * external top-up page. Completion is announced through local broadcasts, and the activity
 * finishes after announcing success.
 */
package com.galtarex.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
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
 * 会员直接购买页面
 * 		1、加载我的权限
 */
public class BuyMasertVipActivity extends BaseFragmentActivity{
	/**
	 * Obtained in onCreate; every server request on this screen goes through it.
	 */
	protected CommunitySDK sdk = null;	
	protected CommUser user = null;
	
	/**
	 * Page identifier passed to getUserAccountInfo.
	 */
	String pageName = "byktPage";
	/**
	 * Sent to getVipRoleList; loadMemberExpiry matches role 5 with its own literal rather than
	 * this field.
	 */
	String vipRoleId = "5";
	
	
	
	protected Drawable membersYesDrawable ;
	protected Drawable membersNoDrawable;
	
	protected Drawable checkedDrawable ;
	protected Drawable uncheckedDrawable ;
	
	
	private LinearLayout returnButton;
	
	/**
	 * 到期时间文字
	 */
	private TextView alreadyExpireTimeView;
	private TextView expireTimeView;
	
	/**
	 * 开通月看帖描述
	 */
	private TextView descriptionView;
	
	/**
	 * 原始价格
	 */
	private TextView purchaseAmountView;
	private TextView originalPriceView;
	
	/**
	 * 月数
	 */
	private TextView monthCountSubtractView;
	private TextView monthCountAddView;
	private TextView monthCountView;
	
	private TextView allPayAccountView;
	
	private TextView couponAccountView;
	
	private TextView goldCoinAmountView;
	private TextView payCoinsFromAccountView;
	private TextView userAccountCoinsLeftView;
	
	private LinearLayout checkPayFromAccountLayout;
	private ImageView checkPayFromAccountBox;
	private LinearLayout userCouponLayout;
	private TextView recommendCouponView;
	
	private RelativeLayout goldPreferenceLayout;
	private ImageView goldExpansionIcon;
	private LinearLayout goldOperatingArea;
	
	private LinearLayout discountsOperatingArea;
	private ImageView totalExpansionIcon;
	
	private RelativeLayout discountsLayout;
	private TextView needToPayView;
	private RelativeLayout selectVoucherLayout;
	
	private TextView agreementLinkView;
	private TextView masterListLinkView;
	/**
	 * 全单优惠
	 */
	private TextView discountTextView;
	private TextView allCoinDiscountView;
	private TextView allCoinAccountView;
	private TextView allCouponAccountView;
	private TextView totalPreferenceView;
	
	private Button secondaryButton;
	private Button payCommitButton;
	private TextView acceptanceAgreementSelect;
	
	private int counter = 0;
	
	/**
	 * Unit price defaults to 99 until loadVipConfig replaces it with the server's purchaseAmount;
	 * the month count starts at 1 and changeMonthCount keeps it at 1 or more.
	 */
	private BigDecimal purchaseAmountValue = new BigDecimal(99);
	private BigDecimal monthCountValue = new BigDecimal(1);
	
	/**
	 * Recomputed in several places as monthCountValue × purchaseAmountValue, truncated to two
	 * decimals.
	 */
	private BigDecimal totalPrice = new BigDecimal(99);//总价，包含月数
	private BigDecimal zeroAmount = BigDecimal.ZERO;
	/**
	 * Set by refreshPrice to the part of the price covered by the account balance, and sent to the
	 * server on purchase.
	 */
	private BigDecimal accountDeduction = zeroAmount;//全部黄金抵扣的金额
	
	/**
	 * Amount of the selected coupon; couponId holds that coupon's view id as a string and is empty
	 * when none is chosen.
	 */
	private BigDecimal couponDeduction = zeroAmount;//优惠券
	private String couponId ="";
	/**
	 * Stays null unless the price config has a discountConfig field; each entry carries a
	 * monthCount threshold and a discount multiplier.
	 */
	private JSONArray discountConfigArray;//折扣配置
	private BigDecimal discountAmount = zeroAmount;//全部优惠
	/**
	 * Null until refreshPrice first runs; selectPayType checks for null before appending it to the
	 * button label.
	 */
	private BigDecimal needToPayAmount;//应支付
	/**
	 * Sum of the account's gold_coin_amount and gold_bean_amount, set by loadUserAccount.
	 */
	private BigDecimal accountBalance;//用户账户余额
	
	/**
	 * Rebuilt on each account load and null before it; selectBestCoupon and couponClickListener
	 * iterate it.
	 */
	private List<RelativeLayout> couponViews;
	
	/**
	 * Kept in a field so the coupon callback can read the selected id and onDestroy can dismiss
	 * it.
	 */
	CouponDialog voucherDialog = null;
	
	private String payShowType = null;//1 微信, 2 支付宝, 3 外部充值网页
	/**
	 * Uses 1-based values that match the position + 1 of the entries in payTypeCheckBoxes and
	 * payTypeLayouts.
	 */
	private int payType = 0;//用户选择的支付方式
	
	private LinearLayout videoPaymentLayout;
	/**
	 * Starts at the current time; loadMemberExpiry replaces it with the existing membership end
	 * date, and changeMonthCount adds days to it.
	 */
	Date validUntil =  new Date(System.currentTimeMillis());
	
	/**
	 * Parallel lists filled in initViews in a fixed order: index 0 is the WeChat row, 1 the Alipay
	 * row, 2 the web top-up row.
	 */
	List<ImageView> payTypeCheckBoxes;
	List<LinearLayout> payTypeLayouts;
	
	/**
	 * Must run after setContentView, because every field here is looked up from the inflated
	 * layout and later methods use these references without null checks.
	 */
	private void initViews(ViewFinder v) {
		// Reads the method saved by selectPayType on an earlier visit, default "1"; loadPayConfig
		// may override it after this method returns.
		payType = Integer.parseInt(ConfigManager.getInstance().getString(Constants.PAY_TYPE, "1"));
		
		membersYesDrawable = getResources().getDrawable(R.drawable.umeng_comm_members_yq_yes);
		membersNoDrawable = getResources().getDrawable(R.drawable.umeng_comm_members_yq_no);
		
		returnButton = (LinearLayout) v.findViewById(ResFinder.getId("button_return"));
		returnButton.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();			
			}
		});

		
		alreadyExpireTimeView = (TextView) findViewById(ResFinder.getId("aready_has_expire_time_str"));
		expireTimeView = (TextView) findViewById(ResFinder.getId("expire_time_str"));
		descriptionView = (TextView) findViewById(ResFinder.getId("description"));
		purchaseAmountView = (TextView) findViewById(ResFinder.getId("purchase_amount"));
		originalPriceView = (TextView) findViewById(ResFinder.getId("original_price"));
		
		monthCountSubtractView = (TextView) v.findViewById(ResFinder.getId("month_count_subtract"));
		monthCountSubtractView.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				changeMonthCount(new BigDecimal(-1));
			}
		});
		monthCountView = (TextView) v.findViewById(ResFinder.getId("month_count"));
		monthCountAddView = (TextView) v.findViewById(ResFinder.getId("month_count_add"));
		monthCountAddView.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				changeMonthCount(new BigDecimal(1));
			}
		});
		
		allPayAccountView = (TextView)v.findViewById(ResFinder.getId("all_pay_acount"));
		couponAccountView = (TextView)v.findViewById(ResFinder.getId("coupon_account"));
		
		goldCoinAmountView = (TextView)v.findViewById(ResFinder.getId("gold_coin_amount"));
		payCoinsFromAccountView = (TextView)v.findViewById(ResFinder.getId("pay_coins_from_user_account"));
		userAccountCoinsLeftView = (TextView)v.findViewById(ResFinder.getId("user_account_coins_left"));
		
		checkPayFromAccountLayout = (LinearLayout) v.findViewById(ResFinder.getId("check_pay_from_account_layout"));
		checkPayFromAccountLayout.setOnClickListener(accountClickListener);
		checkPayFromAccountBox = (ImageView) v.findViewById(ResFinder.getId("check_pay_from_account"));
		// Starts selected, so the first refreshPrice applies the account balance unless the user
		// unticks it.
		checkPayFromAccountBox.setSelected(true);
		
		userCouponLayout = (LinearLayout) v.findViewById(ResFinder.getId("user_coupon_layout"));
		recommendCouponView = (TextView) v.findViewById(ResFinder.getId("recommend_coupon"));
		
		goldPreferenceLayout = (RelativeLayout) v.findViewById(ResFinder.getId("gold_preference_layout"));
		goldExpansionIcon = (ImageView) v.findViewById(ResFinder.getId("gold_expansion"));
		goldOperatingArea = (LinearLayout) v.findViewById(ResFinder.getId("gold_operating_area"));
		
		
		discountsOperatingArea = (LinearLayout) v.findViewById(ResFinder.getId("discounts_operating_area"));
		totalExpansionIcon = (ImageView) v.findViewById(ResFinder.getId("total_expansion"));
		
		discountsLayout = (RelativeLayout) v.findViewById(ResFinder.getId("discounts_layout"));
		
		needToPayView = (TextView)findViewById(ResFinder.getId("need_to_pay"));
		selectVoucherLayout = (RelativeLayout) v.findViewById(ResFinder.getId("select_voucher"));
		
		acceptanceAgreementSelect = (TextView)v.findViewById(ResFinder.getId("acceptance_agreement_select"));
		// Agreement starts accepted; payClickListener refuses to pay while this view is not
		// selected.
		acceptanceAgreementSelect.setSelected(true);
		acceptanceAgreementSelect.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				toggleAgreement(v);
			}
		});
		
		goldPreferenceLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				toggleGold();
				
			}
		});
		selectVoucherLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click with the current totalPrice. Its callback
				// expects the picked view's tag to be a BigDecimal, stores it and the dialog's
				// selected id, then dismisses the dialog and recalculates.
				voucherDialog = new CouponDialog(BuyMasertVipActivity.this, 
				R.style.recharge_pay_dialog, true, "byktPage", totalPrice, pickedView -> {
						couponDeduction = (BigDecimal) pickedView.getTag();
						couponId = voucherDialog.getSelectedCouponId();
						
						// setScale(2) without a rounding mode requires the coupon amount to have
						// at most two decimal places.
						allCouponAccountView.setText(couponDeduction.multiply(new BigDecimal(-1)).setScale(2).toString());
						
						voucherDialog.dismiss();
						refreshPrice();
		
				});
				voucherDialog.show();					
			}
		});
		
		agreementLinkView = (TextView)v.findViewById(ResFinder.getId("agreement_link"));
		agreementLinkView.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("url", Constants.WEB_LINK_ZZPROTOCOLBOOK);
				startActivity(intent);;
			
			}
		});
		masterListLinkView = (TextView)v.findViewById(ResFinder.getId("master_list_link"));
		masterListLinkView.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				// Opens the prediction list by class name and passes the logged-in user from the
				// global config.
				Intent intent = new Intent();
				intent.setClassName(getApplicationContext(), "com.galtarex.prediction.PredictionListActivity");
				CommUser loginedUser = CommConfig.getConfig().loginedUser;
				intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_JB);					
				intent.putExtra("user", loginedUser);		
				startActivity(intent);
				
				// Records a read flag of 1 under a key built from Constants.LOTTERY; commit writes
				// it synchronously.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor prefsEditor = settings.edit();
				prefsEditor.putInt("PREDICTION_LIST_READ_JB" + Constants.LOTTERY, 1);
				prefsEditor.commit(); 
				
			}
		});
		
		
		discountsLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				toggleDiscounts();
			}
		});
		
		payCommitButton = (Button) v.findViewById(ResFinder.getId("pay_commit_button"));
		payCommitButton.setOnClickListener(payClickListener);
		
		discountTextView = (TextView)findViewById(ResFinder.getId("discount_text"));
		allCoinDiscountView = (TextView)v.findViewById(ResFinder.getId("all_coin_discount"));
		allCoinAccountView = (TextView)v.findViewById(ResFinder.getId("all_coin_acount"));
		allCouponAccountView = (TextView)v.findViewById(ResFinder.getId("all_coupon_acount"));
		totalPreferenceView = (TextView)v.findViewById(ResFinder.getId("total_preference"));
		
		// The add order fixes the index mapping used by selectPayType (index = payType − 1).
		payTypeCheckBoxes = new ArrayList<ImageView>();
		payTypeCheckBoxes.add((ImageView)v.findViewById(ResFinder.getId("recharge_wechat_cb")));
		payTypeCheckBoxes.add((ImageView)v.findViewById(ResFinder.getId("recharge_zhifubao_cb")));
		payTypeCheckBoxes.add((ImageView)v.findViewById(ResFinder.getId("recharge_web_cb")));
		payTypeLayouts = new ArrayList<LinearLayout>();
		payTypeLayouts.add((LinearLayout)v.findViewById(ResFinder.getId("dialog_wechat")));
		payTypeLayouts.add((LinearLayout)v.findViewById(ResFinder.getId("dialog_zhifubao")));
		payTypeLayouts.add((LinearLayout)v.findViewById(ResFinder.getId("dialog_web")));
		
		for(LinearLayout pl :payTypeLayouts) {
			pl.setOnClickListener(payTypeClickListener);
		}		
		videoPaymentLayout = (LinearLayout)v.findViewById(ResFinder.getId("video_payment"));
		
		checkedDrawable = getResources().getDrawable(R.drawable.payment_duigou_yes);
		uncheckedDrawable = getResources().getDrawable(R.drawable.payment_duigou_no);
		
		
		// Sets only the first two checkmarks as an initial state; loadPayConfig later calls
		// selectPayType, which sets all three.
		if(payType == 1) {
			payTypeCheckBoxes.get(0).setImageDrawable(checkedDrawable);
			payTypeCheckBoxes.get(1).setImageDrawable(uncheckedDrawable);
		}else if(payType == 2) {
			payTypeCheckBoxes.get(0).setImageDrawable(uncheckedDrawable);
			payTypeCheckBoxes.get(1).setImageDrawable(checkedDrawable);
		}else{
			payTypeCheckBoxes.get(0).setImageDrawable(checkedDrawable);
			payTypeCheckBoxes.get(1).setImageDrawable(uncheckedDrawable);
		}

	}

	//选择支付类型
	OnClickListener payTypeClickListener = new OnClickListener() {
		// Maps the clicked row's id to a payType value; the three registered rows give 1, 2 and 3.
		@Override
		public void onClick(View v) {
			try{
				int id = v.getId();
				if(id == R.id.dialog_my_wallet){
					selectPayType(0);
				}else if(id == R.id.dialog_wechat){
					selectPayType(1);
				}else if(id == R.id.dialog_zhifubao){
					selectPayType(2);
				}else if(id == R.id.dialog_web){
					selectPayType(3);
				}
			}catch(Exception e) {
				Log.e("share error ", e.getMessage());
			}
		}
	};
	
	/**
	 * Treats index as 1-based. It clears every checkmark except the one at index − 1, sets that
	 * one, updates the button label, and saves the choice under PAY_TYPE for initViews and
	 * loadPayConfig to read on a later visit.
	 */
	private void selectPayType(int index){
		for(int i=0;i<payTypeCheckBoxes.size();i++) {
			// Example: index 2 keeps box 1 and unchecks boxes 0 and 2 before box 1 receives the
			// checked drawable.
			if(i!=(index-1)) {
				payTypeCheckBoxes.get(i).setImageDrawable(uncheckedDrawable);
			}			
		}
		payType = index;
		// The amount is appended only once refreshPrice has produced needToPayAmount; the web
		// top-up label never shows it.
		String amountText = needToPayAmount == null ? "" : " ￥" + needToPayAmount;
		if(payType == 1) {
			payCommitButton.setText("微信支付" + amountText);
		}else if(payType == 2) {
			payCommitButton.setText("支付宝支付" + amountText);
		}else if(payType == 3) {
			payCommitButton.setText("去充值");
		}
		payTypeCheckBoxes.get(index-1).setImageDrawable(checkedDrawable);
		ConfigManager.getInstance().putString(Constants.PAY_TYPE, payType + "");
	}
	
	/**
	 * Expansion state of the two collapsible sections, flipped at the end of toggleDiscounts and
	 * toggleGold.
	 */
	private boolean discountsExpanded = false;
	private boolean goldExpanded = false;
	//使用账户余额抵扣点击事件
	private OnClickListener accountClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				// The box's selected state is the flag refreshPrice reads to decide whether the
				// balance is used, so the drawable and the flag are switched together.
				if(checkPayFromAccountBox.isSelected()) {
					checkPayFromAccountBox.setSelected(false);
					checkPayFromAccountBox.setImageDrawable(uncheckedDrawable);
				}else {
					checkPayFromAccountBox.setSelected(true);
					checkPayFromAccountBox.setImageDrawable(checkedDrawable);
				}
					
				refreshPrice();	
			}catch(Exception e) {				
				e.printStackTrace();
			}

		}
	};
	/**
	 * Clicking the selected coupon deselects it and zeroes the deduction. Clicking another coupon
	 * selects it through setCouponSelected, which sets couponDeduction and couponId, and deselects
	 * the rest.
	 */
	private OnClickListener couponClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Hides the recommendation label because the choice is now manual; selectBestCoupon
			// reshows it after triggering this listener with performClick.
			recommendCouponView.setVisibility(View.GONE);
			// Cleared first so a deselect leaves no coupon id; a select sets it again inside
			// setCouponSelected.
			couponId = "";
			RelativeLayout layout = (RelativeLayout)v;
			if(layout.isSelected()) {
				setCouponSelected(layout,false);
				couponDeduction = BigDecimal.ZERO;
			}else {				
				setCouponSelected(layout,true);
				
				// Deselecting the other coupons does not touch couponDeduction, so the amount just
				// selected remains in effect.
				for(RelativeLayout v2 : couponViews) {
					if(!layout.equals(v2)) {
						setCouponSelected(v2,false);
					}					
				}
			}
			
			refreshPrice();				
		}
	};
	
	//确认支付 点击事件
	private OnClickListener payClickListener = new OnClickListener() {		
		@Override
		public void onClick(View view) {
			try {
				if (!acceptanceAgreementSelect.isSelected()) {
					AlertDialog carDetailAlert = new AlertDialog.Builder(BuyMasertVipActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
					carDetailAlert.setMessage("充值前请您务必阅读并且同意《增值服务协议》");
					carDetailAlert.show();
					return;
				}
				if(userAccountInfo == null) {
					AlertDialog carDetailAlert = new AlertDialog.Builder(BuyMasertVipActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
					carDetailAlert.setMessage("获取用户账户失败，无法进行支付!");
					carDetailAlert.show();
					return;
				}
				if(vipConfig== null) {
					AlertDialog carDetailAlert = new AlertDialog.Builder(BuyMasertVipActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
					carDetailAlert.setMessage("获取VIP配置信息失败，无法进行支付!");
					carDetailAlert.show();
					return;
				}
				
				// Global marker that payReceiver checks before treating a PAY_SUCCESS broadcast as
				// this purchase's completion.
				Constants.PAY_OPRATION = "PAY_OPRATION_MASTER_MONTHLY";
				//跳转到外部进行充值
				if(payType == 3 && needToPayAmount.compareTo(BigDecimal.ZERO) > 0) {
					
					// An empty payShowType means no in-app method is configured, so the user is
					// asked to confirm before leaving the app; otherwise the page opens directly.
					if(TextUtils.isEmpty(payShowType)){
						Builder builder = new Builder(BuyMasertVipActivity.this, AlertDialog.THEME_HOLO_LIGHT);
						builder.setTitle("外部充值");
						builder.setMessage("由于app支付限制，需要跳转到app外部充值，多谢支持！");
						// As written, the positive button only cancels and the neutral button
						// launches the pay page.
						builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							}
						});
						
						builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							launchPayPage();
							}
						});
						builder.show();
					}else{
						launchPayPage();
					}
					
				}else{//app内部充值
					// Sends the undiscounted totalPrice with the coupon id, the balance deduction
					// and the month count; the method string is looked up in Constants.payTypes by
					// payType.
					sdk.appUserBuyMasterMonthly(totalPrice.toString(), couponId, accountDeduction.toString(), monthCountValue, zeroAmount
							, Constants.payTypes[payType], new SimpleFetchListener<JsonResponse>() {
							@Override
							public void onStart() {
								// The button is disabled while the request is in flight and
								// re-enabled in onComplete, which blocks repeated submissions.
								payCommitButton.setText("购买中");
								payCommitButton.setEnabled(false);
							}
							@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
							@Override
							public void onComplete(JsonResponse response) {
								payCommitButton.setEnabled(true);
								payCommitButton.setText("确认支付");
								// When handleResponseComm returns true, nothing further is done
								// with this response.
								if (NetworkUtils.handleResponseComm(response)) {
									return;
								}
								JSONObject responseJson = response.mJsonObject;
								try {
									// The result code decides the flow. A direct success
									// broadcasts completion and closes the screen. The WX and ALI
									// codes hand the response to the matching payment utility as
									// prepay data, and their completion arrives later through
									// payReceiver. Any other code shows errCodeDes.
									if("GAOLAT_PAY_SUCCESS".equals(responseJson.getString("resultCode"))) {
										Toast.makeText(getApplicationContext(), "购买完成", Toast.LENGTH_SHORT).show();
										
										
										Intent intent = new Intent();
										intent.setAction("PAY_OPRATION_MASTER_MONTHLY_SUCCESS");
										LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
										manager.sendBroadcast(intent);
										
										Toast.makeText(getApplicationContext(), "包月完成，感谢您的支持！", Toast.LENGTH_SHORT).show();
										finish();
										
									}else if("WX_APP_SUCCESS".equals(responseJson.getString("resultCode"))) {
										// Reset just before handing off to the third-party flow so
										// the later PAY_SUCCESS broadcast is recognised.
										Constants.PAY_OPRATION = "PAY_OPRATION_MASTER_MONTHLY";
										com.umeng.comm.core.utils.Log.d("appUserTopUpGoldCoin", (responseJson.toString()));									
										WXpayUtils.payByPrepay(BuyMasertVipActivity.this, responseJson);
																				
									}else if("ALI_APP_SUCCESS".equals(responseJson.getString("resultCode"))) {
										responseJson.toString();
										JSONObject orderInfoJson = new JSONObject(responseJson.toString());
										Constants.PAY_OPRATION = "PAY_OPRATION_MASTER_MONTHLY";
										AliPayUtils.payByPrepay(BuyMasertVipActivity.this, orderInfoJson);
									}else {
										String errorStr = responseJson.getString("errCodeDes");
										
										AlertDialog carDetailAlert = new AlertDialog.Builder(BuyMasertVipActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
										carDetailAlert.setMessage("购买发生错误！" + errorStr + "，请稍后再试");
										carDetailAlert.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
					
				}
				
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		}
	};

	/**
	 * Needs the cached payConfig and finishes the activity when it is absent. Otherwise it asks
	 * the server for a login code and builds browserPayLink + "?client=appPay&loginCode=" + code.
	 * browserType then chooses between the system browser (which also finishes this screen), the
	 * in-app WebViewActivity (the screen stays), or a mini-program launch.
	 */
	private void launchPayPage() {
		//跳转到外部链接充值，链接带上登录码
		String payConfig = ConfigManager.getInstance().getString("payConfig", null);
		if(!TextUtils.isEmpty(payConfig)){
			JSONObject requestJson = new JSONObject();
			sdk.getGaolatUserDefaultLoginCode(getApplicationContext(), requestJson, new SimpleFetchListener<JsonResponse>() {								
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(JsonResponse jsonResponse) {
					try {
						String loginCode = jsonResponse.mJsonObject.getString("loginCode");
						JSONObject payConfigJson = new JSONObject(payConfig);
						
						String browserType = payConfigJson.getString("browserType");
						
						// Newline characters are removed from the login code so the URL stays on
						// one line.
						String payUrl = payConfigJson.getString("browserPayLink") + "?client=appPay&loginCode=" + loginCode.replace("\n", "");
						
						
						if("outSide".equals(browserType)){	//外部浏览器打开充值页面
							StringUtils.openUrl(BuyMasertVipActivity.this, payUrl);
							finish();
						}else if("inSide".equals(browserType)){	//内部浏览器打开充值页面
							Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
							intent.putExtra("url", payUrl);
							startActivity(intent);
							
						}else if("miniProgram".equals(browserType)) {
							IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
			                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			                req.userName = payConfigJson.getString("miniGramUsername"); // 小程序原始id
			                req.path = payConfigJson.getString("miniGramPath");// 小程序页面路径
			                req.miniprogramType = 0;
			                api.sendReq(req);
						}						
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		}else {finish();}
	}
	
	/**
	 * payShowType is a string of digits listing the visible in-app methods. When it is empty,
	 * every method row is hidden and payType is forced to 3. Otherwise payType comes from the
	 * saved preference, falling back to payTypeDefualt, and is moved to a visible method.
	 */
	private void loadPayConfig() {
		try {
			String payConfig = ConfigManager.getInstance().getString("payConfig", null);
			if(!TextUtils.isEmpty(payConfig)){
				JSONObject payConfigJson = new JSONObject(payConfig);
				
				// getString throws when the key is missing; the catch then skips the selectPayType
				// call below.
				payShowType = payConfigJson.getString("payShowType");				
				
				if(TextUtils.isEmpty(payShowType)){//跳转到外部充值
					videoPaymentLayout.setVisibility(View.GONE);//隐藏app内部充值方式
					payTypeLayouts.get(0).setVisibility(View.GONE);//微信支付
					payTypeLayouts.get(1).setVisibility(View.GONE);//支付宝支付
					payTypeLayouts.get(2).setVisibility(View.GONE);//外部充值
					payType = 3;//app外部充值
				}else{//APP内充值
					payType = Integer.parseInt(ConfigManager.getInstance().getString(Constants.PAY_TYPE, payConfigJson.getString("payTypeDefualt")));
					
					// Example: payShowType "1" with a saved 2. Row 1 is shown; 2 is hidden, so
					// payType becomes 3; 3 is hidden and "1" is present, so it ends at 1. With
					// "23" and a saved 1, it ends at 2.
					if(payShowType.contains("1")) {
						payTypeLayouts.get(0).setVisibility(View.VISIBLE);//微信支付
					}else {
						payTypeLayouts.get(0).setVisibility(View.GONE);//微信支付
						if(payType == 1)
							payType = 2;
					}
					if(payShowType.contains("2")) {
						payTypeLayouts.get(1).setVisibility(View.VISIBLE);//支付宝支付
					}else {
						payTypeLayouts.get(1).setVisibility(View.GONE);//支付宝支付
						if(payType == 2)
							payType = 3;
					}
					if(payShowType.contains("3")) {
						payTypeLayouts.get(2).setVisibility(View.VISIBLE);//外部充值
					}else {
						payTypeLayouts.get(2).setVisibility(View.GONE);//外部充值
						if(payType == 3 && payShowType.contains("1")) {
							payType = 1;
						}else if(payType == 3 && payShowType.contains("2")) {
							payType = 2;
						}
					}						
				}
			}
			// Also runs when no payConfig is cached, using the payType from initViews. At this
			// point the async loads are normally still pending, so the label carries no amount.
			selectPayType(payType);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null until the account response arrives; refreshPrice and the pay button both refuse to
	 * proceed without it.
	 */
	private JSONObject userAccountInfo;
	/**
	 * On a null account it shows a dialog whose button finishes the activity. Otherwise it sets
	 * accountBalance and rebuilds the coupon grid, then triggers a price refresh, either directly
	 * for an empty list or through selectBestCoupon.
	 */
	private void loadUserAccount() {
		sdk.getUserAccountInfo(user.id, pageName, new SimpleFetchListener<JsonResponse>() {
			@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
			@Override
			public void onComplete(JsonResponse response) {
				if (NetworkUtils.handleResponseComm(response)) {
					return;
				}								
				try {
					userAccountInfo = response.mJsonObject;
					
					if(userAccountInfo == null){
						AlertDialog carDetailAlert = new AlertDialog.Builder(BuyMasertVipActivity.this, AlertDialog.THEME_HOLO_LIGHT)
						.setMessage("获取用户账户失败，无法进行支付!")
						.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
						.create();
						carDetailAlert.show();						
						return;
					}
					BigDecimal coinCount = BigDecimal.valueOf(userAccountInfo.getDouble("gold_coin_amount"));//金币金额
					BigDecimal goldCount = BigDecimal.valueOf(userAccountInfo.getDouble("gold_bean_amount"));//黄金金额
					accountBalance = coinCount.add(goldCount);													
					goldCoinAmountView.setText(accountBalance.toString());
								
					Context context = getApplicationContext();
				    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				    int width = wm.getDefaultDisplay().getWidth();
				   
				    String jsonStr = userAccountInfo.getString("coupon_id_list");		    
				    couponViews = new ArrayList<RelativeLayout>();
				    
				    userCouponLayout.setVisibility(View.VISIBLE);
					userCouponLayout.removeAllViews();
					
				    // An empty or "[]" list gets a placeholder text instead of coupon tiles.
				    if(TextUtils.isEmpty(jsonStr) || "[]".equals(jsonStr)) {
				    	TextView textView = new TextView(getApplicationContext());				
						RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);			
						textView.setLayoutParams(rootParams);
						textView.setGravity(Gravity.CENTER);
						textView.setTextColor(Color.parseColor("#DFD7D7"));
						textView.setTextSize(28);
						textView.setText("暂无可用代金券");
						    
						userCouponLayout.addView(textView);
						
						refreshPrice(); 
					}else {
						JSONArray array = new JSONArray(jsonStr);
						LinearLayout subLayout;//一行
					
					    // Column count sets the tile width: 1 or 2 coupons give 2 columns, 3 or
					    // more give 3. The tile height is 5/11 of the width. Example: a 1080 px
					    // screen with 20 dp = 60 px gives rw = 1020 / 3 = 340 and rh = 154.
					    int rowN = 2;  	
					    if(array.length()>=2) {
					    	if(array.length()>3) {
					    		rowN = 3;	
					    	}else {
					    		rowN = array.length();
					    	}
					    }
				    	
				    	int rw = (width - CommonUtils.dip2px(context, 20)) / rowN;
						int rh = rw*5/11;
						
					    
						// i advances by 3 after each row and the inner loop stops at 3, so rows
						// always hold up to three tiles. Example: 4 coupons give one row of 3 and
						// one of 1. Only the first row gets top padding; every row gets 20 dp
						// bottom padding.
						for(int i=0;i<array.length();) {
							subLayout = new LinearLayout(context);	
							RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							subLayout.setOrientation(LinearLayout.HORIZONTAL);
							subLayout.setLayoutParams(rootParams);
							subLayout.setPadding(0, i==0?CommonUtils.dip2px(context, 20):0, 0,CommonUtils.dip2px(context, 20));
							
							
							for(int j=0;i+j<array.length()&&j<3;j++) {
								JSONObject item = array.getJSONObject(i+j);
								
								Integer id = item.getInt("id");
								Integer amount = item.getInt("amount");
								
								RelativeLayout relativeLayout = new RelativeLayout(context);
								relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(rw, rh));
								relativeLayout.setGravity(Gravity.CENTER);
								
								// The view id is the coupon id and the tag is the amount as an
								// Integer. setCouponSelected and selectBestCoupon read both back,
								// and id % 6 picks one of six background styles.
								relativeLayout.setId(id);
								relativeLayout.setTag(amount);								
								relativeLayout.setSelected(false);
								
								ImageView iv = new ImageView(context);
								iv.setLayoutParams(new LinearLayout.LayoutParams(rw, LinearLayout.LayoutParams.MATCH_PARENT));
								iv.setImageDrawable(ColorQueque.getDrawable("djq_bg_no" + id%6));
								iv.setId(id);
								iv.setTag(amount);
								
								relativeLayout.addView(iv);	
								
								
								
								// Derived from the tile size. Example: rw = 340 and rh = 154 give
								// a text width of 154 px, bottom padding of 38 px and a font of rh
								// × 2/5 = 61 px converted to dip.
								Integer fontSize = CommonUtils.px2dip(context, rh*2/5);								
								Integer bottomMargin = rh/4;
								Integer leftMargin = rw*100/220;
								TextView textView = new TextView(getApplicationContext());	
								
								
								RelativeLayout.LayoutParams rootParams2 = new RelativeLayout.LayoutParams(leftMargin, RelativeLayout.LayoutParams.WRAP_CONTENT);
								rootParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								textView.setLayoutParams(rootParams2);
								
								textView.setPadding(0, 0, 0,bottomMargin);
								textView.setGravity(Gravity.CENTER);
								textView.setTextColor(Color.WHITE);
								textView.setTextSize(fontSize);
								textView.setText(amount.toString());
								
								relativeLayout.addView(textView);
								
								
								//点击监听
								relativeLayout.setOnClickListener(couponClickListener);								
								couponViews.add(relativeLayout);		
								
								subLayout.addView(relativeLayout);
							}
							userCouponLayout.addView(subLayout);
							i+=3;
						}						
						// Runs after all tiles exist because it iterates couponViews and clicks
						// the chosen tile.
						selectBestCoupon();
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
	 * 要过期时间
	 */
	private void loadMemberExpiry() {
		// Finds the latest end date among role-5 entries with status 0 that end after today,
		// comparing at day precision. An end date equal to today does not count.
		sdk.getMyPermissions(user.id, new SimpleFetchListener<JsonResponse>() {
			@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
			@Override
			public void onComplete(JsonResponse response) {
				response.toString();
				if (NetworkUtils.handleResponseCheck(response)) {
					return;
				}				
				
				Date now = new Date(System.currentTimeMillis());
				String hasExpireTime = SerUtils.date2string(now, "yyyy-MM-dd");
				
				boolean hasVip = false;
				
				try {
					JSONArray array = response.mJsonObject.getJSONArray("userRoleList");
		
					for(int i=0;i<array.length();i++) {
						JSONObject obj = array.getJSONObject(i);
						if(obj.getInt("roleId") == 5 && obj.getInt("status") == 0 &&
								SerUtils.string2Date(obj.getString("endTime"), "yyyy-MM-dd").compareTo(SerUtils.string2Date(hasExpireTime, "yyyy-MM-dd"))>0) {
							hasExpireTime = obj.getString("endTime");
							hasVip = true;							
						}														
					}
				}catch (Exception e) {
					e.printStackTrace();
				}	
				
				if(hasVip) {
					// Storing the end date makes changeMonthCount extend from the existing expiry
					// instead of from now; each month counts as 30 days.
					validUntil = SerUtils.string2Date(hasExpireTime, "yyyy-MM-dd");
					alreadyExpireTimeView.setVisibility(View.VISIBLE);
					String str = SerUtils.date2string(SerUtils.string2Date(hasExpireTime, "yyyy-MM-dd"), "yyyy年MM月dd日");
					alreadyExpireTimeView.setText("包月看帖将于" + str + "到期");
					String str2 = SerUtils.date2string(SerUtils.updateDay(validUntil, 30), "yyyy年MM月dd日");
					expireTimeView.setText("续费后包月看帖将于" + str2 + "到期");
				}else {
					String str = SerUtils.date2string(SerUtils.updateDay(now, 30), "yyyy年MM月dd日");
					expireTimeView.setText("开通后包月看帖将于" + str + "到期");
				}
				
			}

			@Override
			public void onStart() {
			
			}
		});
	}
	//购买月数改变后调用
	private void changeMonthCount(BigDecimal counter) {
		if(counter.compareTo(BigDecimal.ZERO)>0 || (counter.compareTo(BigDecimal.ZERO)<0 && monthCountValue.compareTo(BigDecimal.ONE)>0)) {
			monthCountValue = monthCountValue.add(counter);
			
			totalPrice = monthCountValue.multiply(purchaseAmountValue).setScale(2, BigDecimal.ROUND_DOWN);
			allPayAccountView.setText("" + totalPrice.toString());			
			monthCountView.setText("" + monthCountValue.intValue());
			String str2 = SerUtils.date2string(SerUtils.updateDay(validUntil, monthCountValue.multiply(new BigDecimal(30)).intValue()), "yyyy年MM月dd日");
			expireTimeView.setText("本次购买后权限将于" + str2 + "到期");
		}			
		refreshPrice();
	}
	
	//加载会员配置信息
	private JSONObject vipConfig;
	/**
	 * Reads the masterMonthly object for description, whole-number purchase and original prices,
	 * and optional discount tiers and text. totalPrice and its label are updated here;
	 * needToPayAmount is recomputed only when refreshPrice next runs.
	 */
	private void loadVipConfig() {
		sdk.getVipRoleList(vipRoleId, new SimpleFetchListener<JsonResponse>() {
			@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
			@Override
			public void onComplete(JsonResponse response) {
				
				if (NetworkUtils.handleResponseCheck(response)) {
					return;
				}								
				try {
					vipConfig = response.mJsonObject;
					JSONObject fieldObject = vipConfig.getJSONObject("masterMonthly");
															
					descriptionView.setText(fieldObject.getString("description"));
					purchaseAmountView.setText("" + fieldObject.getInt("purchaseAmount"));		//当前售价
					purchaseAmountValue = new BigDecimal(fieldObject.getInt("purchaseAmount"));
					totalPrice = monthCountValue.multiply(purchaseAmountValue).setScale(2, BigDecimal.ROUND_DOWN);
					
					allPayAccountView.setText("" + totalPrice.toString());
					
					originalPriceView.setText("原价:" + fieldObject.getInt("originalPurchaseAmount"));//原始金额
					if(fieldObject.has("discountConfig")) {
						// discountConfig is stored as a string and parsed into an array; without
						// it the array stays null and refreshPrice applies no tier discount.
						discountConfigArray = new JSONArray(fieldObject.getString("discountConfig"));
					}else {
						allCoinDiscountView.setText("-0.00");
					}
					if(fieldObject.has("discountText")) {
						discountTextView.setText(fieldObject.getString("discountText"));
						discountTextView.setVisibility(View.VISIBLE);
					}else {
						discountTextView.setVisibility(View.GONE);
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
	 * Swaps the tile background between the no/yes variants of style id % 6 (id 14 gives style 2).
	 * Selecting also sets couponDeduction, couponId and the coupon label. Deselecting leaves them
	 * unchanged, so callers reset them when needed.
	 */
	private void setCouponSelected(RelativeLayout layout, boolean selected) {
		Integer id = Integer.valueOf(layout.getId());
		id %= 6;
		
		ImageView iv = (ImageView)layout.getChildAt(0);
		if(!selected) {
			iv.setImageDrawable(ColorQueque.getDrawable("djq_bg_no" + id));
		}else {
			iv.setImageDrawable(ColorQueque.getDrawable("djq_bg_yes" + id));
			
			couponDeduction = new BigDecimal(layout.getTag().toString());
			couponAccountView.setText("优惠 " + couponDeduction.setScale(2).toString());
			couponId = "" + layout.getId();
		}
		layout.setSelected(selected);
	}

	/**
	 * Computes the amount due from scratch on every call. Example: 3 months at 99 give 297.00. A
	 * tier {3: "0.9"} gives a 29.70 discount and a 20 coupon leaves 247.30. A ticked balance of
	 * 100 then sets accountDeduction to 100 and leaves 147.30 to pay.
	 */
	public void refreshPrice() {
		
		//月数与单月的价格
		totalPrice = monthCountValue.multiply(purchaseAmountValue).setScale(2, BigDecimal.ROUND_DOWN);		
	
		try {
			//如果用户账户信息没有获取到
			if(userAccountInfo == null) {
				AlertDialog carDetailAlert = new AlertDialog.Builder(BuyMasertVipActivity.this, AlertDialog.THEME_HOLO_LIGHT)
				.setMessage("未获取到用户账户信息，暂时无法操作，请检查账户登录状态!")
				.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.create();
				carDetailAlert.show();						
				return;
			}
			
			//已经购买月数的优惠,配置的最大					
			if(discountConfigArray != null) {
				
				// bestDiscount is a price multiplier and starts at 1, meaning no discount. Among the tiers
				// whose monthCount is at or below the chosen month count, the smallest discount
				// wins, so tiers may come in any order. Example: tiers {1: 0.95} and {3: 0.9} with
				// 3 months give 0.9.
				BigDecimal bestDiscount = BigDecimal.ONE;
				for(int i=0;i<discountConfigArray.length();i++) {
					JSONObject item = discountConfigArray.getJSONObject(i);
					
					if(monthCountValue.intValue() >= item.getInt("monthCount")) {
						BigDecimal tierDiscount = new BigDecimal(item.getString("discount"));
						if(bestDiscount.compareTo(tierDiscount)>0) {
							bestDiscount = tierDiscount;
						}							
					}						
				}
				
				// Only a multiplier below 1 produces a discount, equal to total × (1 −
				// multiplier).
				if(bestDiscount.compareTo(BigDecimal.ONE)<0) {				
					discountAmount = totalPrice.multiply(BigDecimal.ONE.subtract(bestDiscount));
					
					allCoinDiscountView.setText(discountAmount.multiply(new BigDecimal(-1)).setScale(2).toString());
				}else {
					discountAmount = BigDecimal.ZERO;
					allCoinDiscountView.setText("-0.00");
				}
			}else {
				discountAmount = BigDecimal.ZERO;
				allCoinDiscountView.setText("-0.00");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//应支付 = 总价-优惠券-全单优惠-黄金抵扣    抵扣项是勾选时才扣除
		needToPayAmount = totalPrice.subtract(couponDeduction).subtract(discountAmount);
		// A coupon larger than the price yields zero rather than a negative amount. Example: a
		// total of 99 with a coupon of 120 gives 0.
		if(needToPayAmount.compareTo(BigDecimal.ZERO)<0)
			needToPayAmount = BigDecimal.ZERO;
		
		//黄金抵扣是业务逻辑
		if(checkPayFromAccountBox.isSelected()) {
			// When the balance covers everything, the amount due becomes zero and the leftover
			// balance is shown. Otherwise the whole balance is deducted and the remainder stays
			// due. Example: due 247.30 with balance 100 gives 147.30.
			if(accountBalance.compareTo(needToPayAmount) >= 0) {//账户金额足够
				payCoinsFromAccountView.setText(needToPayAmount.toString());//应支付 = 刚好足够支付
				allCoinAccountView.setText(needToPayAmount.multiply(new BigDecimal(-1)).setScale(2).toString());
				userAccountCoinsLeftView.setText(accountBalance.subtract(needToPayAmount).toString());//账户额为 黄金账户金额-已支付
				
				accountDeduction = needToPayAmount;
				needToPayAmount = BigDecimal.ZERO;
			}else {//账户金额不够，应支付=应支付-黄金金额
				payCoinsFromAccountView.setText(accountBalance.toString());//使用支付为全部账户金额
				allCoinAccountView.setText(accountBalance.multiply(new BigDecimal(-1)).setScale(2).toString());
				userAccountCoinsLeftView.setText(BigDecimal.ZERO.toString());//账户余额为0
				
				accountDeduction = accountBalance;
				needToPayAmount = needToPayAmount.subtract(accountDeduction);											
			}
		}else {//不可使用账户余额
			accountDeduction = BigDecimal.ZERO;					
			payCoinsFromAccountView.setText(accountDeduction.toString());
			allCoinAccountView.setText("-0.00");
			userAccountCoinsLeftView.setText(accountBalance.toString());					
		}	
				
		//刷新界面上的价格标签
		allPayAccountView.setText("" + totalPrice.toString());	
		couponAccountView.setText("优惠 " + couponDeduction.setScale(2).toString());
		allCouponAccountView.setText(couponDeduction.multiply(new BigDecimal(-1)).setScale(2).toString());
		totalPreferenceView.setText(discountAmount.add(couponDeduction).multiply(new BigDecimal(-1)).setScale(2).toString());//优惠合计
		
		// The in-app payment area appears only when something is left to pay and in-app methods
		// are configured.
		if(BigDecimal.ZERO.compareTo(needToPayAmount)<0 && !TextUtils.isEmpty(payShowType)) {//有需要支付的并且需要app内部支付时展示
			videoPaymentLayout.setVisibility(View.VISIBLE);
		}else {
			videoPaymentLayout.setVisibility(View.GONE);
		}
			
		// With an amount left, selectPayType rebuilds the method-specific label; otherwise the
		// button shows the zero amount to confirm.
		if(BigDecimal.ZERO.compareTo(needToPayAmount)<0)
			selectPayType(payType);
		else
			payCommitButton.setText("确认支付 ￥" + needToPayAmount.toString());				
		needToPayView.setText(needToPayAmount.setScale(2).toString());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setTheme(ResFinder.getStyle(Constants.theme)); //主题
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		sdk = CommunityFactory.getCommSDK(getApplicationContext());
		registerPayReceiver();
		
		try {
			// When the intent carries no extras, the exception is caught and user stays null.
			user = getIntent().getExtras().getParcelable("user");
			sdk = CommunityFactory.getCommSDK(getApplicationContext());
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		setContentView(ResFinder.getLayout("umeng_comm_dsby_home_layout"));		
		initViews(new ViewFinder(getWindow().getDecorView()));
		
		loadVipConfig();
		loadUserAccount();
		loadMemberExpiry();
		
		loadPayConfig();
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(voucherDialog != null) {
			voucherDialog.dismiss();
		}
		
		unregisterPayReceiver();
	}

	/**
	 * Sets the pivot at the icon's centre so the rotation turns it in place: 90° when expanded, 0°
	 * when collapsed.
	 */
	private void toggleDiscounts() {
		totalExpansionIcon.setPivotX(totalExpansionIcon.getWidth() /2);
		totalExpansionIcon.setPivotY(totalExpansionIcon.getHeight() / 2);	
		if(!discountsExpanded) {			
			totalExpansionIcon.setRotation(90.0f);	
			discountsOperatingArea.setVisibility(View.VISIBLE);
			
		}else {
			totalExpansionIcon.setRotation(0.0f);
			discountsOperatingArea.setVisibility(View.GONE);
		}
		discountsExpanded = !discountsExpanded;
	}
	
	/**
	 * Same expand and collapse pattern as toggleDiscounts, applied to the balance section.
	 */
	private void toggleGold() {
		
		goldExpansionIcon.setPivotX(goldExpansionIcon.getWidth() /2);
		goldExpansionIcon.setPivotY(goldExpansionIcon.getHeight() / 2);
		if(!goldExpanded) {			
			goldExpansionIcon.setRotation(90.0f);				
			goldOperatingArea.setVisibility(View.VISIBLE);
			
		}else {
			goldExpansionIcon.setRotation(0.0f);
			goldOperatingArea.setVisibility(View.GONE);		
		}
		goldExpanded = !goldExpanded;
	}
	
	
	
	/**
	 * 注册广播
	 */
	private void registerPayReceiver() {
		// Listens only for PAY_SUCCESS on the app-local broadcast manager; unregisterPayReceiver
		// must be called with the same receiver instance.
		IntentFilter payOpratorFilter = new IntentFilter();
		payOpratorFilter.addAction("PAY_SUCCESS");
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(payReceiver, payOpratorFilter);
	}
	

	//点击同意 图标选中
	private void toggleAgreement(View v) {
		// The selected state is what payClickListener checks; the checkmark text only mirrors it.
		TextView tv = (TextView) v;
		if (tv.isSelected()) {
			tv.setSelected(false);
			tv.setText("");
		} else {
			tv.setSelected(true);
			tv.setText("✓");
		}			
	}
	
	/**
	 * 在支付界面发送广播过来的
	 * 	
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		// Acts only while the global marker names a monthly purchase. It reuses the received
		// intent with a new action to rebroadcast success, then finishes.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 支付动作完成之后，接口回调的广播动作
			if ("PAY_OPRATION_MASTER_MONTHLY".equals(Constants.PAY_OPRATION)) {
				System.out.println("广播监听到：BuyMasertVipActivity-mReceiver 包月看帖成功时的广播");
				intent.setAction("PAY_OPRATION_MASTER_MONTHLY_SUCCESS");
				LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
				manager.sendBroadcast(intent);
				
				Toast.makeText(getApplicationContext(), "包月完成，感谢您的支持！", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
	
	private void unregisterPayReceiver() {
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(payReceiver);
	}
	
	/**
	 * Recomputes the total, deselects every tile and picks the largest coupon strictly below the
	 * total; among equal amounts the first one stays. Example: coupons 10, 50 and 120 with a total
	 * of 99 pick 50. performClick runs couponClickListener, which selects the tile and refreshes
	 * the price. With no eligible coupon, the price is refreshed directly.
	 */
	public void selectBestCoupon() {
		
		try {
			totalPrice = monthCountValue.multiply(purchaseAmountValue).setScale(2, BigDecimal.ROUND_DOWN);
			allPayAccountView.setText("" + totalPrice.toString());
			
			if(couponViews != null && couponViews.size()>0) {
				// Zeroed first so a stale deduction does not survive when no coupon qualifies.
				couponDeduction = BigDecimal.ZERO;//最终选中的优惠券
				
				RelativeLayout tempView = null;
				for(RelativeLayout v2 : couponViews) {
					BigDecimal t = new BigDecimal(v2.getTag().toString());
					if(t.compareTo(totalPrice)<0) {
						if(tempView == null || new BigDecimal(tempView.getTag().toString()).compareTo(t)<0) {
							tempView = v2;
						}						
					}
					setCouponSelected(v2,false);
				}
				
				if(tempView != null) {
					tempView.performClick();
					// Shown after performClick because the click listener hides the recommendation
					// label.
					recommendCouponView.setVisibility(View.VISIBLE);
				}else {
					recommendCouponView.setVisibility(View.GONE);
					refreshPrice();
				}
			}else {
				refreshPrice();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
