/*
 * Shows the user's combined coin and bean balance, the bean balance alone and a chart splitting
 * the two, and links to the bill, recharge, coupon, customer-service and coin-explanation screens.
 * onCreate takes the user from the launching intent or the login config, builds the layout, and
 * initView wires the click handlers before starting two asynchronous loads: balances and a
 * time-limited promotion banner. The banner's JSON config is stored as the banner layout's view
 * tag and read back by openActivityFromTag on tap. A local broadcast receiver lives from onCreate
 * to onDestroy and reloads balances after a payment-success broadcast.
 */
package com.galtarex.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.pay.BuyCoinActivity;
import com.galtarex.pay.BuyMasertVipActivity;
import com.galtarex.util.CakeSurfaceView;
import com.galtarex.util.CakeValue;
import com.galtarex.util.SerUtils;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.activities.MessageChatActivity;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/** 个人主页中 - 我的账户信息 */
public class MyUserAccountInfoActivity extends BaseFragmentActivity {
	
	/** 请求管理SDK */
    protected CommunitySDK communitySdk;

    /** 当前用户 */
    protected CommUser currentUser;
    
    /** 返回上一页 */
    private LinearLayout returnLayout;
    
    /** 查看账单明细 */
    private TextView billLinkView;
    
    /** 金币 + 金豆账户卡片查看 */
    private CakeSurfaceView coinBeanChart;
    
    /**
     * Shows the sum of coins and beans, not coins alone; beanAccountView shows beans only.
     */
    private TextView coinAccountView;
    private TextView beanAccountView;
    private TextView coinExplainView;
    
    private Button rechargeButton;
    private Button withdrawalButton;
    
    /**
     * Holds the body of the latest balance response and is replaced on every load.
     */
    private JSONObject accountInfo;
    
