/*
 * Shows a user's coupons in three tabs: unused, used and expired. onCreate picks the user,
 * inflates the layout and calls initView. initView loads the drawables, binds the views and then
 * calls loadCoupons. loadCoupons asks CommunitySDK for the coupon lists and fills each tab with
 * cards from createCouponView, each followed by a spacer from createSeparator. tabListener
 * switches which container is visible and restyles the headers through selectTab. Cards for unused
 * coupons carry a button that opens a VIP purchase screen, chosen by the coupon's grant type.
 */
package com.galtarex.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtarex.pay.BuyMasertVipActivity;
import com.galtarex.pay.BuyVipActivity;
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
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.colortheme.ColorQueque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponInfoActivity extends BaseFragmentActivity{
	protected CommunitySDK sdk;
	protected CommUser user;
	protected Context context = null;
	
	private LinearLayout returnButton; 
	private TextView contentLinkView; 
	// 未使用
	private TextView unusedTab; 
	// 已使用
	private TextView usedTab; 
	// 已过期
	private TextView expiredTab; 

	/**
	 * Outer per-tab panels; tabListener keeps exactly one of them VISIBLE and the other two GONE.
	 */
	private LinearLayout unusedContainer; 
	private LinearLayout usedContainer; 
	private LinearLayout expiredContainer; 

	/**
	 * Parents that loadCoupons appends coupon cards and spacers to.
	 */
	private LinearLayout unusedList; 
	private LinearLayout usedList; 
	private LinearLayout expiredList; 
	
	/**
	 * Wrappers shown when a tab has coupons and hidden when it has none; the matching empty-text
	 * views below are toggled the opposite way.
	 */
	private LinearLayout unusedContent; 
	private LinearLayout usedContent; 
	private LinearLayout expiredContent; 
	
	private TextView unusedEmptyText; 
	private TextView usedEmptyText; 
	private TextView expiredEmptyText; 
	
	/**
	 * Index of the chosen tab (0 unused, 1 used, 2 expired), assigned in tabListener alongside the
	 * visibility change.
	 */
	public int currentTab;
	
	/**
	 * Loaded in initView before loadCoupons runs, because createCouponView reads the stamp
	 * drawables when building each card.
	 */
	protected Drawable selectedTabBackground;
	protected Drawable unselectedTabBackground;
	protected Drawable expiredMark;
	protected Drawable usedMark;
	protected Drawable overdueMark1;
	protected Drawable overdueMark2;
	protected Drawable overdueMark3;
	
	/**
	 * Any clicked id other than tab0 or tab1 falls into the else branch and shows the expired tab,
	 * so a new tab needs its own branch here.
	 */
	private View.OnClickListener tabListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();

			if (id == ResFinder.getId("my_coupon_tab0")) {
				unusedContainer.setVisibility(View.VISIBLE);
				usedContainer.setVisibility(View.GONE);
				expiredContainer.setVisibility(View.GONE);
				currentTab = 0;
				selectTab(0);
			} else if (id == ResFinder.getId("my_coupon_tab1")) {
				unusedContainer.setVisibility(View.GONE);
				usedContainer.setVisibility(View.VISIBLE);
				expiredContainer.setVisibility(View.GONE);
				currentTab = 1;
				selectTab(1);
			} else {
				unusedContainer.setVisibility(View.GONE);
				usedContainer.setVisibility(View.GONE);
				expiredContainer.setVisibility(View.VISIBLE);
				currentTab = 2;
				selectTab(2);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The theme is applied after super.onCreate; if the style lookup fails, the error is
			// only logged and the default theme stays.
			this.setTheme(ResFinder.getStyle(Constants.theme));
		} catch (Exception e) {
			e.printStackTrace();
		}
		context = getApplicationContext();
		sdk = CommunityFactory.getCommSDK(context);
		try {
			// getExtras() returns null when the Intent has no extras, and the resulting exception
			// falls back to the logged-in user. If extras exist but lack "user", getParcelable
			// yields null without throwing, and the check below then closes the screen.
			user = getIntent().getExtras().getParcelable("user");
		} catch (Exception e) {
			// 获取当前用户信息
			user = CommConfig.getConfig().loginedUser;
		}
		// Returning before setContentView matters, because initView and loadCoupons dereference
		// user.id and the bound views.
		if(user == null || TextUtils.isEmpty(user.id)) {
			finish();
			return;
		}
		
		// requestWindowFeature has to come before setContentView; Android rejects it once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResFinder.getLayout("umeng_comm_yhq_home"));
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	// 按发放类型跳转到对应的购买会员页面
	private View.OnClickListener vipListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CommUser loginedUser = CommConfig.getConfig().loginedUser;
			try {
				if(((Integer)v.getTag()).intValue() == 3) {
					Intent intent = new Intent(context, BuyVipActivity.class);
					intent.putExtra("user", loginedUser);
					intent.putExtra("roleId",1);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, BuyMasertVipActivity.class);
					intent.putExtra("user", loginedUser);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	// 创建coupon dom
	private View createCouponView(JSONObject couponObj) {
		RelativeLayout couponItem = new RelativeLayout(context);
		try {
			Integer heigth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			Integer r = heigth / 7;
			couponItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, r));
			
			Integer paddingLeft = r / 9;
			Integer paddingRight = r / 9;
			couponItem.setPadding(paddingLeft, 0, paddingRight, 0);
			couponItem.setBackgroundColor(Color.WHITE);
			Integer pdWidth = (r * 4) / 3;
			CommonUtils.px2dip(context, 480);
			
			ImageView statusImage = new ImageView(context);
			statusImage.setLayoutParams(new LinearLayout.LayoutParams(pdWidth, LinearLayout.LayoutParams.FILL_PARENT));

			Drawable statusIcon = null;
			Drawable bottomImage = null;
			Drawable stampImage = null;
			Drawable tagetImage = null;
			// For unused coupons, couponId % 6 picks one of six colour variants; for example, id
			// 14 gives suffix 2, so "yhqicon2" is used.
			Integer couponId = couponObj.getInt("coupon_id");
			Integer status = couponObj.getInt("status");
			Integer amount = couponObj.getInt("coupon_amount");
			
			String dateLabel = "";
			// status 0 gets coloured art, a "use now" button and an optional stamp for
			// coupunOverdueType 1–3. status 1 and 2 share grey art and differ in stamp and date
			// label. Any other status leaves every drawable null and the label empty.
			if(status == 0) {
				statusIcon = ColorQueque.getDrawable("yhqicon" + (couponId % 6));
				bottomImage = ColorQueque.getDrawable("djq_sm_bg" + (couponId % 6));
				tagetImage = ColorQueque.getDrawable("yhq_ljsy_bg" + (couponId % 6));

				if(couponObj.has("coupunOverdueType")) {
					Integer couponTypoe = couponObj.getInt("coupunOverdueType");
					if(couponTypoe.intValue() == 1) {
						stampImage = overdueMark1;
					} else if(couponTypoe.intValue() == 2) {
						stampImage = overdueMark2;
					} else if(couponTypoe.intValue() == 3) {
						stampImage = overdueMark3;
					}
				}
			} else if(status == 1) {
				dateLabel = "使用时间:";
				
				statusIcon = ColorQueque.getDrawable("yhqiconhs");
				bottomImage = ColorQueque.getDrawable("djq_sm_use_bg");
				stampImage = usedMark;
			} else if(status == 2) {
				dateLabel = "过期时间:";
				
				statusIcon = ColorQueque.getDrawable("yhqiconhs");
				bottomImage = ColorQueque.getDrawable("djq_sm_use_bg");
				stampImage = expiredMark;
			}
			statusImage.setImageDrawable(statusIcon);
			statusImage.setImageLevel(1);
			// The id is needed so that textLayout can be placed with RIGHT_OF statusImage.getId()
			// below.
			statusImage.setId(R.id.status_view);
			couponItem.addView(statusImage);
			
			Integer mSize = pdWidth / 20;
			Integer size = r / 6;
			Integer pTop1 = (r * 100) / 360 + size / 2;

			TextView tips = new TextView(context);
			RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(pdWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// tips and amountText use the same rules, so they overlap in the left column over the
			// status image. The amount's bottom padding pTop2 (76px when r=274) lifts it above the
			// explanation text.
			parms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			parms.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			tips.setLayoutParams(parms);
			tips.setPadding(10, 0, 10, 10);
			tips.setTextColor(Color.WHITE);
			tips.setText(couponObj.getString("useExplain"));
			tips.setGravity(Gravity.CENTER);
			couponItem.addView(tips);
			Integer pTop2 = (r * 100) / 360;
			TextView amountText = new TextView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					pdWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			amountText.setLayoutParams(lp);
			amountText.setPadding(0, 0, 0, pTop2);
			amountText.setTextColor(Color.WHITE);
			amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
			amountText.setText(amount.toString());
			amountText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			amountText.setGravity(Gravity.CENTER);
			couponItem.addView(amountText);
			//text info
			LinearLayout textLayout = new LinearLayout(context);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.RIGHT_OF, statusImage.getId());
			textLayout.setOrientation(LinearLayout.VERTICAL);
			textLayout.setLayoutParams(lp1); 
			
			// 用途描述
			LinearLayout state1Layout = new LinearLayout(context);
			LinearLayout.LayoutParams lst = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (r * 180) / 360, 1.0f);
			state1Layout.setGravity(Gravity.CENTER_VERTICAL);
			state1Layout.setLayoutParams(lst);

			ImageView state1Image = new ImageView(context);
			state1Image.setLayoutParams(new LinearLayout.LayoutParams(
					(r * 320) / 360, (r * 72) / 360));
			state1Image.setImageDrawable(bottomImage);
			state1Layout.addView(state1Image);

			TextView notes = new TextView(context);
			LinearLayout.LayoutParams lnote = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			notes.setLayoutParams(lnote);
			notes.setTextColor(Color.parseColor("#000000"));
			notes.setText(couponObj.getString("useExplain1"));
			state1Layout.addView(notes);

			textLayout.addView(state1Layout);

			// 日期和内容
			LinearLayout state3Layout = new LinearLayout(context);
			int layHt = (r * 180) / 360;
			LinearLayout.LayoutParams lst2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, layHt, 1.0f);
			state3Layout.setGravity(Gravity.CENTER_VERTICAL);
			state3Layout.setOrientation(LinearLayout.VERTICAL);
			state3Layout.setLayoutParams(lst2);

			TextView dateText = new TextView(context);
			dateText.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			dateText.setPadding((r * 20) / 360, 0, 0, 0);
			dateText.setTextColor(Color.parseColor("#000000"));
			String startDateText = couponObj.getString("valid_start_time");
			String endDateText = couponObj.getString("valid_end_time");
			dateText.setText(startDateText + "~" + endDateText);
			dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

			state3Layout.addView(dateText);

			textLayout.addView(state3Layout);
			// 使用按钮或使用/过期日期
			final LinearLayout state2Layout = new LinearLayout(context);
			state2Layout.setGravity(Gravity.CENTER);
			state2Layout.setOrientation(LinearLayout.VERTICAL);
			// lst2 is the same LayoutParams instance that state3Layout uses, so changing it
			// affects both rows.
			state2Layout.setLayoutParams(lst2);

			// 立即使用按钮
			if(tagetImage != null) {
				ImageView tgetImageV = new ImageView(context);
				final LinearLayout.LayoutParams lp3p = new LinearLayout.LayoutParams((r * 560) / 360, (r * 120) / 360);
				tgetImageV.setLayoutParams(lp3p);
				tgetImageV.setImageDrawable(tagetImage);
				tgetImageV.setPadding(0, 0, 0, (r * 20) / 360);
				
				// 记录发放类型，点击时据此选择跳转页面
				tgetImageV.setTag(couponObj.getInt("grantTypeId"));
				tgetImageV.setOnClickListener(vipListener);
				state2Layout.addView(tgetImageV);
			} else {
				// 使用或过期时间
				TextView dateText2 = new TextView(context);
				dateText2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				dateText2.setPadding((r * 20) / 360, 0, 0, 0);
				dateText2.setTextColor(Color.parseColor("#000000"));
				// Used coupons show the server's updateTime and expired ones show valid_end_time;
				// any other status leaves this text empty.
				if (status == 1) {
					dateText2.setText(dateLabel+ couponObj.getString("updateTime"));
				} else if (status == 2) {
					dateText2.setText(dateLabel + endDateText);
				}

				dateText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				state2Layout.addView(dateText2);
			}
			textLayout.addView(state2Layout);
			couponItem.addView(textLayout);
			
			if(stampImage != null) {
				ImageView limage = new ImageView(context);
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						(r * 300) / 360, (r * 300) / 360);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);

				// The negative padding pushes the stamp up and right past its box. When r=274 the
				// top is -13700/360=-38 and the right is -1644/360=-4, since integer division
				// truncates toward zero.
				limage.setPadding(0, (r * (-50)) / 360, (r * (-6)) / 360, 0);
				limage.setLayoutParams(lp2);
				limage.setImageDrawable(stampImage);
				couponItem.addView(limage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return couponItem;
	}
	
	/**
	 * Blank spacer added after each card; its height comes from CommonUtils.px2dip(context, 40)
	 * and is used as a pixel size.
	 */
	private View createSeparator() {
		View view = new RelativeLayout(context);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.px2dip(context, 40)));
		return view;
	}
	
	/**
	 * All views must be bound before loadCoupons, because its callback writes to the tabs, lists
	 * and empty-text views. The unused panel starts out visible.
	 */
	private void initView() {
		selectedTabBackground = getResources().getDrawable(com.umeng.comm.ui.R.drawable.umeng_comm_yhq_select_bg);
		unselectedTabBackground = getResources().getDrawable(com.umeng.comm.ui.R.drawable.umeng_comm_yhq_unselect_bg);
		expiredMark =
				getResources().getDrawable(R.drawable.yhq_ygq_bz);
		usedMark =
				getResources().getDrawable(R.drawable.yhq_ysy_bz);
		overdueMark1 = getResources().getDrawable(com.umeng.comm.ui.R.drawable.jjgq_bz1);
		overdueMark2 = getResources().getDrawable(com.umeng.comm.ui.R.drawable.jjgq_bz2);
		overdueMark3 = getResources().getDrawable(com.umeng.comm.ui.R.drawable.jjgq_bz3);
		
		//返回按钮
		returnButton = (LinearLayout) findViewById(ResFinder.getId("button_return"));
		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyCouponInfoActivity.this.finish();
			}
		});
		// 规则
		contentLinkView = (TextView) findViewById(ResFinder.getId("my_coupon_content_link"));
		contentLinkView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", Constants.WEB_LINK_YHQSYSTATE);
				startActivity(intent);
			}
		});
		
		unusedTab = (TextView) findViewById(ResFinder.getId("my_coupon_tab0"));
		unusedTab.setOnClickListener(tabListener);
		usedTab = (TextView) findViewById(ResFinder.getId("my_coupon_tab1"));
		usedTab.setOnClickListener(tabListener);
		expiredTab = (TextView) findViewById(ResFinder.getId("my_coupon_tab2"));
		expiredTab.setOnClickListener(tabListener);

		unusedContainer = (LinearLayout) findViewById(ResFinder.getId("my_coupon_container0"));
		unusedContainer.setVisibility(View.VISIBLE);
		usedContainer = (LinearLayout) findViewById(ResFinder.getId("my_coupon_container1"));
		usedContainer.setVisibility(View.GONE);
		expiredContainer = (LinearLayout) findViewById(ResFinder.getId("my_coupon_container2"));
		expiredContainer.setVisibility(View.GONE);

		unusedList = (LinearLayout) findViewById(ResFinder.getId("my_coupon_tab0_container"));
		usedList = (LinearLayout) findViewById(ResFinder.getId("my_coupon_tab1_container"));
		expiredList = (LinearLayout) findViewById(ResFinder.getId("my_coupon_tab2_container"));
		// 对应列表无记录
		unusedEmptyText = (TextView) findViewById(ResFinder.getId("my_coupon_tab0_container_nodate"));
		usedEmptyText = (TextView) findViewById(ResFinder.getId("my_coupon_tab1_container_nodate"));
		expiredEmptyText = (TextView) findViewById(ResFinder.getId("my_coupon_tab2_container_nodate"));
		// 对应数据
		unusedContent = (LinearLayout) findViewById(ResFinder.getId("my_coupon_containerNb0"));
		usedContent = (LinearLayout) findViewById(ResFinder.getId("my_coupon_containerNb1"));
		expiredContent = (LinearLayout) findViewById(ResFinder.getId("my_coupon_containerNb2"));
		// 加载coupons
		loadCoupons();
	}
	
	/**
	 * Only the header colours and backgrounds change here; the caller handles panel visibility.
	 * Any value other than 0 or 1 highlights the expired tab.
	 */
	protected void selectTab(int tab) {
		if (tab == 0) {
			unusedTab.setTextColor(Color.parseColor("#ec292d"));
			unusedTab.setBackgroundDrawable(selectedTabBackground);

			usedTab.setTextColor(Color.GRAY);
			usedTab.setBackgroundDrawable(unselectedTabBackground);
			expiredTab.setTextColor(Color.GRAY);
			expiredTab.setBackgroundDrawable(unselectedTabBackground);
		} else if (tab == 1) {
			unusedTab.setTextColor(Color.GRAY);
			unusedTab.setBackgroundDrawable(unselectedTabBackground);
			usedTab.setTextColor(Color.parseColor("#ec292d"));
			usedTab.setBackgroundDrawable(selectedTabBackground);

			expiredTab.setTextColor(Color.GRAY);
			expiredTab.setBackgroundDrawable(unselectedTabBackground);
		} else {
			unusedTab.setTextColor(Color.GRAY);
			unusedTab.setBackgroundDrawable(unselectedTabBackground);
			usedTab.setTextColor(Color.GRAY);
			usedTab.setBackgroundDrawable(unselectedTabBackground);

			expiredTab.setTextColor(Color.parseColor("#ec292d"));
			expiredTab.setBackgroundDrawable(selectedTabBackground);
		}
	}
	
	// 加载coupon list
	public void loadCoupons() {
		// If handleResponseCheck returns true, the callback returns and the tabs keep their layout
		// state. The lists are never cleared here, so calling this again appends duplicate cards.
		// Each non-empty array puts its count in the tab label; for example, three unused coupons
		// give "未使用(3)".
		sdk.getUserCouponList(user.id, 
				new Listeners.SimpleFetchListener<JsonResponse>() {
			@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
			@Override
			public void onComplete(JsonResponse response) {
				response.toString();
				if (NetworkUtils.handleResponseCheck(response)) {
					return;
				}
				try {
					JSONObject jobj = response.mJsonObject;
					// 未使用
					JSONArray couponList0 = jobj.optJSONArray("zcCouponList");
					if (couponList0 != null && couponList0.length() > 0) {
						unusedTab.setText("未使用(" + couponList0.length() + ")");
						unusedEmptyText.setVisibility(View.GONE);
						unusedContent.setVisibility(View.VISIBLE);

						for (int i = 0; i < couponList0.length(); i++) {
							// An element that is not a JSONObject throws ClassCastException, and
							// the outer catch then skips every list still left unprocessed.
							JSONObject cjs = (JSONObject) couponList0.get(i);
							View coupon = createCouponView(cjs);
							unusedList.addView(coupon);
							View emptySpaceView = createSeparator();
							unusedList.addView(emptySpaceView);
						}
					} else if (couponList0 == null || couponList0.length() == 0){
						unusedEmptyText.setVisibility(View.VISIBLE);
						unusedContent.setVisibility(View.GONE);
					}
					
					// 已使用
					JSONArray couponList1 = jobj.optJSONArray("syCouponList");
					if (couponList1 != null && couponList1.length() > 0) {
						usedTab.setText("已使用(" + couponList1.length() + ")");
						usedEmptyText.setVisibility(View.GONE);
						usedContent.setVisibility(View.VISIBLE);

						for (int i = 0; i < couponList1.length(); i++) {
							JSONObject cjs = (JSONObject) couponList1.get(i);
							View coupon = createCouponView(cjs);
							usedList.addView(coupon);
							View emptySpaceView = createSeparator();
							usedList.addView(emptySpaceView);
						}
					} else if (couponList1 == null || couponList1.length() == 0){
						usedEmptyText.setVisibility(View.VISIBLE);
						usedContent.setVisibility(View.GONE);
					}
					
					// 已过期
					JSONArray couponList2 = jobj.optJSONArray("gqCouponList");
					if (couponList2 != null && couponList2.length() > 0) {
						expiredTab.setText("已过期(" + couponList2.length() + ")");
						expiredEmptyText.setVisibility(View.GONE);
						expiredContent.setVisibility(View.VISIBLE);

						for (int i = 0; i < couponList2.length(); i++) {
							JSONObject cjs = (JSONObject) couponList2.get(i);
							View coupon = createCouponView(cjs);
							expiredList.addView(coupon);
							View emptySpaceView = createSeparator();
							expiredList.addView(emptySpaceView);
						}
					} else if (couponList2 == null || couponList2.length() == 0){
						expiredEmptyText.setVisibility(View.VISIBLE);
						expiredContent.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {}
		});
	};
}