    /**
     * Its visibility and tag are set only by the loadActivityConfig callback; the tag is the
     * config JSON that openActivityFromTag reads.
     */
    private LinearLayout activitiesLayout;
    private NetworkImageView activityImage;
    private LinearLayout couponLayout;
    private LinearLayout customerServiceLayout;
    

    
    /**
     * 加载个人金币账户信息
     */
    private void loadAccountInfo(){
        // Runs asynchronously and writes to views in the callback, so the views must already be
        // bound. It is called from initView and again by payReceiver, so it may run several times.
        communitySdk.getUserAccountInfo(this.currentUser.id, null, new Listeners.SimpleFetchListener<JsonResponse>() {
            @SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
            @Override
            public void onComplete(JsonResponse response) {
            	response.toString();
                // When the check reports a failed response, the views keep their previous values.
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                try{
                	
                	accountInfo = response.mJsonObject;
                	// With no body, the only way out of the dialog is its close button, which also
                	// ends the activity.
                	if(accountInfo == null){
                		new AlertDialog.Builder(MyUserAccountInfoActivity.this , AlertDialog.THEME_HOLO_LIGHT)
                		.setMessage("获取用户账户失败!")
                		.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create().show();
                		return;
                	}
                	// getDouble throws if a key is missing or not numeric; the catch below only
                	// prints the trace and leaves the views as they were. valueOf goes through the
                	// double's string form, so 0.1 stays 0.1 rather than a long binary expansion.
                	BigDecimal coinAccount = BigDecimal.valueOf(accountInfo.getDouble("gold_coin_amount"));
                	BigDecimal beanAccount = BigDecimal.valueOf(accountInfo.getDouble("gold_bean_amount"));
                	// Example: 10.5 coins and 2.25 beans give 12.75, shown in the coin view.
                	BigDecimal totalAccount = coinAccount.add(beanAccount);
                	
                	coinAccountView.setText(totalAccount.toString());
                	beanAccountView.setText(beanAccount.toString());
                	
                	List<CakeValue> data = new ArrayList<CakeValue>();
                    // Weights are in hundredths, truncated by intValue: 3.456 becomes 345. Both
                    // slices use the same scale, so their ratio matches the balances.
                    CakeValue value1 = new CakeValue("金币", coinAccount.multiply(new BigDecimal(100)).intValue(), "#EF4F4F");
                    CakeValue value2 = new CakeValue("金豆", beanAccount.multiply(new BigDecimal(100)).intValue(), "#FFFF00");
                    data.add(value1);
                    data.add(value2);
                    
                    coinBeanChart.setData(data);

                }catch(Exception e){
                	e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }
    
    private void initView(){
    	
    	// Ids are looked up by name, so every view here must exist in the layout set in onCreate
    	// before initView runs.
    	returnLayout = (LinearLayout)this.findViewById(ResFinder.getId("button_return"));
    	returnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	this.billLinkView = (TextView)this.findViewById(ResFinder.getId("user_bill_link"));
    	this.billLinkView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext() , MyBillInfoActivity.class);
        		// Each destination screen gets the same user under the "user" extra.
        		intent.putExtra("user", currentUser);
                startActivity(intent);
			}
		});
    	
    	this.coinBeanChart = (CakeSurfaceView)this.findViewById(ResFinder.getId("user_coin_bean_view"));
    	this.coinAccountView = (TextView)this.findViewById(ResFinder.getId("user_coin_bean_account"));
    	this.beanAccountView = (TextView)this.findViewById(ResFinder.getId("user_bean_account"));
    	this.rechargeButton = (Button)this.findViewById(ResFinder.getId("coin_recharge"));
    	this.rechargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext() , BuyCoinActivity.class);
        		intent.putExtra("user", currentUser);
                startActivity(intent);
			}
		});
    	this.withdrawalButton = (Button)this.findViewById(ResFinder.getId("cash_withdrawal"));
    	this.withdrawalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Withdrawal only shows a notice and starts nothing.
				AlertDialog dialog  = new  AlertDialog.Builder(MyUserAccountInfoActivity.this , AlertDialog.THEME_HOLO_LIGHT).create();
				dialog.setMessage("该功能暂不开放，多谢支持！");
				dialog.show();
			}
		});
    	
    	this.activitiesLayout = (LinearLayout)this.findViewById(ResFinder.getId("preferential_activities_layout"));
    	this.activityImage = (NetworkImageView)this.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
    	
    	this.couponLayout = (LinearLayout)this.findViewById(ResFinder.getId("user_coupon_layout"));
    	this.couponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MyCouponInfoActivity.class);
				intent.putExtra("user", currentUser);
				startActivity(intent);
			}
		});
    	
    	this.customerServiceLayout = (LinearLayout)this.findViewById(ResFinder.getId("contact_customer_service"));
    	this.customerServiceLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = null;
				String nickName = "";
				// A logged-in user who is not an admin opens a private chat. Admins and users who
				// are not logged in fall through to the VIEW intent below.
				if (CommonUtils.isLogin(getApplicationContext())) {
					CommUser user = CommConfig.getConfig().loginedUser;
					boolean isAdmin = user != null
							&& (user.permisson == CommUser.Permisson.SUPPER_ADMIN || user.permisson == CommUser.Permisson.ADMIN);
					// 管理员走下方的链接，普通登录用户进入私信
					if (user != null && !isAdmin) {
						Intent intent = new Intent(getApplicationContext(), MessageChatActivity.class);
						intent.putExtra("uid", "");
						intent.putExtra("userName", DESHelper.decrypt(nickName));
						startActivity(intent);
						return;
					}
				}
				uri = Uri.parse("");
		        Intent intent = new Intent("android.intent.action.VIEW", uri);
		        startActivity(intent);
			}
		});
    	
    	this.coinExplainView = (TextView)this.findViewById(ResFinder.getId("coin_system_explain"));
    	this.coinExplainView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext() , WebViewActivity.class);
                intent.putExtra("url", Constants.WEB_LINK_JBSTATE);
				startActivity(intent);
			}
		});
    	
    	// Both loads start after every field is bound, because their callbacks write to these
    	// views.
    	this.loadAccountInfo();
    	this.loadActivityConfig();
    	
    }
    
    /**
     * 优惠活动跳转
     */
    private void openActivityFromTag(View v){
    	try{
    		// The tag must be the JSONObject set by loadActivityConfig. A null tag or a different
    		// type throws, and the catch swallows it, so the tap does nothing.
    		JSONObject configTag = (JSONObject)v.getTag();
    		String type = configTag.has("activityType") ? configTag.getString("activityType") : null;
    		// The checks are separate ifs, but the values exclude each other, so at most one
    		// branch runs. "1" opens coin purchase, "2" opens VIP purchase, and "3" or any other
    		// value does nothing.
    		if("1".equals(type)){
    			Intent intent = new Intent(getApplicationContext() , BuyCoinActivity.class);
        		intent.putExtra("user", currentUser);
                startActivity(intent);
    		}
    		if("2".equals(type)){
    			Intent intent = new Intent(getApplicationContext() , BuyMasertVipActivity.class);
        		intent.putExtra("user", currentUser);
                startActivity(intent);
    		}
    		if("3".equals(type)){
    			
    		}
    		if("4".equals(type)){
    			// A missing or empty link opens nothing.
    			String toLink = configTag.has("activityConfigThree") ? configTag.getString("activityConfigThree") : null;
    			if(!TextUtils.isEmpty(toLink)){
    				Intent intent = new Intent(getApplicationContext() , WebViewActivity.class);
    	            intent.putExtra("url", toLink);
    	            startActivity(intent);
    			}
    		}
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * 加载活动配置
     */
    private void loadActivityConfig(){
    	// Runs asynchronously. The banner stays hidden unless the response passes every check
    	// below.
    	this.communitySdk.getFavourableActivityConfigInfo("1", new Listeners.SimpleFetchListener<JsonResponse>() {
			
			@SuppressLint({"CommitPrefEdits", "ApplySharedPref" })
			@Override
			public void onComplete(JsonResponse response) {
				response.toString();
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                try{
                	// Hiding first means every early return below leaves the banner hidden. A
                	// failed response check above returns before this line, so the layout keeps
                	// its earlier visibility.
                	MyUserAccountInfoActivity.this.activitiesLayout.setVisibility(View.GONE);
                	JSONObject activityData = response.mJsonObject;
                	if(activityData == null || !activityData.has("activityConfig")){
                		return;
                	}
                	JSONObject activityConfig = activityData.getJSONObject("activityConfig");
                	if(activityConfig == null){
                		return;
                	}
                	// getString throws when a bound is missing; the catch then leaves the banner
                	// hidden.
                	String timeStart = activityConfig.getString("activityStartTime");
                	String timeEnd = activityConfig.getString("activityEndTime");
                	String currentDate = SerUtils.date2string(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
                	// Comparing the strings matches time order only when both sides use this
                	// zero-padded fixed-width pattern. Both bounds are inclusive, so a current
                	// time equal to start or end still shows the banner.
                	if(currentDate.compareTo(timeStart) < 0 || currentDate.compareTo(timeEnd) > 0){
                		return;
                	}
                	
                	MyUserAccountInfoActivity.this.activitiesLayout.setVisibility(View.VISIBLE);
                	String activityImageUrl = activityConfig.getString("activityConfigTwo");
                	if(!activityImageUrl.startsWith("http")){
                		activityImageUrl = "http:" + activityImageUrl;
                	}
                	MyUserAccountInfoActivity.this.activityImage.setImageUrl(activityImageUrl);
                	// The tag has to be set before a tap reaches openActivityFromTag, which reads
                	// it back from the view.
                	MyUserAccountInfoActivity.this.activitiesLayout.setTag(activityConfig);
                	MyUserAccountInfoActivity.this.activitiesLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openActivityFromTag(v);
						}
					});
                	
                }catch(Exception e){
                	Log.e("" , "");
                }
			}
			
			@Override
			public void onStart() {
				
			}
		});
    }
    
    /**
     * 注册接收者接收充值成功广播
     */
    private void registerPayReceiver(){
    	// Through LocalBroadcastManager, only broadcasts sent inside this app process reach the
    	// receiver.
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("PAY_SUCCESS");
    	LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(payReceiver, intentFilter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
			// The theme is applied before setContentView so the inflated views pick it up; a
			// lookup failure keeps the default theme.
			this.setTheme(ResFinder.getStyle(Constants.theme));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        this.communitySdk = CommunityFactory.getCommSDK(getApplicationContext());
        // Registration happens before the early finish below. onDestroy unregisters on every path,
        // so the receiver must already be registered whenever onDestroy can run.
        this.registerPayReceiver();
        try {
            // Missing extras throw and fall back to the logged-in user. A present but null extra
            // does not throw and ends the activity at the null check.
            this.currentUser = getIntent().getExtras().getParcelable("user");
        } catch (Exception e) {
            this.currentUser = CommConfig.getConfig().loginedUser;
        }

        if (this.currentUser == null) {
            this.finish();
            return;
        }
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResFinder.getLayout("umeng_comm_wdzc_home_layout"));
        this.initView();
        
    }
    
    @Override
    protected void onDestroy() {
        // Unregistering releases the receiver, which holds a reference to this activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Balances reload only when Constants.PAY_OPRATION holds this value; the broadcast
			// intent's contents are not read.
			if("PAY_OPRATION_BUY_COIN".equals(Constants.PAY_OPRATION)){
				Log.d("onReceive", "充值金币成功时的广播" );
				MyUserAccountInfoActivity.this.loadAccountInfo();
			}
		}
	} ;
    
}
