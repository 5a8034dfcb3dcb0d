/*
 * Hosts the main screen: five fragment pages in a ViewPager, switched by bottom tabs or, in
 * no_actionbar_mode, by a grid menu dialog. onCreate applies the skin theme, builds views and
 * fragments, starts a background StartupTask and registers receivers for login, user update,
 * notification clicks and app updates. A clicked notification arrives in the launching intent, is
 * re-sent as a local broadcast from onResume, and its messageType picks one of four dialogs or a
 * web popup. Each dialog is built once, keeps its views in fields and is refilled for every later
 * message.
 */
package com.miroren.bigchar2.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.galtarex.pay.BuyMasertVipActivity;
import com.galtarex.user.MyCouponInfoActivity;
import com.galtarex.util.DensityUtils;
import com.galtarex.util.ToastUtils;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.miroren.bigchar2.ui.community.CommunityHelper;
import com.miroren.bigchar2.ui.disc.DiscMainFragment;
import com.miroren.bigchar2.ui.gaolat.GaolatMainFragment;
import com.miroren.bigchar2.ui.gaolat.UserInfoSync;
import com.miroren.bigchar2.ui.numbers.NumbersListFragment;
import com.miroren.bigchar2.ui.paperLotteryMsg.ColumnistFollowManager;
import com.miroren.bigchar2.ui.paperLotteryMsg.ColumnistsLoadedCallback;
import com.miroren.bigchar2.uibase.BaseFragment2;
import com.miroren.caishen.CaishenMainActivity;
import com.miroren.lottery.common.util.PermissionUtils;
import com.miroren.lottery.constant.AdHelper;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.PrivacyPolicyDialog;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.util.AppUtils;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.lottery.util.DataRefresher;
import com.miroren.lottery.util.SkinManager;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.sdkmanager.ShareSDKManager;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.ui.activities.PredictionPostFeedActivity;
import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.umeng.comm.ui.fragments.PredictionMainFragment;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.widgets.CommunityViewPager;
import com.umeng.common.ui.widgets.NetworkImageView;
import com.umeng.common.ui.widgets.RoundBorderImageView;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import config.AppConstants;
import okhttp3.Call;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import user.User;
import user.UserInfoListener;
import user.UserSession;

/**
 * Extends FragmentActivity so getSupportFragmentManager can feed the FragmentPagerAdapter built in
 * onCreate. Most view fields below stay null until the popup that owns them is first built, and
 * the listeners read those fields later, so a listener is only usable once its dialog exists.
 */
public class MainViewpagerActivity extends FragmentActivity {
	
	/**
	 * Preference key holding the millisecond time checkPermissionPrompt last ran. That method
	 * prompts again only once 60 minutes have passed since this value, and a missing key reads as
	 * 0, so the first launch prompts.
	 */
	private static final String PERMISSION_CHECK_TIME_KEY = "timeforpermissioncheck";
	
	private CommunityViewPager viewPager;  //对应的viewPager
	
	/**
	 * Pages in ViewPager order. initView adds them so that each index equals a PAGE_ constant, and
	 * the tab listeners, the casts in onPageSelected and the skips in refreshFragments all depend
	 * on that. Reordering the adds without changing the constants would make those casts fail.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();  //Fragment集合
	
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Assigned in initAppState from the application's shared preferences. showWorshipDialog,
	 * refreshMenuGrid, the toggles, checkPermissionPrompt and onWindowFocusChanged all read it, so
	 * none of them may run before initAppState.
	 */
	private SharedPreferences prefs;

	/**
	 * Time of the last periodic refresh. Starting at 0 makes the first onResume refresh at once;
	 * after that, refreshPeriodically waits refreshIntervalMs between runs, which is 10*60*1000 =
	 * 600,000 ms.
	 */
	private long lastActionTime = 0;
	private final long refreshIntervalMs = 10*60*1000;
	
	//定义底部标签布局
	private LinearLayout tabLottery;
	private LinearLayout tabTool;
	private LinearLayout tabCommunity;
	private LinearLayout tabDisc;
	private LinearLayout tabSetting;

	/**
	 * Community SDK handle, taken in onCreate after super.onCreate. showCouponPopup uses it to
	 * fetch the user's coupon list.
	 */
	protected CommunitySDK umengSdk;
	
	/**
	 * Three drawables loaded once, when the lottery-result dialog is first built.
	 * validateResultType 2, 3 and 4 pick the first, second and third of them.
	 */
	private Drawable emojiIcon1;
	private Drawable emojiIcon2; 
	private Drawable emojiIcon3;
	
	
	/**
	 * Page indices for the tab bar and for the first five menu-grid cells. They must match the
	 * order in which initView adds the fragments.
	 */
	static final int PAGE_LOTTERY = 0;
	static final int PAGE_TOOL = 1;
	static final int PAGE_COMMUNITY = 2;
	static final int PAGE_DISC = 3;
	static final int PAGE_SETTING = 4;
	
	/**
	 * Menu-grid positions that follow the five page cells. They also index menuTexts and
	 * menuIcons, so both arrays need at least nine entries.
	 */
	static final int MENU_NOVEL_MODE = 5;
	static final int MENU_FULLSCREEN = 6;
	static final int MENU_QUIT = 7;
	static final int MENU_SLEEP = 8;
	
	/**
	 * Request code that onActivityResult matches, together with RESULT_FIRST_USER, before it reads
	 * the fullscreen and theme flags.
	 */
	static final int REQUEST_SETTINGS = 1;
	
	/**
	 * Passed as the theme argument of every AlertDialog.Builder in this class, so all dialogs here
	 * share one look.
	 */
	static final int ALERT_THEME = 3;
	
    /**
     * Each popup dialog is created on first use and kept here. Later messages reuse it and only
     * refill its views, and onDestroy dismisses whichever dialogs exist.
     */
    protected AlertDialog couponDialog = null;
    protected AlertDialog lotteryResultDialog = null;
    protected AlertDialog listInfoDialog = null;
    protected AlertDialog predictionDialog = null;
    
    /**
     * Receives results that onRequestPermissionsResult forwards through PermissionUtils. Each
     * known request code shows a toast naming the granted permission; any other code does nothing.
     */
    private PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {

		@Override
		public void onPermissionGranted(int requestCode) {
			switch (requestCode) {
	            case 4:
	                Toast.makeText(MainViewpagerActivity.this,"获得访问摄像头权限", Toast.LENGTH_SHORT).show();
	                break;
	            case 7:
	                Toast.makeText(MainViewpagerActivity.this,"获得读存储的权限", Toast.LENGTH_SHORT).show();
	                break;
	            case 8:
	                Toast.makeText(MainViewpagerActivity.this,"获得写存储的权限", Toast.LENGTH_SHORT).show();
	                break;
	            case 9:
	            	ToastUtils.showShort(MainViewpagerActivity.this, "获得相册的权限");
	                break;
	        }
		}

	};
    
    
    /**
     * Passed to StatusBarUtil.setColor in onCreate. Nothing shown here changes it from 0.
     */
    private int statusBarMode = 0;

	/**
	 * Labels for the nine menu-grid cells, paired by index with menuIcons. Before each rebuild of
	 * the adapter, refreshMenuGrid rewrites the MENU_NOVEL_MODE, MENU_FULLSCREEN and MENU_SLEEP
	 * entries to match the current settings.
	 */
	String[] menuTexts = {DESHelper.decrypt(""), "", "", "", "",
		"", "", "", ""};
	/**
	 * Icons in the same order as menuTexts: five page icons, then the four action cells. Only the
	 * MENU_SLEEP icon changes at runtime, switching between composer_sleep and composer_sun
	 * depending on the skin.
	 */
	int[] menuIcons = new int[] {R.drawable.homeiconno1, R.drawable.yciconno1, R.drawable.qxldiconno1,
						R.drawable.foundiconno1, R.drawable.myiconno1,
						R.drawable.menu_novel_mode,
						R.drawable.menu_fullscreen, R.drawable.menu_quit, R.drawable.composer_sleep};
	
	/**
	 * Turns the two parallel arrays into one map per cell, keyed itemImage and itemText, which
	 * SimpleAdapter binds to item_image and item_text in menu_item. The loop runs over the texts,
	 * so the icon array must be at least as long, or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private SimpleAdapter buildMenuAdapter(String[] menuTexts, int[]_menuIcons) {
		// 生成动态数组，并且转入数据
    	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
    	
    	for(int i=0;i<menuTexts.length;i++)
    	{
    		HashMap<String, Object> map = new HashMap<String, Object>();
    		map.put("itemImage", _menuIcons[i]);
    		map.put("itemText", menuTexts[i]);
    		lstImageItem.add(map);
    	}
    	
    	// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
    	SimpleAdapter saImageItems = new SimpleAdapter(this,
    			lstImageItem,// 数据来源
    			R.layout.menu_item,
    			// 动态数组与ImageItem对应的子项
    			new String[] { "itemImage", "itemText" },
    			new int[] { R.id.item_image, R.id.item_text });
    	
    	return saImageItems;
	}
		
	/**
	 * Offers the worship screen only when LotteryConfig.shouldRefreshCaishenDay allows it, not
	 * within 24 hours of the last accepted offer, and at most once per 12 hours of checking. Both
	 * timestamps are kept in preferences through PrefsHelper.
	 */
	private void showWorshipDialog() {
		if(!LotteryConfig.shouldRefreshCaishenDay(prefs)){
			return;
		}
		// Example: if the last accepted offer was 30 hours ago and the last check 13 hours ago,
		// both tests pass and the dialog appears. Had the check been 7 hours ago, the method would
		// return silently.
		long now = System.currentTimeMillis();
		long timeWorship = PrefsHelper.getLong2(this, "lastWorshipcaishentime");
		long timeCheck = PrefsHelper.getLong2(this, "Last_checkcaishen_time");
		// 24*3600*1000 is 86,400,000 and 12*3600*1000 is 43,200,000. Both fit in int range, so the
		// int arithmetic does not overflow before it is compared with the long difference.
		if((now - timeWorship)<24*3600*1000){
			return;
		}
		if((now - timeCheck)<12*3600*1000){
			//12小时只检查一次
			return;
		}
		// The check time is saved before the dialog is shown. Cancelling the dialog, or failing to
		// show it, still suppresses another offer for 12 hours.
		PrefsHelper.putLong(this, "Last_checkcaishen_time", now);
		AlertDialog.Builder builder = new AlertDialog.Builder(this, ALERT_THEME);
		builder.setTitle(R.string.app_name);
		builder.setMessage("");
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent  = new Intent(MainViewpagerActivity.this, CaishenMainActivity.class);
				MainViewpagerActivity.this.startActivity(intent);
				dialog.dismiss();
				// now is captured from the enclosing call, so the saved worship time is when the
				// dialog was built, not when OK was tapped. Only this button records it, so Cancel
				// leaves the 24-hour gate open.
				PrefsHelper.putLong(MainViewpagerActivity.this, "lastWorshipcaishentime", now);
			}
		});
		builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
		// Any exception from showing the dialog is swallowed, so onResume, which calls this
		// method, carries on with its remaining steps.
		try {
			builder.create().show();
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	
	// 刷新菜单项的文字和图标
	private void refreshMenuGrid() {
		// Brings three menu cells in line with the current settings, then replaces the grid's
		// adapter. It uses menuGrid, which createMenuDialog sets before calling this. The toggles
		// that also call it can only be reached from the grid's item listener, so the grid exists
		// by then.
		if(prefs.getBoolean("keep_screen_wake", false)){
			menuTexts[MENU_NOVEL_MODE] = "";
		}else{
			menuTexts[MENU_NOVEL_MODE] = "";
		}
		
		// A fresh SkinManager is asked each time, so the icon follows whatever skin toggleTheme
		// last stored.
		if(new SkinManager(this).isNormalSkin()){
			menuTexts[MENU_SLEEP] = "";
			menuIcons[MENU_SLEEP] = R.drawable.composer_sleep;
		}else{
			menuTexts[MENU_SLEEP] = "";
			menuIcons[MENU_SLEEP] = R.drawable.composer_sun;
		}
		
		if(prefs.getBoolean("no_actionbar_mode", false)){
			menuTexts[MENU_FULLSCREEN] = "";
		}else{
			menuTexts[MENU_FULLSCREEN] = "";
		}
		// A new adapter is built from the updated arrays; the grid shows the new labels and icons
		// only after this call.
		menuGrid.setAdapter(buildMenuAdapter(menuTexts, menuIcons));
	}
	
	/**
	 * Cancels every notification this app has posted and tells the application that its data is no
	 * longer ready. The quit cell runs this just before finish.
	 */
	private void clearNotifications(){
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll(); 
        LingLingApplication.getInstance().setDataReady(false);
	}
	
	/**
	 * Flips no_actionbar_mode, then updates, in order, the menu label, the choice between tab bar
	 * and floating button, and the action-bar areas of the fragments that support it. The whole
	 * screen switches at once, without a restart.
	 */
	private void toggleActionBarMode(){
		boolean no_actionbar_mode = prefs.getBoolean("no_actionbar_mode", false);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("no_actionbar_mode", !no_actionbar_mode);
		editor.commit();
		
     	refreshMenuGrid();
     	updateActionBarVisibility();
     	refreshFragments();
	}
	
	/**
	 * Only flips the stored keep_screen_wake flag and its menu label. The wake lock itself is
	 * created in initWakeLock during onCreate, which is why the toast says the change takes effect
	 * after a restart.
	 */
	private void toggleScreenWake(){
		boolean keep_wake = prefs.getBoolean("keep_screen_wake", false);
		if(keep_wake){
			Toast.makeText(this, "重启后退出长亮模式", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "重启后进入长亮模式", Toast.LENGTH_SHORT).show();
		}
 		Editor editor = prefs.edit();
 		editor.putBoolean("keep_screen_wake", !keep_wake);
 		editor.commit();
		refreshMenuGrid();
	}
	
	/**
	 * SkinManager stores the other skin, and recreate runs onCreate again, where setTheme applies
	 * it before any view is inflated. The refreshMenuGrid call updates the grid just before the
	 * activity is torn down.
	 */
	private void toggleTheme(){
 		SkinManager manager = new SkinManager(this);
 		manager.toggleSkin();
		refreshMenuGrid();
 		recreate();
	}
	
	/**
	 * Runs from StartupTask only when nobody is logged in; for logged-in users the same data
	 * version arrives through fetchRemoteMessages. It fetches numberdataversion from the cache
	 * server and hands it to updateDataVersion, which wipes the local numbers only when the
	 * version is newer.
	 */
	private void fetchDataVersion() {
		//不登录时才主动检查，否则在fetchRemoteMessages中完成
		String url = LotteryConfig.buildCacheUrl("/fetchDataVersion");

		OkHttpUtils
		.get().url(url)
    			.build()
    			.execute(new StringCallback() {
    				// Network errors are ignored; the next launch asks again.
    				@Override
    				public void onError(Call call, Exception e, int id) {  
    					
    				}

    				@Override
    				public void onResponse(String response, int id) {
    					// A body that is not JSON, or that lacks numberdataversion, throws here
    					// and is only printed. The stored version stays unchanged.
    					try {
    						JSONObject v = new JSONObject(response);
    						int version = v.getInt("numberdataversion");
    						updateDataVersion(version);
    					} catch (Exception e) {
    						e.printStackTrace();
    					} 
    				}
    			});
	}
	
	/**
	 * Same key string and 12-hour span that showWorshipDialog spells out inline.
	 */
	private final String LAST_CHECK_CAISHEN_KEY = "Last_checkcaishen_time";
	
	private final long checkIntervalMs = 12*60*60*1000;
	
    /**
     * Started by initAppState and cancelled with interruption in onDestroy.
     */
    private StartupTask initTask;
    
	/**
	 * Created only when keep_screen_wake was set at onCreate. keepScreenWakeIfEnabled acquires the
	 * lock on each resume, and releaseWakeLock drops it on pause.
	 */
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	
	private void initWakeLock(){
		boolean keep_wake = LingLingApplication.getInstance().getSharedPrefs().getBoolean("keep_screen_wake", false);
		if(keep_wake){
			powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			// FULL_WAKE_LOCK keeps the screen and keyboard light on while it is held; the string
			// is only the lock's tag.
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "GL:WakelockTag");
		}
	}
	
	private void releaseWakeLock(){
		// The null check covers launches where keep_screen_wake was off, so no lock was ever
		// created.
		if(wakeLock != null){
			wakeLock.release();
		}
	}
	
	/** 用户登录的广播监听 **/
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		// Registered in registerBroadcasts for the community login-success action. It clears the
		// user-info-updated flag and then fetches the logged-in user's profile on a new thread,
		// which keeps the network work off the main thread.
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("MainViewpagerActivity-广播监听到用户登录!");
			new Thread(new Runnable() {
				@Override
				public void run() {
	                 //同步用户信息，在后台异步做
	                 UserInfoSync.setUserInfoUpdated(false);
					 UserInfoSync.fetchUserProfile2(CommConfig.getConfig().loginedUser,
								MainViewpagerActivity.this);
				}
			}).start();
		}
	};
	
	/** 点击消息的广播监听 **/
	private BroadcastReceiver notificationClickReceiver = new BroadcastReceiver() {
		// Handles the local notification_clicked broadcast, whose EXTRA_BUNDLE extra is a JSON
		// string. messageType 1 to 4 open the coupon, lottery-result, list-info and prediction
		// popups, but only when the payload's userId equals the logged-in user's id. Type 10 opens
		// the web popup with no user check, and other types are ignored. A payload missing a
		// required key is printed and dropped.
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("MainViewpagerActivity-点击消息!");
			try {
			 	String extrabundle = intent.getStringExtra("EXTRA_BUNDLE");
				JSONObject jsonObject = new JSONObject(extrabundle);
				String  message_type = jsonObject.getString("messageType");
				// Coupon reminders carry the end time used to match coupons, plus
				// coupunOverdueType (spelled as in the payload), which picks one of the three
				// layouts.
				if("1".equals(message_type)){
					//优惠券过期提醒
					String userId = jsonObject.getString("userId");
					String validEndTime = jsonObject.getString("validEndTimeStr");
					Integer couponType = jsonObject.getInt("coupunOverdueType");
					BaseBean loginedUser = CommConfig.getConfig().loginedUser;
					// With no logged-in user no popup appears, since the message is tied to a
					// specific account id.
					if(loginedUser != null){
						if(userId.equals(loginedUser.id)){
							showCouponPopup(userId, validEndTime, couponType, jsonObject);
						}
					}
				}else if("2".equals(message_type)){
					String userId = jsonObject.getString("userId");
					BaseBean loginedUser = CommConfig.getConfig().loginedUser;
					if(loginedUser != null){
						if(userId.equals(loginedUser.id)){
							showLotteryResultPopup(userId, jsonObject);
						}
					}
				}else if("3".equals(message_type)){
					String userId = jsonObject.getString("userId");
					BaseBean loginedUser = CommConfig.getConfig().loginedUser;
					if(loginedUser != null){
						if(userId.equals(loginedUser.id)){
							showListInfoPopup(userId, jsonObject);
						}
					}
				}else if("4".equals(message_type)){
					String userId = jsonObject.getString("userId");
					BaseBean loginedUser = CommConfig.getConfig().loginedUser;
					if(loginedUser != null){
						if(userId.equals(loginedUser.id)){
							showPredictionPopup(userId, jsonObject);
						}
					}
				}else if("10".equals(message_type)){
					//web页展示
					showWebPopup(null, jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Asks the community SDK for the user's coupons and sums coupon_amount over those whose
	 * valid_end_time equals the reminder's end time. The dialog appears only when that sum is
	 * positive. Example: matching coupons of 5.00 and 3.50 plus a non-matching 10.00 give 8.50,
	 * shown in the layout chosen by couponType. Any JSON or number failure is printed, and nothing
	 * is shown.
	 */
	private void showCouponPopup(String userId, String validEndTime, Integer couponType,  final JSONObject jsonObject){
		umengSdk.getUserCouponList(userId, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onStart() {
            }
            
            @SuppressLint({ "CommitPrefEdits", "ApplySharedPref" }) @Override
            public void onComplete(JsonResponse response) {
            	response.toString();
            	// When handleResponseCheck returns true, the response counts as handled or failed,
            	// and no dialog is attempted.
            	if (NetworkUtils.handleResponseCheck(response)) {
    	            return;
    	        } else {
    	        	try {
    	        		// BigDecimal keeps amounts such as 0.10 exact while summing, which float
    	        		// or double addition would not.
    	        		BigDecimal availableAmount = BigDecimal.ZERO;
    	        		JSONArray couponArray = response.mJsonObject.getJSONArray("zcCouponList");
    	        		if(couponArray != null && couponArray.length() > 0){
    	        			for(int i = 0; i < couponArray.length(); i++){
    	        				JSONObject coupon = (JSONObject) couponArray.get(i);
    	        				if(coupon.getString("valid_end_time").equals(validEndTime)){
    	        					availableAmount = availableAmount.add(new BigDecimal(coupon.getString("coupon_amount")));
    	        				}
    	        			}
    	        		}
    	        		// A zero or negative total, including the case of no matching coupons,
    	        		// shows nothing.
    	        		if(availableAmount.compareTo(BigDecimal.ZERO)>0){
        	        		
        	        		if(couponDialog == null){
    	        	            // The dialog is shown before its window is configured because
    	        	            // AlertDialog installs its own content on first show. Setting the
    	        	            // custom layout afterwards replaces that content, and the
    	        	            // findViewById lookups below only succeed once the layout is in
    	        	            // place.
    	        	            couponDialog = new AlertDialog.Builder(MainViewpagerActivity.this,ALERT_THEME).create();
    	        	            couponDialog.show();
    	        	            couponDialog.getWindow().setGravity(Gravity.CENTER);
    	        	            couponDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    	        	            couponDialog.getWindow().setContentView(getLayoutInflater().inflate(com.umeng.comm.ui.R.layout.yhq_jjgq_popup, null));
    	        	            couponDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    	        	                @Override
    	        	                public void onCancel(DialogInterface arg0) {
    	        	                    com.umeng.comm.core.utils.Log.d("onCancel","onCancel");
    	        	                }
    	        	            });
    	        	            
    	        	            // These lookups run once. Later reminders reuse the stored views,
    	        	            // so the layout must keep all of these ids.
    	        	            couponBg1 = (RelativeLayout) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_bg1);
    	        	            couponBg2 = (RelativeLayout) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_bg2);
    	        	            couponBg3 = (RelativeLayout) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_bg3);
    	        	            couponAmount1 = (TextView) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_amount1);
    	        	            couponAmount2 = (TextView) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_amount2);
    	        	            couponAmount3 = (TextView) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_amount3);
    	        	            couponRemark1 = (TextView) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_remark1);
    	        	            couponRemark2 = (TextView) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_remark2);
    	        	            couponEndTime3 = (TextView) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_endtime3);
    	        	            
    	        	            couponUseButton1 = (Button) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_use_bt1);
    	        	            couponUseButton1.setOnClickListener(couponUseClickListener);
    	        	            couponUseButton2 = (Button) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_use_bt2);
    	        	            couponUseButton2.setOnClickListener(couponUseClickListener);
    	        	            couponUseButton3 = (Button) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_use_bt3);
    	        	            couponUseButton3.setOnClickListener(couponUseClickListener);
    	        	            
    	        	            couponCancel1 = (ImageView) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_cancel1);
    	        	            couponCancel1.setOnClickListener(dismissCouponClickListener);
    	        	            couponCancel2 = (ImageView) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_cancel2);
    	        	            couponCancel2.setOnClickListener(dismissCouponClickListener);
    	        	            couponCancel3 = (ImageView) couponDialog.findViewById(com.umeng.comm.ui.R.id.jjgq_popup_cancel3);
    	        	            couponCancel3.setOnClickListener(dismissCouponClickListener);
    	        	            
    	        	        }

        	        		// Only the section for couponType 1, 2 or 3 is made visible. Any other
        	        		// value leaves the sections as the previous reminder set them.
        	        		if(couponType==1){
	        	            	couponBg1.setVisibility(View.VISIBLE);
	        	            	couponBg2.setVisibility(View.GONE);
	        	            	couponBg3.setVisibility(View.GONE);
	        	            	couponAmount1.setText(availableAmount.toString());
	        	            	couponRemark1.setText(jsonObject.getString("remakText"));
	        	            }else if(couponType==2){
	        	            	couponBg1.setVisibility(View.GONE);
	        	            	couponBg2.setVisibility(View.VISIBLE);
	        	            	couponBg3.setVisibility(View.GONE);
	        	            	couponAmount2.setText(availableAmount.toString());
	        	            	couponRemark2.setText(jsonObject.getString("remakText"));
	        	            }else if(couponType==3){
	        	            	couponBg1.setVisibility(View.GONE);
	        	            	couponBg2.setVisibility(View.GONE);
	        	            	couponBg3.setVisibility(View.VISIBLE);
	        	            	couponAmount3.setText(availableAmount.toString());
	        	            	couponEndTime3.setText(jsonObject.getString("validEndTimeStr"));
	        	            }
        	        		// On reuse, this call brings the dialog back. On first build the
        	        		// dialog is already showing, so the call changes nothing.
        	        		couponDialog.show();
        	        	}
    	        	}catch (Exception e) {
    					e.printStackTrace();
    				}
    	        }

            }
        });
		
	}
	
	/**
	 * Views of the coupon dialog, found once in showCouponPopup and refilled for each reminder.
	 */
	private RelativeLayout couponBg1;
	private RelativeLayout couponBg2;
	private RelativeLayout couponBg3;
	
	private TextView couponAmount1;
	private TextView couponAmount2;
	private TextView couponAmount3;
	private TextView couponRemark1;
	private TextView couponRemark2;
	private TextView couponEndTime3;
	
	private Button couponUseButton1;
	private Button couponUseButton2;
	private Button couponUseButton3;
	
	private ImageView couponCancel1;
	private ImageView couponCancel2;
	private ImageView couponCancel3;
	
    
    /**
     * Opens the VIP purchase screen for the logged-in user and closes the coupon dialog. It
     * dismisses couponDialog without a null check, so it may only be attached to views inside that
     * dialog.
     */
    public OnClickListener buyVipClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CommUser user = CommConfig.getConfig().loginedUser;
			Intent intent  = new Intent(MainViewpagerActivity.this, BuyMasertVipActivity.class);
			intent.putExtra("user", user);
			MainViewpagerActivity.this.startActivity(intent);
			couponDialog.dismiss();
		}
	};
	
    /**
     * Attached to all three use buttons of the coupon dialog. It opens the coupon list for the
     * logged-in user and then closes the dialog.
     */
    public OnClickListener couponUseClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CommUser user = CommConfig.getConfig().loginedUser;
			Intent intent  = new Intent(MainViewpagerActivity.this, MyCouponInfoActivity.class);
			intent.putExtra("user", user);
			MainViewpagerActivity.this.startActivity(intent);
			couponDialog.dismiss();
		}
	};
	
    /**
     * Attached to the three close images of the coupon dialog.
     */
    public OnClickListener dismissCouponClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(couponDialog != null){
				couponDialog.dismiss();
			}
		}
	};
	

	/**
	 * Reads the payload that showLotteryResultPopup stored as the view's tag, then opens the
	 * result page in WebViewActivity with client, userId and openTime as query parameters.
	 * Example: userId 42 and openTime T give "?client=app&userId=42&openTime=T" after the base
	 * URL.
	 */
	View.OnClickListener gotoDetailedClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				JSONObject jsonObject = (JSONObject) v.getTag();
				String userId = jsonObject.getString("userId");
				String openTime = jsonObject.getString("openTime");
				Intent intent = new Intent(MainViewpagerActivity.this.getApplicationContext(), WebViewActivity.class);
				String webUrl =  "?client=app&userId="+userId+"&openTime="+openTime;
				intent.putExtra("url", Constants.WEB_SHARE_PAGE_YCJG_URL+webUrl);
				MainViewpagerActivity.this.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * Shares the result page named by the view's tag. The description starts from the user's name
	 * and adds a serial for each lottery in the payload, and the shared URL drops the client
	 * parameter used by the in-app page. After the share panel opens, the result dialog closes.
	 * Failures, including having no logged-in user, are only logged.
	 */
	View.OnClickListener shareClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				JSONObject jsonObject = (JSONObject) v.getTag();
		         
				String userId = jsonObject.getString("userId");
				String openTime = jsonObject.getString("openTime");
				CommUser user = CommConfig.getConfig().loginedUser;

				StringBuffer sb = new StringBuffer(""+user.name+"");
				if(jsonObject.has("qxcValidateResult")){
					sb.append(DESHelper.decrypt("")+""+jsonObject.getString("qxcSerial")+""); 
				}
				if(jsonObject.has("plwValidateResult")){
					sb.append(DESHelper.decrypt("")+""+jsonObject.getString("plwSerial")+""); 
				}
				sb.append(""+DESHelper.decrypt("")+"");
				String webUrl =  "?userId="+userId+"&openTime="+openTime;
				String shareUrl = Constants.WEB_SHARE_PAGE_YCJG_URL + webUrl;
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(""+user.name+"");
				web.setDescription(sb.toString());
				web.setThumb(new UMImage(MainViewpagerActivity.this, com.umeng.comm.common.ui.R.drawable.logo_share_qxc));
				ShareAction shareAction = new ShareAction(MainViewpagerActivity.this);
				// setDisplayList limits the panel to the listed platforms, and withMedia attaches
				// the web card built above.
				shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).open();
				lotteryResultDialog.dismiss();
			} catch (Exception e) {
				Log.e("share error ",e.getMessage());
			}
		}
	};

	
	/**
	 * Attached to both close images of the lottery-result dialog.
	 */
	public OnClickListener cancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(lotteryResultDialog != null){
				lotteryResultDialog.dismiss();
			}
		}
	};
	
	/**
	 * Views of the lottery-result dialog, looked up once when it is first built. Layout 1 serves
	 * validateResultType 1 and layout 2 serves every other type. Each layout has a row per
	 * lottery, hidden when the payload lacks that lottery's result.
	 */
	private TextView messageTextTop1;
	private TextView messageTextTop2;
	private TextView messageTextBottom1;
	private TextView messageTextBottom2;
	
	private LinearLayout qxcKjxxLayout1;
	private LinearLayout plwKjxxLayout1;
	
	private LinearLayout qxcKjxxMissLayout1;
	private LinearLayout plwKjxxMissLayout1;
	
	private TextView qxcMissText1;
	private TextView plwMissText1;
	
	/**
	 * Rows of layout 2. The B1 rows show the serial and numbers; the B2 rows show the yield and
	 * appear only for a hit with a positive yield.
	 */
	private LinearLayout qxcKjxxLayoutB1;
	private LinearLayout qxcKjxxLayoutB2;
	
	private LinearLayout plwKjxxLayoutB1;
	private LinearLayout plwKjxxLayoutB2;
	
	private LinearLayout qxcKjxxMissLayout2;
	private LinearLayout plwKjxxMissLayout2;
	
	private TextView qxcMissText2;
	private TextView plwMissText2;
	
	private TextView qxcSerialText1;
	private TextView qxcKjhmText1;
	private TextView plwSerialText1;
	private TextView plwKjhmText1;
	
	private TextView qxcSerialText2;
	private TextView qxcKjhmText2;
	private TextView qxcYieldsText2;
	private TextView plwSerialText2;
	private TextView plwKjhmText2;
	private TextView plwYieldsText2;
	private LinearLayout qxcDetailedLayout2;
	private LinearLayout plwDetailedLayout2;
	

	private ImageView emojiImage;

	private RelativeLayout resultLayout1;
	private RelativeLayout resultLayout2;	
	
	private TextView gotoDetailedText1;
	private TextView gotoDetailedText2;
	
	private LinearLayout share1Layout;
	private LinearLayout share2Layout;
	
	private ImageView cancel1Image;
	private ImageView cancel2Image;

	/**
	 * Adds one equal-width column per feed entry, holding a round avatar, the creator's name and a
	 * row with the prediction type and yield. A positive yields value is shown as a percentage
	 * with the type label cleared; otherwise predictionTypeName and predictionYields are used if
	 * present. A JSONException in one entry drops only that column, because a column is attached
	 * only after it is fully built.
	 */
	private void addFeedItems(LinearLayout feedLayout, JSONArray feedArray) {
		for(int i=0; i < feedArray.length(); i++){
			try {
				JSONObject predictionInfo = feedArray.getJSONObject(i);	
				LinearLayout parentLayout = new LinearLayout(getApplicationContext());
				// Width 0 with weight 1 makes the columns share feedLayout's width equally,
				// whatever their count.
				parentLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1));
				parentLayout.setOrientation(LinearLayout.VERTICAL);

				LinearLayout avatarLayout = new LinearLayout(getApplicationContext());
				avatarLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// setPadding takes raw pixels, unlike the dp sizes that DensityUtils converts
				// elsewhere here.
				avatarLayout.setPadding(0, 16, 0, 16);
				avatarLayout.setGravity(Gravity.CENTER);
				
				Integer avatarStrokeWidth = DensityUtils.dip2px(getApplicationContext(), 1.5f);
				Integer avatarStrokeColor = getResources().getColor(R.color.popup_avatar_stroke);
				RoundBorderImageView avatarImg = new RoundBorderImageView(getApplicationContext(), avatarStrokeWidth, avatarStrokeColor);

				avatarImg.setScaleType(ImageView.ScaleType.FIT_XY);
				
				Integer imageWidth = DensityUtils.dip2px(getApplicationContext(), 54f);
				Integer imageHeight = DensityUtils.dip2px(getApplicationContext(), 54f);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
				
				// This second call replaces the FIT_XY set above, so CENTER_CROP is the scale type
				// that takes effect.
				avatarImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

				avatarImg.setLayoutParams(layoutParams);
				
				// Without creatorIcon, the avatar keeps its default drawable.
				if(predictionInfo.has("creatorIcon")){
					avatarImg.setImageUrl(predictionInfo.getString("creatorIcon"));
				}
				avatarLayout.addView(avatarImg);
				parentLayout.addView(avatarLayout);				
				
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getApplicationContext(), 23f));
				
				TextView creatorName = new TextView(getApplicationContext());
				creatorName.setLayoutParams(layoutParams1);
				creatorName.setGravity(Gravity.CENTER);
				creatorName.setTextColor(getResources().getColor(R.color.popup_text));
				creatorName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);  
				creatorName.setText(predictionInfo.getString("creatorName"));
				creatorName.setMaxWidth(DensityUtils.dip2px(getApplicationContext(), 50f));
				creatorName.setSingleLine(true);
				parentLayout.addView(creatorName);				
				
				LinearLayout remarkLayout = new LinearLayout(getApplicationContext());
				remarkLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getApplicationContext(), 23f)));
				remarkLayout.setGravity(Gravity.CENTER);
				
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

				TextView predictionTypeName = new TextView(getApplicationContext());
				predictionTypeName.setLayoutParams(layoutParams2);
				predictionTypeName.setGravity(Gravity.CENTER);
				predictionTypeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); 
				predictionTypeName.setPadding(20, 0, 20, 0);
				predictionTypeName.setTextColor(getResources().getColor(R.color.popup_text_type));
				remarkLayout.addView(predictionTypeName);
				
				TextView yieldsText  = new TextView(getApplicationContext());
				yieldsText.setLayoutParams(layoutParams2);
				yieldsText.setGravity(Gravity.CENTER);
				yieldsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);  
				yieldsText.setTextColor(getResources().getColor(R.color.popup_text_yields));
				yieldsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

				remarkLayout.addView(yieldsText);
				
				// Example: yields "0.12345" becomes 12.345, rounded half up to 12.35 and shown as
				// "12.35%". A value that is not a number throws NumberFormatException, which the
				// JSONException catch does not cover, so it leaves this method and reaches the
				// caller's catch.
				BigDecimal yields = new BigDecimal(predictionInfo.getString("yields"));
				if(yields.compareTo(BigDecimal.ZERO)>0){
					predictionTypeName.setText("");
					yieldsText.setText(yields.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
				}else{
					// With no positive yields and no predictionTypeName, both labels stay empty.
					if(predictionInfo.has("predictionTypeName")){
						predictionTypeName.setText(predictionInfo.getString("predictionTypeName"));
						BigDecimal predictionYields = new BigDecimal(predictionInfo.getString("predictionYields"));
						if(predictionYields.compareTo(BigDecimal.ZERO)>0){
							yieldsText.setText(predictionYields.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
						}else{
							yieldsText.setText("");
						}
					}
				}
				
				parentLayout.addView(remarkLayout);
				feedLayout.addView(parentLayout);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Lists prediction entries in detailedLayout. With bingo 0, each entry gets its own row with
	 * type, hit result, label and yield; with any other value, entries are paired two per row.
	 * Example with three entries in paired mode: row A takes entries 0 and 1 and is attached at i
	 * = 1, and row B takes entry 2 and is attached at i = 2 because it is the last.
	 */
	private void addPredictionItems(LinearLayout detailedLayout, JSONArray predictionArray, int bingo) {
		LinearLayout rowLayout = null;
		for(int i=0; i < predictionArray.length(); i++){
			try {
				JSONObject predictionInfo = predictionArray.getJSONObject(i);
				if(bingo == 0){
					// 每条预测单独一行
					LinearLayout itemLayout = new LinearLayout(getApplicationContext());
					// A height of 70 is in raw pixels.
					itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 70, 1));
					itemLayout.setGravity(Gravity.CENTER);
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					
					TextView predictionTypeName = new TextView(getApplicationContext());
					predictionTypeName.setLayoutParams(layoutParams);
					predictionTypeName.setTextColor(getResources().getColor(R.color.popup_text_type));
					predictionTypeName.setGravity(Gravity.CENTER);
					predictionTypeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					predictionTypeName.setText(predictionInfo.getString("predictionTypeName"));
					itemLayout.addView(predictionTypeName);
					
					TextView resultText = new TextView(getApplicationContext());
					resultText.setLayoutParams(layoutParams);
					resultText.setTextColor(getResources().getColor(R.color.popup_text_result));
					resultText.setGravity(Gravity.CENTER);
					resultText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					// predictionValidateResult 1 selects the first result text; any other value
					// selects the second.
					if(predictionInfo.getInt("predictionValidateResult") == 1){
						resultText.setText("");
					}else{
						resultText.setText("");
					}
					resultText.setPadding(6, 0, 10, 0);
					itemLayout.addView(resultText);
					
					TextView yieldsLabel = new TextView(getApplicationContext());
					yieldsLabel.setLayoutParams(layoutParams);
					yieldsLabel.setTextColor(getResources().getColor(R.color.popup_text));
					yieldsLabel.setGravity(Gravity.CENTER);
					yieldsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					yieldsLabel.setText("");
					yieldsLabel.setPadding(10, 0, 6, 0);
					itemLayout.addView(yieldsLabel);
					
					TextView yieldsText = new TextView(getApplicationContext());
					yieldsText.setLayoutParams(layoutParams);
					yieldsText.setTextColor(getResources().getColor(R.color.popup_text_yields));
					yieldsText.setGravity(Gravity.CENTER);
					yieldsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					yieldsText.setText(new BigDecimal(predictionInfo.getString("predictionYields"))
							.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
					itemLayout.addView(yieldsText);
					
					detailedLayout.addView(itemLayout);
					continue;
				}
				// 两条预测并排一行
				if(i % 2 == 0){
					// A new row starts at every even index, and the odd index that follows fills
					// its second half.
					rowLayout = new LinearLayout(getApplicationContext());
					rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				LinearLayout itemLayout = new LinearLayout(getApplicationContext());
				itemLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 70, 1));
				itemLayout.setGravity(Gravity.CENTER);
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				
				TextView predictionTypeName = new TextView(getApplicationContext());
				predictionTypeName.setLayoutParams(layoutParams);
				predictionTypeName.setTextColor(getResources().getColor(R.color.popup_text_type));
				predictionTypeName.setGravity(Gravity.CENTER);
				predictionTypeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				predictionTypeName.setText(predictionInfo.getString("predictionTypeName"));
				itemLayout.addView(predictionTypeName);
				
				TextView yieldsLabel = new TextView(getApplicationContext());
				yieldsLabel.setLayoutParams(layoutParams);
				yieldsLabel.setTextColor(getResources().getColor(R.color.popup_text));
				yieldsLabel.setGravity(Gravity.CENTER);
				yieldsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				yieldsLabel.setText("");
				yieldsLabel.setPadding(6, 0, 6, 0);
				itemLayout.addView(yieldsLabel);
				
				TextView yieldsText = new TextView(getApplicationContext());
				yieldsText.setLayoutParams(layoutParams);
				yieldsText.setTextColor(getResources().getColor(R.color.popup_text_yields));
				yieldsText.setGravity(Gravity.CENTER);
				yieldsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				yieldsText.setText(new BigDecimal(predictionInfo.getString("predictionYields"))
						.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
				itemLayout.addView(yieldsText);
				
				rowLayout.addView(itemLayout);
				// A row is attached once it holds two entries, or earlier when the array ends on
				// an even index. An odd-length list therefore ends with a half-filled row.
				if(i % 2 == 1 || i == predictionArray.length() - 1){
					detailedLayout.addView(rowLayout);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the screen for posting predictions and closes the list-info dialog.
	 */
	View.OnClickListener qualificationClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Intent intent  = new Intent(MainViewpagerActivity.this, PredictionPostFeedActivity.class);
				MainViewpagerActivity.this.startActivity(intent);
				listInfoDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Opens the ranking page in WebViewActivity, using userId, serial, lottery and listType from
	 * the payload stored as the view's tag.
	 */
	View.OnClickListener ycsbDetailedClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				JSONObject jsonObject = (JSONObject) v.getTag();
				String userId = jsonObject.getString("userId");
				String lottery = jsonObject.getString("lottery");
				String serial = jsonObject.getString("serial");
				String listType = jsonObject.getString("listType");
	         
				String webUrl =  "?client=app&userId="+userId+"&&serial="+serial+"&lottery="+lottery+"&listType="+listType;
				String shareUrl = Constants.WEB_SHARE_PAGE_YCRB_URL + webUrl;
				
				Intent intent = new Intent(MainViewpagerActivity.this.getApplicationContext(), WebViewActivity.class);
				intent.putExtra("url", shareUrl);
				MainViewpagerActivity.this.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Shares the ranking page. The description joins the user's name, the lottery name looked up
	 * by the payload's lottery index, and either a date range or the serial, chosen by comparing
	 * listType. The share URL omits the client parameter, and the list-info dialog closes
	 * afterwards.
	 */
	View.OnClickListener ycsbShareClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				JSONObject jsonObject = (JSONObject) v.getTag();
				String userId = jsonObject.getString("userId");
				String lottery = jsonObject.getString("lottery");
				String serial = jsonObject.getString("serial");
				String listType = jsonObject.getString("listType");

				String webUrl =  "?userId="+userId+"&&serial="+serial+"&lottery="+lottery+"&listType="+listType;
				String shareUrl = Constants.WEB_SHARE_PAGE_YCRB_URL + webUrl;
				CommUser user = CommConfig.getConfig().loginedUser;

				StringBuffer sb = new StringBuffer(""+user.name+"");
				// ENCODED_TABLE is indexed by the payload's lottery number and the entry is
				// decrypted. An index outside the table throws and is only logged, so nothing is
				// shared.
				sb.append(DESHelper.decrypt(AppConstants.ENCODED_TABLE[jsonObject.getInt("lottery")]) + ":"); 
				if(!"".equals(listType)
					&&!"".equals(listType)
					&&!"".equals(listType)){
					if("".equals(listType)
						||"".equals(listType)){
						sb.append(jsonObject.getString("dateFrom") + "" + jsonObject.getString("dateTo") + listType);
					}
				}else{
					sb.append(jsonObject.getString("serial")+""+listType);
				}
				
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(""+user.name+"");
				web.setDescription(sb.toString());
				web.setThumb(new UMImage(MainViewpagerActivity.this, com.umeng.comm.common.ui.R.drawable.logo_share_qxc));
				ShareAction shareAction = new ShareAction(MainViewpagerActivity.this);
				shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).open();
				listInfoDialog.dismiss();
			} catch (Exception e) {
				Log.e("share error ",e.getMessage());
			}
		}
	};
	
	/**
	 * Attached to the close image of the list-info dialog.
	 */
	public OnClickListener ycsbCancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(listInfoDialog != null){
				listInfoDialog.dismiss();
			}
		}
	};
	
	/**
	 * Views of the list-info dialog, found once in showListInfoPopup and refilled for each
	 * message.
	 */
	private TextView ycsbTitleText;
	private TextView ycsbMessageText;
	private TextView ycsbLotteryNameText;
	private TextView ycsbSerialText;
	private TextView ycsbUserNameText;
	private TextView ycsbSerialTagText;
	private RoundBorderImageView ycsbUserPortraitImage;
	private LinearLayout ycsbListInfoLayout;
	private TextView ycsbQualificationText;
	private TextView ycsbDetailedText;
	private LinearLayout ycsbShareLayout;
	private ImageView ycsbCancelImage;

	/**
	 * Appends one centred row per entry: the list type in bold, the prediction type name, then the
	 * entry's seq in large bold text between two separator labels. A JSONException in one entry
	 * skips just that row.
	 */
	private void addListInfoItems(LinearLayout ycsbListInfoLayout, JSONArray listInfoArray) {
		for(int i=0; i < listInfoArray.length(); i++){
			try {
				JSONObject listInfo = listInfoArray.getJSONObject(i);	
				LinearLayout remarkLayout = new LinearLayout(getApplicationContext());
				remarkLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				remarkLayout.setGravity(Gravity.CENTER);
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

				TextView listTypeName = new TextView(getApplicationContext());
				listTypeName.setLayoutParams(layoutParams);
				listTypeName.setGravity(Gravity.CENTER);
				listTypeName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				listTypeName.setTextColor(getResources().getColor(R.color.popup_text_type));
				listTypeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17); 
				listTypeName.setText(listInfo.getString("listType"));
				remarkLayout.addView(listTypeName);

				TextView predictionTypeText  = new TextView(getApplicationContext());
				predictionTypeText.setLayoutParams(layoutParams);
				predictionTypeText.setPadding(20, 0, 20, 0);
				predictionTypeText.setGravity(Gravity.CENTER);
				predictionTypeText.setTextColor(getResources().getColor(R.color.popup_text_type));
				predictionTypeText.setText(listInfo.getString("predictionTypeName"));
				remarkLayout.addView(predictionTypeText);
				
				TextView crossText1  = new TextView(getApplicationContext());
				crossText1.setLayoutParams(layoutParams);
				crossText1.setGravity(Gravity.CENTER);
				crossText1.setTextColor(getResources().getColor(R.color.popup_text));
				crossText1.setText("");
				remarkLayout.addView(crossText1);
				
				TextView predictionSerialText  = new TextView(getApplicationContext());
				predictionSerialText.setLayoutParams(layoutParams);
				predictionSerialText.setTextColor(getResources().getColor(R.color.popup_text_type));
				predictionSerialText.setGravity(Gravity.CENTER);
				predictionSerialText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28); 
				predictionSerialText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				predictionSerialText.setPadding(10, 0, 10, 0);
				// seq is shown at 28dp in bold, so it is the most prominent value on the row.
				predictionSerialText.setText(listInfo.getString("seq"));
				remarkLayout.addView(predictionSerialText);
				
				TextView crossText2  = new TextView(getApplicationContext());
				crossText2.setLayoutParams(layoutParams);
				crossText2.setGravity(Gravity.CENTER);
				crossText2.setTextColor(getResources().getColor(R.color.popup_text));
				crossText2.setText("");
				remarkLayout.addView(crossText2);
				
				// Rows are appended. The caller clears the container first, so a reused dialog
				// does not keep earlier rows.
				ycsbListInfoLayout.addView(remarkLayout);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Opens the hit-details page for the payload stored as the view's tag, then closes the
	 * prediction dialog.
	 */
	View.OnClickListener ycmzDetailedClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				JSONObject jsonObject = (JSONObject) v.getTag();
				String userId = jsonObject.getString("userId");
				String openTime = jsonObject.getString("openTime");
	         
				String webUrl =  "?client=app&userId="+userId+"&&openTime="+openTime;
				String shareUrl = Constants.WEB_SHARE_PAGE_YCMZ_URL + webUrl;
				
				Intent intent = new Intent(MainViewpagerActivity.this.getApplicationContext(), WebViewActivity.class);
				intent.putExtra("url", shareUrl);
				MainViewpagerActivity.this.startActivity(intent);
				predictionDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shares the hit-details page with a description built from the user's name, then closes the
	 * prediction dialog. With no logged-in user, user.name throws, and the exception is only
	 * logged.
	 */
	View.OnClickListener ycmzShareClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				JSONObject jsonObject = (JSONObject) v.getTag();
				String userId = jsonObject.getString("userId");
				String openTime = jsonObject.getString("openTime");

				
				String webUrl =  "?userId="+userId+"&&openTime="+openTime;
				String shareUrl = Constants.WEB_SHARE_PAGE_YCMZ_URL + webUrl;
				CommUser user = CommConfig.getConfig().loginedUser;
				StringBuffer sb = new StringBuffer(""+user.name+"”用户购买帖子成功命中！");
				
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(""+user.name+"");
				web.setDescription(sb.toString());
				web.setThumb(new UMImage(MainViewpagerActivity.this, com.umeng.comm.common.ui.R.drawable.logo_share_qxc));
				ShareAction shareAction = new ShareAction(MainViewpagerActivity.this);
				shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).open();
				predictionDialog.dismiss();
				
			} catch (Exception e) {
				Log.e("share error ",e.getMessage());
			}
		}
	};
	
	/**
	 * Attached to the close image of the prediction dialog.
	 */
	public OnClickListener ycmzCancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(predictionDialog != null){
				predictionDialog.dismiss();
			}
		}
	};
	
	
	/**
	 * Views of the prediction dialog, found once in showPredictionPopup and refilled for each
	 * message.
	 */
	private TextView ycmzTitleText;
	private LinearLayout qxcLineLayout;
	private LinearLayout plwLineLayout;
	private TextView qxcSerialText;
	private TextView plwSerialText;
	private TextView resultContentText;
	private LinearLayout feedArrayLayout;
	private TextView qxcMoreFeedText;
	private TextView ycmzDetailedText;
	private LinearLayout ycmzShareLayout;
	private ImageView ycmzCancelImage;

	/**
	 * Builds the prediction dialog on first use, then fills it from the payload: title, a row for
	 * each lottery whose feed count is positive, result text, the feed columns and an optional
	 * remark. The payload becomes the tag of the detail and share views, so their listeners can
	 * build URLs. A missing required key throws and is only printed. On first build the dialog is
	 * already visible by then, showing whatever was filled so far.
	 */
	private void showPredictionPopup(String userId,  final JSONObject jsonObject){
		try {
			
			// Built once; the stored views let later messages skip inflation and lookups.
			if(predictionDialog == null){
	            predictionDialog = new AlertDialog.Builder(MainViewpagerActivity.this,ALERT_THEME).create();
				predictionDialog.show();
				predictionDialog.getWindow().setGravity(Gravity.CENTER);
				predictionDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				predictionDialog.getWindow().setContentView(getLayoutInflater().inflate(com.umeng.comm.ui.R.layout.umeng_ycmz_popup, null));
				predictionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                @Override
	                public void onCancel(DialogInterface arg0) {
	                    com.umeng.comm.core.utils.Log.d("onCancel","onCancel");
	                }
	            });
				
				TextView qxcText = (TextView) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_qxc);
				// The two lottery labels are set only here, at build time, because they do not
				// change between messages.
				qxcText.setText(DESHelper.decrypt(""));
				
				TextView plwText = (TextView) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_plw);
				plwText.setText(DESHelper.decrypt(""));

	            ycmzTitleText = (TextView) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_title);
	            qxcLineLayout = (LinearLayout) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_qxc_line_layout);
	            plwLineLayout = (LinearLayout) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_plw_line_layout);
	            qxcSerialText = (TextView) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_qxcSerial);
	            plwSerialText = (TextView) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_plwSerial);
	            resultContentText = (TextView) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_resultContent);
	            feedArrayLayout = (LinearLayout) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_feedArray_layout);
	            qxcMoreFeedText = (TextView) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_qxcMoreFeedRemark);
	            ycmzDetailedText = (TextView) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_goto_detailed);
	            ycmzDetailedText.setOnClickListener(ycmzDetailedClickListener);
	            
	            ycmzShareLayout = (LinearLayout) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_share);
	            ycmzShareLayout.setOnClickListener(ycmzShareClickListener);
	           
	            ycmzCancelImage = (ImageView) predictionDialog.findViewById(com.umeng.comm.ui.R.id.ycmz_cancel);
	            ycmzCancelImage.setOnClickListener(ycmzCancelClickListener);
	        }
			ycmzTitleText.setText(jsonObject.getString("title"));
			Integer qxcFeedCount = jsonObject.getInt("qxcFeedCount");
			Integer plwFeedCount = jsonObject.getInt("plwFeedCount");
			// A feed count of 0 or less hides that lottery's row.
			if(qxcFeedCount>0){
				qxcLineLayout.setVisibility(View.VISIBLE);
				qxcSerialText.setText(jsonObject.getString("qxcSerial"));
			}else{
				qxcLineLayout.setVisibility(View.GONE);
			}
			
			if(plwFeedCount>0){
				plwLineLayout.setVisibility(View.VISIBLE);
				plwSerialText.setText(jsonObject.getString("plwSerial"));
			}else{
				plwLineLayout.setVisibility(View.GONE);
			}
			resultContentText.setText(jsonObject.getString("resultContent"));
			
			// Clearing first keeps columns from a previous message from piling up in the reused
			// dialog.
			feedArrayLayout.removeAllViews();
			// feedArray arrives as a string that holds JSON, so it is parsed a second time into an
			// array.
			JSONArray feedArray = new JSONArray(jsonObject.getString("feedArray"));
			addFeedItems(feedArrayLayout, feedArray);
			
			if(jsonObject.has("qxcMoreFeedRemark")){
				qxcMoreFeedText.setVisibility(View.VISIBLE);
				qxcMoreFeedText.setText(jsonObject.getString("qxcMoreFeedRemark"));
			}else{
				qxcMoreFeedText.setVisibility(View.GONE);
			}
			
			// The tags are set for every message, so the listeners act on the latest payload.
			ycmzDetailedText.setTag(jsonObject);
            ycmzShareLayout.setTag(jsonObject);
            predictionDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the list-info dialog on first use, then fills it: title, message, lottery name,
	 * serial or date range, user name and icon, the list rows and an optional qualification link.
	 * The payload becomes the tag of the detail and share views. Missing keys throw and are
	 * printed, as in the other popups.
	 */
	private void showListInfoPopup(String userId, final JSONObject jsonObject) {
		try {
			if(listInfoDialog == null){
				listInfoDialog = new AlertDialog.Builder(MainViewpagerActivity.this,ALERT_THEME).create();
				listInfoDialog.show();
				listInfoDialog.getWindow().setGravity(Gravity.CENTER);
				listInfoDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				listInfoDialog.getWindow().setContentView(getLayoutInflater().inflate(com.umeng.comm.ui.R.layout.umeng_ycsb_popup, null));
				listInfoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                @Override
	                public void onCancel(DialogInterface arg0) {
	                    com.umeng.comm.core.utils.Log.d("onCancel","onCancel");
	                }
	            });
				
				ycsbTitleText = (TextView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_title);
				ycsbMessageText = (TextView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_message_content);
				ycsbLotteryNameText = (TextView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_lottery_name);
				ycsbSerialText = (TextView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_serial);
				ycsbUserNameText = (TextView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_user_name);
				ycsbSerialTagText = (TextView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_serial_tag);
				ycsbUserPortraitImage = (RoundBorderImageView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_user_portrait_img_btn);
				ycsbListInfoLayout = (LinearLayout) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_listInfo_layout);
				ycsbQualificationText = (TextView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_qualification);
				ycsbQualificationText.setOnClickListener(qualificationClickListener);
				ycsbDetailedText = (TextView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_goto_detailed);
				ycsbDetailedText.setOnClickListener(ycsbDetailedClickListener);
				
				ycsbShareLayout = (LinearLayout) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_share);
				ycsbShareLayout.setOnClickListener(ycsbShareClickListener);
		           
				ycsbCancelImage = (ImageView) listInfoDialog.findViewById(com.umeng.comm.ui.R.id.ycsb_cancel);
				ycsbCancelImage.setOnClickListener(ycsbCancelClickListener);
		        }
			ycsbTitleText.setText(jsonObject.getString("title"));

			ycsbMessageText.setText(jsonObject.getString("messageContent"));
			
			// Same table lookup as the share listener, with a colon appended for the label.
			String lotteryName = DESHelper.decrypt(AppConstants.ENCODED_TABLE[jsonObject.getInt("lottery")]) + ":"; 
			ycsbLotteryNameText.setText(lotteryName);
			
			String listType = jsonObject.getString("listType");
			// The listType comparison chooses between showing the dateFrom–dateTo range with
			// listType as the tag, or the serial with a cleared tag. In the inner branch, a
			// listType that matches neither inner value leaves both texts as they were.
			if(!"".equals(listType)
			&&!"".equals(listType)
			&&!"".equals(listType)){
				if("".equals(listType)
					||"".equals(listType)){
					String dateText = jsonObject.getString("dateFrom") + "" + jsonObject.getString("dateTo");

					ycsbSerialText.setText(dateText);
					ycsbSerialTagText.setText(listType);
				}
			}else{
				ycsbSerialText.setText(jsonObject.getString("serial"));
				ycsbSerialTagText.setText("");
			}
			ycsbUserNameText.setText(jsonObject.getString("userName"));
			// An icon key that is present but empty is skipped, so no image load is attempted for
			// it.
			if(jsonObject.has("userIcon") && !TextUtils.isEmpty(jsonObject.getString("userIcon"))){
				ycsbUserPortraitImage.setImageUrl(jsonObject.getString("userIcon"));
			}
			// Cleared before adding, so a reused dialog shows only this message's rows.
			ycsbListInfoLayout.removeAllViews();
			JSONArray listInfoArray = new JSONArray(jsonObject.getString("listInfoArray"));
			addListInfoItems(ycsbListInfoLayout, listInfoArray);
			
			// The qualification text also acts as the link to the posting screen, so it is hidden
			// when the payload offers none.
			if(jsonObject.has("qualification")){
				ycsbQualificationText.setVisibility(View.VISIBLE);
				ycsbQualificationText.setText(jsonObject.getString("qualification"));
			}else{
				ycsbQualificationText.setVisibility(View.GONE);
			}
			
            ycsbDetailedText.setTag(jsonObject);
            ycsbShareLayout.setTag(jsonObject);
            listInfoDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the lottery-result dialog on first use, then fills it from the payload.
	 * validateResultType 1 uses layout 1, with a serial and miss text for each lottery present.
	 * Types 2, 3 and 4 use layout 2 with the matching emoji; type 2 shows both messages, 3 and 4
	 * only the first. In layout 2 each lottery shows its yield on a hit with positive yield,
	 * otherwise its miss text, plus its prediction list if given.
	 */
	private void showLotteryResultPopup(String userId, final JSONObject jsonObject){
		try {
	        if(lotteryResultDialog == null){
                lotteryResultDialog = new AlertDialog.Builder(MainViewpagerActivity.this,ALERT_THEME).create();
	            lotteryResultDialog.show();
	            lotteryResultDialog.getWindow().setGravity(Gravity.CENTER);
	            lotteryResultDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	            lotteryResultDialog.getWindow().setContentView(getLayoutInflater().inflate(com.umeng.comm.ui.R.layout.umeng_ycjg_popup, null));
	            lotteryResultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                @Override
	                public void onCancel(DialogInterface arg0) {
	                    com.umeng.comm.core.utils.Log.d("onCancel","onCancel");
	                }
	            });
	            
	            TextView qxcType1Text = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxc_type1);
				qxcType1Text.setText(DESHelper.decrypt(""));
				
				TextView qxcType2Text = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxc_type2);
				qxcType2Text.setText(DESHelper.decrypt(""));
				
				TextView plwType1Text = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plw_type1);
				plwType1Text.setText(DESHelper.decrypt(""));

				TextView plwType2Text = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plw_type2);
				plwType2Text.setText(DESHelper.decrypt(""));

				
	            resultLayout1 = (RelativeLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg1);
	            resultLayout2 = (RelativeLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg2);
	            
	            emojiImage = (ImageView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_biaoqinq2);
	            
	            messageTextTop1 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_messageText1_1);
	            messageTextTop2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_messageText2_1);
	            messageTextBottom1 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_messageText1_2);
	            messageTextBottom2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_messageText2_2);
	            
	            qxcKjxxLayout1 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxckjxx_layout1);
	            plwKjxxLayout1 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwkjxx_layout1);

	        	// The miss sections start hidden at build time; each message then shows the ones
	        	// it needs.
	        	qxcKjxxMissLayout1 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxckjxx_miss1);
	        	qxcKjxxMissLayout1.setVisibility(View.GONE);
	        	plwKjxxMissLayout1 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwkjxx_miss1);
	        	plwKjxxMissLayout1.setVisibility(View.GONE);
	            
	            qxcMissText1 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxckjxx_miss_text1);
	            plwMissText1 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwkjxx_miss_text1);
	            
	            qxcKjxxLayoutB1 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxckjxx_layout1_2);
	            qxcKjxxLayoutB2 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxckjxx_layout2_2);
	            
	            plwKjxxLayoutB1 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwkjxx_layout1_2);
	            plwKjxxLayoutB2 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwkjxx_layout2_2);
	            
	            qxcKjxxMissLayout2 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxckjxx_miss2);
	        	qxcKjxxMissLayout2.setVisibility(View.GONE);
	            
	            plwKjxxMissLayout2 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwkjxx_miss2);
	        	plwKjxxMissLayout2.setVisibility(View.GONE);
	            
	            qxcMissText2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxckjxx_miss_text2);
	            plwMissText2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwkjxx_miss_text2);
	            
	            qxcSerialText1 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxcSerial1);
	            qxcKjhmText1 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxcKjhm1);
	            plwSerialText1 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwSerial1);
	            plwKjhmText1 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwKjhm1);
	            
	            qxcSerialText2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxcSerial2);
	            qxcKjhmText2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxcKjhm2);
	            plwSerialText2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwSerial2);
	            qxcYieldsText2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxcYields2);
	            plwKjhmText2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwKjhm2);
	            plwYieldsText2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwYields2);
	            
	            qxcDetailedLayout2 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_qxcdetailed_layout2);
	            plwDetailedLayout2 = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_plwdetailed_layout2);
	            
	            gotoDetailedText1 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_goto_detailed1);
	            gotoDetailedText1.setOnClickListener(gotoDetailedClickListener);
	            
	            gotoDetailedText2 = (TextView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_goto_detailed2);
	            gotoDetailedText2.setOnClickListener(gotoDetailedClickListener);
	            
	            share1Layout = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_share1);
	            share1Layout.setOnClickListener(shareClickListener);
	            
	            share2Layout = (LinearLayout) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_share2);
	            share2Layout.setOnClickListener(shareClickListener);
	            
	            cancel1Image = (ImageView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_cancel1);
	            cancel1Image.setOnClickListener(cancelClickListener);
	            cancel2Image = (ImageView) lotteryResultDialog.findViewById(com.umeng.comm.ui.R.id.ycjg_cancel2);
	            cancel2Image.setOnClickListener(cancelClickListener);
	            
	            // Loaded by name once and reused for every later message.
	            emojiIcon1 = ColorQueque.getDrawable("biaoqing7");
	            emojiIcon2 = ColorQueque.getDrawable("biaoqing3");
	    		emojiIcon3 = ColorQueque.getDrawable("biaoqing4");
	            
	        }
	        
	        Integer validateResultType = jsonObject.getInt("validateResultType");
	        // Any type other than 1 falls through to layout 2.
	        if(validateResultType == 1){
	            resultLayout1.setVisibility(View.VISIBLE);
	            resultLayout2.setVisibility(View.GONE);
	            
	            messageTextTop1.setText(jsonObject.getString("messageText1"));
	            messageTextTop2.setText(jsonObject.getString("messageText2"));
	            if(jsonObject.has("qxcValidateResult")){
	            	qxcKjxxLayout1.setVisibility(View.VISIBLE);
	            	qxcSerialText1.setText(jsonObject.getString("qxcSerial"));
	            	qxcKjhmText1.setText(jsonObject.getString(""));
	            	qxcMissText1.setText(jsonObject.getString("missText"));
	            	qxcMissText1.setVisibility(View.VISIBLE);
	            }else{
	            	qxcKjxxLayout1.setVisibility(View.GONE);
	            }
	            
	            if(jsonObject.has("plwValidateResult")){
	            	plwKjxxLayout1.setVisibility(View.VISIBLE);
	            	plwSerialText1.setText(jsonObject.getString("plwSerial"));
	            	plwKjhmText1.setText(jsonObject.getString(""));
	            	plwMissText1.setText(jsonObject.getString("missText"));
	            	plwMissText1.setVisibility(View.VISIBLE);
	            }else{
	            	plwKjxxLayout1.setVisibility(View.GONE);
	            }

	            gotoDetailedText1.setTag(jsonObject);
	            share1Layout.setTag(jsonObject);
	            
	        }else{
	            resultLayout1.setVisibility(View.GONE);
	            resultLayout2.setVisibility(View.VISIBLE);
	            
	            // A type other than 2, 3 or 4 in layout 2 keeps the previous emoji and messages.
	            if(validateResultType == 2){
	            	emojiImage.setImageDrawable(emojiIcon1);
	            	messageTextBottom1.setText(jsonObject.getString("messageText1"));
	            	messageTextBottom1.setVisibility(View.VISIBLE);
	            	messageTextBottom2.setText(jsonObject.getString("messageText2"));
	            	messageTextBottom2.setVisibility(View.VISIBLE);
	            }else if(validateResultType == 3){
	            	emojiImage.setImageDrawable(emojiIcon2);
	            	messageTextBottom1.setText(jsonObject.getString("messageText1"));
	            	messageTextBottom2.setVisibility(View.GONE);
	            }else if(validateResultType == 4){
	            	emojiImage.setImageDrawable(emojiIcon3);
	            	messageTextBottom1.setText(jsonObject.getString("messageText1"));
	            	messageTextBottom2.setVisibility(View.GONE);
	            }
	            // The presence of qxcValidateResult, not its value, decides whether this lottery's
	            // rows appear.
	            if(jsonObject.has("qxcValidateResult")){
	            	qxcKjxxLayoutB1.setVisibility(View.VISIBLE);
	            	qxcSerialText2.setText(jsonObject.getString("qxcSerial"));
	            	qxcKjhmText2.setText(jsonObject.getString(""));
	            	// qxcYields is parsed before the hit check, so it must be present and numeric
	            	// even when the result is a miss. Otherwise the exception stops the filling
	            	// and is printed.
	            	BigDecimal yields = new BigDecimal(jsonObject.getString("qxcYields"));
	            	if(jsonObject.getInt("qxcValidateResult") == 1){
	            		qxcKjxxMissLayout2.setVisibility(View.GONE);
	            		// Example: yields "0.5" gives "50.00%". A yield of zero keeps the yield
	            		// row hidden even on a hit.
	            		if(yields.compareTo(BigDecimal.ZERO)>0){
	            			qxcKjxxLayoutB2.setVisibility(View.VISIBLE);
	            			qxcYieldsText2.setText(yields.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
	            		}else{
	            			qxcKjxxLayoutB2.setVisibility(View.GONE);
	            		}
	            	}else{
	            		qxcKjxxMissLayout2.setVisibility(View.VISIBLE);
	            		qxcMissText2.setText(jsonObject.getString("missText"));
	            		qxcKjxxLayoutB2.setVisibility(View.GONE);
	            	}
	            	if(jsonObject.has("qxcPredictionInfo")){
	            		qxcDetailedLayout2.setVisibility(View.VISIBLE);
	            		qxcDetailedLayout2.removeAllViews();
	            		int bingo = 0;
	            		// bingo becomes 1 only when both lotteries are present and both hit, which
	            		// switches addPredictionItems to two entries per row. In every other case
	            		// each entry gets its own row.
	            		if(jsonObject.getInt("qxcValidateResult") == 1
	            			&& jsonObject.has("plwValidateResult") 
	            			&& jsonObject.getInt("plwValidateResult") == 1){
	            			bingo = 1;
	            		}
	            		JSONArray predictionArray = new JSONArray(jsonObject.getString("qxcPredictionInfo"));
	            		addPredictionItems(qxcDetailedLayout2, predictionArray, bingo);
	            	}else{
	            		qxcDetailedLayout2.setVisibility(View.GONE);
	            	}
	            }else{
	            	qxcKjxxLayoutB1.setVisibility(View.GONE);
	            	qxcKjxxLayoutB2.setVisibility(View.GONE);

	            	qxcDetailedLayout2.setVisibility(View.GONE);
	            }
	            
	            // Mirrors the qxc block, except that plwYields is parsed only on a hit, so it may
	            // be absent on a miss.
	            if(jsonObject.has("plwValidateResult")){
	            	plwKjxxLayoutB1.setVisibility(View.VISIBLE);
	            	plwSerialText2.setText(jsonObject.getString("plwSerial"));
	            	plwKjhmText2.setText(jsonObject.getString(""));
	            	if(jsonObject.getInt("plwValidateResult") == 1){
	            		plwKjxxMissLayout2.setVisibility(View.GONE);
	            		BigDecimal yields = new BigDecimal(jsonObject.getString("plwYields"));
	            		if(yields.compareTo(BigDecimal.ZERO)>0){
	            			plwKjxxLayoutB2.setVisibility(View.VISIBLE);
	            			plwYieldsText2.setText(yields.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
	            		}else{
	            			plwKjxxLayoutB2.setVisibility(View.GONE);
	            		}
	            	}else{
	            		plwKjxxMissLayout2.setVisibility(View.VISIBLE);
	            		plwMissText2.setText(jsonObject.getString("missText"));
	            		plwKjxxLayoutB2.setVisibility(View.GONE);
	            	}
	            	if(jsonObject.has("plwPredictionInfo")){
	            		plwDetailedLayout2.setVisibility(View.VISIBLE);
	            		plwDetailedLayout2.removeAllViews();
	            		int bingo = 0;
	            		if(jsonObject.getInt("plwValidateResult") == 1
	            			&& jsonObject.has("qxcValidateResult") 
	            			&& jsonObject.getInt("qxcValidateResult") == 1){
	            			bingo = 1;
	            		}
	            		
	            		JSONArray predictionArray = new JSONArray(jsonObject.getString("plwPredictionInfo"));
	            		addPredictionItems(plwDetailedLayout2, predictionArray,bingo);
	            	}else{
	            		plwDetailedLayout2.setVisibility(View.GONE);
	            	}
					
	            }else{
	            	plwKjxxLayoutB1.setVisibility(View.GONE);
	            	plwKjxxLayoutB2.setVisibility(View.GONE);

	            	plwDetailedLayout2.setVisibility(View.GONE);
	            }
	            // The tags are refreshed for the layout in use, so the detail and share listeners
	            // read this payload.
	            gotoDetailedText2.setTag(jsonObject);
	            share2Layout.setTag(jsonObject);
	        }
            
            // On reuse, this call brings the dialog back; on first build the dialog is already
            // showing.
            lotteryResultDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives user broadcasts through BroadcastUtils and acts only on TYPE_USER_UPDATE. It clears
	 * the user-info-updated flag, then refreshes that user's profile on a background thread.
	 */
	protected BroadcastUtils.DefalutReceiver userUpdateReceiver = new BroadcastUtils.DefalutReceiver() {
		@Override
		public void onReceiveUser(Intent broadcastIntent) {
			BroadcastUtils.BROADCAST_TYPE type = getType(broadcastIntent); 
			final CommUser user = getUser(broadcastIntent);
			if(type == BroadcastUtils.BROADCAST_TYPE.TYPE_USER_UPDATE){
				new Thread(new Runnable() {
					@Override
					public void run() {
				       UserInfoSync.setUserInfoUpdated(false);
					   UserInfoSync.fetchUserProfile2(user,
								MainViewpagerActivity.this);
					}
				}).start();
            }
		}
	};
	
	/**
	 * Created on the main thread together with the activity, so its messages run there; background
	 * work posts here to reach the UI. what 1 shows a server message in an alert, what 3 starts ad
	 * configuration, and other values are ignored.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {	
			switch(msg.what)
			{
				case 1:
					CommonUtils2.showAlert(MainViewpagerActivity.this, (String)msg.obj);
					break;
				case 3:
					AdHelper.initAdConfig(MainViewpagerActivity.this);
            }
		}
	};

	
	/**
	 * Runs startup work off the main thread. It first posts what 3 so that ad configuration
	 * happens on the main thread. Then, for a logged-in user, it fetches server messages and syncs
	 * user info; otherwise it only checks the data version. The pre and post hooks do nothing.
	 */
	private class StartupTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {			
			messageHandler.sendEmptyMessage(3);
			if(LoginHelper2.checkLoginStatus()){
				fetchRemoteMessages();
				UserInfoSync.syncUserInfo(MainViewpagerActivity.this);
			}else{
				fetchDataVersion();
			}
			return null;
		}
 
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		 }
	}
	
	/**
	 * For a logged-in session, requests the init info. The callback updates the data version and
	 * the columnist list as needed, then posts each server message as what 1, so every message
	 * appears in its own alert on the main thread.
	 */
	void fetchRemoteMessages(){
		// Returns early when there is no session, so server status is only checked for a locally
		// logged-in user.
		if(UserSession.getCurrentUser() == null)
			return; //本机不登录不检查服务器状态
	    if(UserSession.getCurrentUser() != null)
	    {
	    	UserSession.requestInitInfo(new UserInfoListener(){
                @Override
                public void onInitInfo(int version, int number, int columnistVersion, User user, List<String> msgs) {
                	updateDataVersion(version);
                	checkColumnistVersion(columnistVersion);
                	for(int i=0;i<msgs.size();i++){
    					Message msg = new Message();
    					msg.what = 1;
    					msg.obj = msgs.get(i);
    					messageHandler.sendMessage(msg);
                	}
    			
                }
           });  
	    }
	}
	
	/**
	 * Reloads the columnist list only when the server's version is newer than the stored one,
	 * which defaults to 0. The new version is saved only in the loaded callback, so a load that
	 * never completes is retried on the next launch. Example: with 3 stored, server version 5
	 * reloads and saves 5, while server version 3 returns at once.
	 */
	private void checkColumnistVersion(final int version) {
		int current = LingLingApplication.getInstance().getSharedPrefs().getInt("columnistversion", 0);
		if(current >= version){
			//不需要刷新专栏列表
			return;
		}
		ColumnistFollowManager.loadColumnists(new ColumnistsLoadedCallback(){
			@Override
			public void onColumnistsLoaded() {
				
				Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
				
				editor.putInt("columnistversion", version);
				editor.commit();
			}
		});
	}

	/** 用户新版本更新的广播监听 **/
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		// Handles the local update broadcast by passing its extras to showUpdateDialog. A missing
		// apkVersion reads as 0.
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("MainActivity-主页弹窗提示更新新版本!");
			try {
				String updateTitle = intent.getStringExtra("updateTitle");
				String updateContent = intent.getStringExtra("updateContent");
				String versionUpdateType = intent.getStringExtra("versionUpdateType");
				String apkUrl = intent.getStringExtra("apkUrl");
				Integer apkVersion = intent.getIntExtra("apkVersion", 0);
				String apkVersionShort = intent.getStringExtra("apkVersionShort");
				showUpdateDialog(updateTitle, updateContent, versionUpdateType, apkUrl, apkVersion, apkVersionShort);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Configures the auto-update library and asks it to check the described release; the library
	 * decides whether and how to prompt. versionUpdateType is parsed as an int for the
	 * force-update flag, so a null or non-numeric value throws. The exception is only printed, and
	 * the check is skipped.
	 */
	private void showUpdateDialog(String updateTitle, String updateContent, String versionUpdateType, String apkUrl, Integer apkVersion, String apkVersionShort) {
		try { 
			com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig
			config = new
					com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig()
					.setDebug(true)
					.setNotificationIconRes(R.drawable.logo)
					.setUiThemeType(301)
					.setNeedFileMD5Check(false);
			// init receives the Application, so the library is set up for the whole process rather
			// than for this activity.
			com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils.init((Application)getApplicationContext(), config);
			//创建下载信息的实体类
			DownloadInfo downloadEntity = new DownloadInfo()
					.setApkUrl(apkUrl)
					.setProdVersionName(apkVersionShort)
					.setProdVersionCode(apkVersion)
					.setFileSize(0)
					.setForceUpdateFlag(Integer.parseInt(versionUpdateType))
					.setUpdateLog(updateContent);
			com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils.getInstance().checkUpdate(downloadEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds the five bottom tabs to pager pages, creates the five fragments in PAGE order, then
	 * finds the tab bar and the floating menu button and applies the no-actionbar setting.
	 * onCreate sets viewPager before calling this, and the tab listeners rely on it.
	 */
	private void initView(){
		tabLottery = (LinearLayout) findViewById(R.id.id_tab_bottom_lottery);
		tabTool = (LinearLayout) findViewById(R.id.id_tab_bottom_tool);
		tabCommunity = (LinearLayout) findViewById(R.id.id_tab_bottom_community);
		tabDisc = (LinearLayout) findViewById(R.id.id_tab_bottom_disc);
		tabSetting = (LinearLayout) findViewById(R.id.id_tab_bottom_setting);
		
		TextView lotteryText =  (TextView) findViewById(R.id.id_tab_bottom_lottery_tv);
		lotteryText.setText(DESHelper.decrypt(""));
		
		tabLottery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(PAGE_LOTTERY);
			}
		});
		tabTool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(PAGE_TOOL);
			}
		});
		tabCommunity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(PAGE_COMMUNITY);
			}
		});
		tabDisc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(PAGE_DISC);
			}
		});
		
		tabSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(PAGE_SETTING);
			}
		});
		
		// The pager starts on page 0 without firing onPageSelected, so the first tab is marked
		// selected by hand.
		tabLottery.setSelected(true);
		NumbersListFragment tab1 = new NumbersListFragment();
		PredictionMainFragment tab2 = new PredictionMainFragment();
		CommunityMainFragment tab3 = new CommunityMainFragment();
		DiscMainFragment tab4 = new DiscMainFragment();
		GaolatMainFragment tab5 = new GaolatMainFragment();
		
		fragments.add(tab1);
        fragments.add(tab2);
		fragments.add(tab3);
		fragments.add(tab4);
		fragments.add(tab5);
		
		//ActionBar相关的按钮和图标
		tabBar = findViewById(R.id.ly_main_tab_bottom);
		// updateActionBarVisibility below uses both views, so these lookups must stay before it.
		menuButton = findViewById(R.id.ly_main_menu_bt);
		
		updateActionBarVisibility();

	}
	
	/**
	 * Clears every tab's selected state so that onPageSelected can then mark exactly one.
	 */
	protected void resetTabSelection(){
		tabLottery.setSelected(false);
		tabTool.setSelected(false);
		tabCommunity.setSelected(false);
		tabDisc.setSelected(false);
		tabSetting.setSelected(false);
	}
	
	//根据配置设置ActionBar的部分显示或者隐藏
	private View tabBar;
	/**
	 * tabBar also serves as the anchor for showWebPopup when no parent view is given.
	 */
	private View menuButton;
	
	/**
	 * In no_actionbar_mode, hides the tab bar and shows a floating button that opens the grid
	 * menu; otherwise shows the tab bar and hides the button. It reads the application's shared
	 * preferences and runs from initView, toggleActionBarMode and every onResume. While the mode
	 * is on, each call attaches a fresh click listener.
	 */
	private void updateActionBarVisibility(){
		SharedPreferences prefs =  LingLingApplication.getInstance().getSharedPrefs();
		if(prefs.getBoolean("no_actionbar_mode", false)){
			tabBar.setVisibility(View.GONE);
			menuButton.setVisibility(View.VISIBLE);
			menuButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					showMenu(0, null);	
				}});
		}else{
			tabBar.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.GONE);
		}
	}
	
	private void refreshFragments(){
		for(int i=0;i<fragments.size();i++){
			// These three pages are skipped. The rest are cast to BaseFragment2 so their
			// action-bar areas follow the current mode.
			if(i == PAGE_TOOL || i == PAGE_COMMUNITY || i == PAGE_DISC){
				continue;
			}
			try {
				// A failed cast or call is caught per fragment, so one page cannot stop the others
				// from refreshing.
				BaseFragment2 fragment = (BaseFragment2)fragments.get(i);
				fragment.initActionBarArea();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
     /**
      * Called from onResume. Refreshes all data and statistics when more than refreshIntervalMs
      * has passed since the last refresh. Example: a refresh at 10:00 means a resume at 10:07 does
      * nothing, while one at 10:11 refreshes again.
      */
     private void refreshPeriodically() {
    	  long now = System.currentTimeMillis();
    	  
          if(now - lastActionTime > refreshIntervalMs ){
        	  //每10分钟刷新一次
        	  DataRefresher.refreshAll();
        	  DataRefresher.refreshStatistics();
        	  lastActionTime = now;
          }
	}
    
	/**
	 * Wipes the locally stored lottery numbers when the server's data version is newer than the
	 * stored data_version (default 0), then saves the new version. Example: with 7 stored, version
	 * 8 clears the table and stores 8, while 7 or lower returns at once. It is called from the
	 * network callbacks of both startup paths.
	 */
	private void updateDataVersion(int value) {
        
		// Reads the application's default shared preferences here rather than going through
		// getSharedPrefs, so data_version is kept in that store.
		SharedPreferences prefs =   PreferenceManager
				.getDefaultSharedPreferences(LingLingApplication.getInstance());
		int current = prefs.getInt("data_version", 0);
		if(current >= value)
		{
			return; //不需要刷新数据包
		}
	    
		// The table is cleared before the version is saved. If the work stops between the two
		// steps, the table is simply cleared again next time.
		LotteryNumbersDao dao = LotteryNumbersDao.getInstance(LingLingApplication.getInstance());
		dao.deleteAll();
		
		Editor editor = prefs.edit();
		editor.putInt("data_version", value);
		editor.commit();
	}

	/**
	 * Menu cells jump to pages through this method; onPageSelected then updates the tabs.
	 */
	private void selectPage(int index){
		viewPager.setCurrentItem(index);
	}
	
	/**
	 * Sets the prefs field first, because nearly every later step and callback reads it. It then
	 * records the login time, starts StartupTask and shows the privacy dialog if it has not been
	 * accepted. Next come the daily login check and push setup. Finally it starts or cancels the
	 * update service, depending on number_notification, which defaults to 1.
	 */
	protected void initAppState() {   	
		prefs =  LingLingApplication.getInstance().getSharedPrefs();
		Editor editor = prefs.edit();
		editor.putLong("lastlogintime", System.currentTimeMillis());
		editor.commit();
        // A new task object is needed for each run, because an AsyncTask executes only once.
        initTask = new StartupTask();
        initTask.execute();

        // 显示隐私策略协议对话框
		if(!PrivacyPolicyDialog.isPolicyAccepted(prefs)){
			PrivacyPolicyDialog.showPrivacyDialog(prefs,this);
		}
		
		ShareLoginHelper.checkDailyLogin(prefs, this);
        initPushAgent();
        
        // 开奖通知开启时启动后台开奖检查服务，关闭时取消其闹钟
        if (LingLingApplication.getInstance().getSharedPrefs().getInt("number_notification", 1) != 0) {
            // ContextCompat starts a foreground service where the platform requires it and a plain
            // service otherwise. On the foreground path, the service has to call startForeground
            // shortly after it starts.
            androidx.core.content.ContextCompat.startForegroundService(this, new Intent(this, com.miroren.lottery.service.UpdateService.class));
        } else {
            com.miroren.lottery.service.UpdateService.cancelAlarm();
        }
	}
	
	/**
	 * Enables push with empty callbacks, reports the app start, and tags the device once with the
	 * app version name. The tag flag is saved only when tagging succeeds, so a failure is retried
	 * on the next launch. Any exception during setup is swallowed.
	 */
	private void initPushAgent() {
		try {
			PushAgent mPushAgent = PushAgent.getInstance(this);

			mPushAgent.enable(new IUmengCallback() {
				@Override
				public void onSuccess() {
				
				}
				@Override
				public void onFailure(String foo, String bar) {
				}
			});
			
			mPushAgent.onAppStart();
			
			boolean versionTagSent = LingLingApplication.getInstance().getSharedPrefs()
					.getBoolean("Push_Umeng_Version_Tag_State", false);
			if(!versionTagSent){
				mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
		                @Override
		                public void onMessage(boolean isSuccess, ITagManager.Result result) {
		                    if (isSuccess) {
		                    	Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
								editor.putBoolean("Push_Umeng_Version_Tag_State", true);
								editor.commit();
		                    }
		                }
		            },  CommonUtils2.getAppVersionName());
			}

		} catch (Exception e) {

		}
	}


	/**
	 * Order matters here. Status-bar styling and setTheme come before super.onCreate and
	 * setContentView, so the chosen skin applies to every inflated view, and the community layer
	 * is also set up before super.onCreate. After inflation come the views and fragments, the app
	 * state, the pager adapter and its listener, the wake lock, the receivers, and finally the
	 * permission prompt, which needs the prefs field set by initAppState.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// The light status-bar flag exists only from API 23 (M) up, so the colour and flag are
		// applied only on those levels.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			setFullScreen(true);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.main_status_bar), statusBarMode);
        }
		setTheme(new SkinManager(this).getCurrentThemeRes());
		CommunityHelper.initCommunity(this);
	
		super.onCreate(savedInstanceState);
		umengSdk = CommunityFactory.getCommSDK(this);
		
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);       
        
		setContentView(R.layout.activity_viewpager_mainv);
		
		viewPager = (CommunityViewPager) findViewById(R.id.id_viewpager);		
		initView();
		initAppState();
		
		// getItem is called only when the pager needs a fragment it has not created yet, and it
		// returns the pre-built instance. The fragments list must therefore be filled before this
		// adapter is used.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        
        // Outside the time window, the pager keeps up to five neighbours alive, so all five pages
        // stay created; inside it, only one neighbour is kept on each side.
        if(!AppUtils.isInTimeWindow()){
        	viewPager.setOffscreenPageLimit(5);
        }else{
        	viewPager.setOffscreenPageLimit(1);
        }

        // Keeps the tab highlight in step with the current page. For the tool and community pages,
        // it also copies the fragment's selected lottery into Constants.LOTTERY and sets AK_CHANGE
        // before the page is used.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
        	private int lastPage;

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int position) {
				resetTabSelection();
				switch (position) {
				case PAGE_LOTTERY:
					tabLottery.setSelected(true);
					break;
				// The casts assume the fragment order from initView. A failed cast is printed, and
				// the tab is still highlighted.
				case PAGE_TOOL:
					try{
						PredictionMainFragment fragment = (PredictionMainFragment)fragments.get(position);
						Constants.LOTTERY = fragment.getSelectLottery();
						Constants.AK_CHANGE = true;
						// The tool page also reloads its serial, so it reflects the lottery just
						// copied.
						fragment.reloadSerial();
					}catch(Exception e){
						e.printStackTrace();
					}
					tabTool.setSelected(true);
					
					break;
				case PAGE_COMMUNITY:
					try {
						CommunityMainFragment fragment = (CommunityMainFragment)fragments.get(position);
						Constants.LOTTERY = fragment.getSelectLottery();
						Constants.AK_CHANGE = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					tabCommunity.setSelected(true);
					break;
				case PAGE_DISC:
					tabDisc.setSelected(true);
					break;
				case PAGE_SETTING:
					tabSetting.setSelected(true);
					break;
				default:
					break;
				}
				lastPage = position;
			}
        	
        });
        
        // Must run after prefs exists. The lock it may create is acquired in onResume, which
        // follows onCreate.
        initWakeLock();
        
        // Receivers are registered near the end, after the views and the prefs field they use are
        // in place.
        registerBroadcasts();
        
        checkPermissionPrompt(prefs);
	}

	
	/**
	 * Prompts for notification access and requests permission code 8 at most once per 60 minutes.
	 * The time is saved before prompting, so a dismissed prompt still waits the full hour.
	 * Example: with a last run at 10:00, a call at 10:45 returns, while one at 11:05 saves 11:05
	 * and prompts. A missing key reads as 0, so the first launch prompts.
	 */
	void checkPermissionPrompt(SharedPreferences prefs) {
		long last = prefs.getLong(PERMISSION_CHECK_TIME_KEY, 0);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		Calendar prev = Calendar.getInstance();
		prev.setTimeInMillis(last);

		// Adds 60 minutes to the last run instead of subtracting them from now; the comparison
		// comes out the same.
		prev.add(Calendar.MINUTE, 60);
		if (c.getTimeInMillis() < prev.getTimeInMillis()) {
			return;
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PERMISSION_CHECK_TIME_KEY, c.getTimeInMillis());
		editor.commit();

		String notificationMessage = "" + DESHelper.decrypt("") + "";

		PermissionUtils.checkNotificationEnabled(this, notificationMessage);
		// Code 8 is the one that permissionCallback answers with its write-storage toast once
		// granted.
		PermissionUtils.requestPermission(this, 8, null);
	}

	/**
	 * Three receivers use LocalBroadcastManager, so they only hear broadcasts sent within this
	 * process; user updates go through BroadcastUtils. unregisterBroadcasts, called from
	 * onDestroy, removes each of them.
	 */
	private void registerBroadcasts(){

        IntentFilter intent2 = new IntentFilter();
        intent2.addAction("umeng.community.login.success");
        // Registered on the manager obtained from the application context, the same process-wide
        // instance that unregisterBroadcasts uses.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(loginReceiver, intent2);
        
        BroadcastUtils.registerUserBroadcast(this, userUpdateReceiver);
       
        
        IntentFilter intent5 = new IntentFilter();
        intent5.addAction(Intent.ACTION_USER_PRESENT);
		
        IntentFilter intent4 = new IntentFilter();
        intent4.addAction("notification_clicked");
        // onResume re-sends notification extras under this action, which is how a tapped
        // notification reaches notificationClickReceiver.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(notificationClickReceiver, intent4);
        
        IntentFilter intent3 = new IntentFilter();
        intent3.addAction("update");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(updateReceiver, intent3);
	}
	
	/**
	 * Mirrors registerBroadcasts.
	 */
	private void unregisterBroadcasts(){
		
		if(loginReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(loginReceiver);
        }
		if(userUpdateReceiver!=null){
			BroadcastUtils.unRegisterBroadcast(this, userUpdateReceiver);
		}
		
		if(notificationClickReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(notificationClickReceiver);
        }
		if(updateReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(updateReceiver);
        }
	}
	
	/**
	 * A result from the settings screen with RESULT_FIRST_USER may ask for a fragment refresh
	 * after a fullscreen change, or for a recreate after a theme change; the recreate returns
	 * early and skips the share SDK. Every other result goes to the share SDK, which needs results
	 * for its share and login flows.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_SETTINGS && resultCode == RESULT_FIRST_USER){
			
			// data is used without a null check, so the settings screen must return an Intent
			// whenever it uses this result code.
			boolean full_screen = data.getBooleanExtra("setfullscreen", false); 

			if(full_screen){
				refreshFragments();
			}
			
			boolean new_theme = data.getBooleanExtra("settheme", false);

			if(new_theme){
				recreate();
				return;
			}
		}
        ShareSDKManager.getInstance().getCurrentSDK().onActivityResult(this, requestCode, resultCode, data);
	}
   
    /**
     * true sets only the light status-bar flag, which draws dark status-bar icons; false clears
     * all system UI flags. Neither branch hides the status bar.
     */
    public void setFullScreen(boolean isFullScreen)
    {
       if (isFullScreen)
        {
        	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        else
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
    
    /**
     * Shows a popup described by the JSON payload. If no popup exists or the last one was closed,
     * it inflates a new one and shows only the parts whose keys are present: title, styled text, a
     * web page, an image with an optional link, and a button with an optional link. It then sizes
     * the popup from width, height or margins relative to the screen. If the previous popup is
     * still showing, its content is left as it is. Failures are printed, and nothing is shown.
     */
    public void showWebPopup(View parent, JSONObject jsonObject) {
		try {
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			if (webPopup == null || !webPopup.isShowing()) {
				LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ViewGroup root = (ViewGroup) inflate.inflate(
				R.layout.poupwindow_webview, null, true);

				ImageView closePopup = (ImageView) root.findViewById(R.id.close_poupwindow);

				TextView titleText = (TextView)root.findViewById(R.id.window_title);
				
				LinearLayout textLayout = (LinearLayout)root.findViewById(R.id.window_text_layout);
				
				TextView textText = (TextView)root.findViewById(R.id.window_text);
				WebView webView = (WebView)root.findViewById(R.id.window_webview);
				
				LinearLayout imageLayout = (LinearLayout)root.findViewById(R.id.window_image_layout);
				
			    NetworkImageView imageImage = (NetworkImageView)root.findViewById(R.id.window_image);
				
				LinearLayout buttonLayout = (LinearLayout)root.findViewById(R.id.window_button_layout);
				TextView buttonText = (TextView)root.findViewById(R.id.window_button);
				
				// webPopup is assigned further down, before this button can be clicked, so the
				// listener sees the new popup.
				closePopup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						webPopup.dismiss();
					}
				});
				
				if(jsonObject.has("title")){
					titleText.setVisibility(View.VISIBLE);
					titleText.setText(jsonObject.getString("title"));
				}else{
					titleText.setVisibility(View.GONE);
				}
				if(jsonObject.has("text")){
					textLayout.setVisibility(View.VISIBLE);
					// textSize is in dp. textColor must be in a form Color.parseColor accepts,
					// such as "#RRGGBB"; otherwise it throws and the popup is not shown.
					if(jsonObject.has("textSize")){
						textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,jsonObject.getInt("textSize")); 
					} 
					if(jsonObject.has("textColor")){
						textText.setTextColor(Color.parseColor(jsonObject.getString("textColor"))); 
					} 
					textText.setText(jsonObject.getString("text"));
				}else{
					textLayout.setVisibility(View.GONE);
				}  
				
				if(jsonObject.has("url")){
					webView.setVisibility(View.VISIBLE);
					String url = jsonObject.getString("url");
					// With addUserId "true", a userId parameter is appended after & or ?,
					// depending on whether the URL already has a query. Example: "page?a=1"
					// becomes "page?a=1&userId=42". Without a logged-in user, the parameter is
					// added with no value.
					if(jsonObject.has("addUserId") && "true".equals(jsonObject.getString("addUserId"))){
						CommUser loginedUser = CommConfig.getConfig().loginedUser;
						String user = "userId=";
						if(loginedUser != null){
							user += loginedUser.id;
						}
						if(url.contains("?")){
							url += "&"+user;
						}else{
							url += "?"+user;
						}
					}
					webView.loadUrl(url);
					// Every link tapped in the page loads in this same WebView instead of opening
					// a browser.
					webView.setWebViewClient(new WebViewClient() {
						@Override  
					    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
					        view.loadUrl(url);  
					        return true;  
					    }  
						
					});
				}else{
					webView.setVisibility(View.GONE);
				}
				
	            if(jsonObject.has("imageUrl")){
	            	imageLayout.setVisibility(View.VISIBLE);
                    String url=jsonObject.getString("imageUrl");
                    // A value without an http scheme, such as one beginning with two slashes, gets
                    // "http:" added in front.
                    if(!url.startsWith("http")){
                        url="http:"+url;
                    }
	            	imageImage.setImageUrl(url);
	            }else{
	            	imageLayout.setVisibility(View.GONE);
	            }
	            // imageLink is the name of an activity class inside this app, and the intent
	            // targets it directly.
	            if(jsonObject.has("imageLink")){
	            	final String imageLink = jsonObject.getString("imageLink");
	            	imageLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClassName(getApplicationContext(), imageLink);
							try {
								// An optional single extra is passed under imageLinkParamkey1,
								// with userId optionally appended as for the page URL, and a
								// logged-in user is also passed as the user extra. Failures while
								// adding extras are printed, and the activity still starts.
								if(jsonObject.has("imageLinkParamkey1") && jsonObject.has("imageLinkParamvalue1")){
									
									String value = jsonObject.getString("imageLinkParamvalue1");
									if(jsonObject.has("imageLinkAddUserId") && "true".equals(jsonObject.getString("imageLinkAddUserId"))){
										CommUser loginedUser = CommConfig.getConfig().loginedUser;
										String user = "userId=";
										if(loginedUser != null){
											user += loginedUser.id;
										}
										if(value.contains("?")){
											value += "&"+user;
										}else{
											value += "?"+user;
										}
									}
									intent.putExtra(jsonObject.getString("imageLinkParamkey1"), value);
								}
								if(LoginHelper2.checkLoginStatus()){
									intent.putExtra("user", CommConfig.getConfig().loginedUser);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							MainViewpagerActivity.this.startActivity(intent);
						}
					});
	            }
	            // The button is shown only when buttonShow is "true", and then buttonText and
	            // buttonLink are required. Its click handling matches the image link and also
	            // closes the popup.
	            if(jsonObject.has("buttonShow") && "true".equals(jsonObject.getString("buttonShow"))){
	            	buttonLayout.setVisibility(View.VISIBLE);
	            	buttonText.setText(jsonObject.getString("buttonText"));
	            	final String buttonLink = jsonObject.getString("buttonLink");
	            	buttonText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClassName(getApplicationContext(), buttonLink);
							try {
								if(jsonObject.has("buttonLinkParamkey1") && jsonObject.has("buttonLinkParamvalue1")){
									
									String value = jsonObject.getString("buttonLinkParamvalue1");
									if(jsonObject.has("buttonLinkAddUserId") && "true".equals(jsonObject.getString("buttonLinkAddUserId"))){
										CommUser loginedUser = CommConfig.getConfig().loginedUser;
										String user = "userId=";
										if(loginedUser != null){
											user += loginedUser.id;
										}
										if(value.contains("?")){
											value += "&"+user;
										}else{
											value += "?"+user;
										}
									}
									intent.putExtra(jsonObject.getString("buttonLinkParamkey1"), value);
								}
								if(LoginHelper2.checkLoginStatus()){
									intent.putExtra("user", CommConfig.getConfig().loginedUser);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							MainViewpagerActivity.this.startActivity(intent);
							webPopup.dismiss();
						}
            		});
	            }else{
	            	buttonLayout.setVisibility(View.GONE);
	            }
	            	
				// A width larger than the screen is cut to 80% of the screen width, and if a
				// height is given, it shrinks by the same ratio. Example: on a 1080-pixel-wide
				// screen, width 1500 and height 900 become width 864 and height 864*900/1500 =
				// 518. In the other cases, the height is worked out separately below.
				webPopup = new PopupWindow(this);
				boolean needRecalculate = false;
				
				if(jsonObject.has("width")){
					Integer width = jsonObject.getInt("width");
					if(width>manager.getDefaultDisplay().getWidth()){
						Double doubleWidth = manager.getDefaultDisplay().getWidth() * 0.8;
						width = doubleWidth.intValue();
						if(jsonObject.has("height")){
							Integer height = jsonObject.getInt("height");
							Double doubleHeight=doubleWidth*height/jsonObject.getInt("width");
							height=doubleHeight.intValue();
							webPopup.setHeight(height);
						}else{
							needRecalculate = true;
						}
					}else{
						needRecalculate = true;
					}
					webPopup.setWidth(width);
				}else{
					// With no width, the popup spans the screen, less marginWidth if given.
					if(jsonObject.has("marginWidth")){
						webPopup.setWidth(manager.getDefaultDisplay().getWidth()-jsonObject.getInt("marginWidth"));
					}else{
						webPopup.setWidth(manager.getDefaultDisplay().getWidth());
					}
					needRecalculate = true;
				}
				
				if(needRecalculate){
					if(jsonObject.has("height")){
						Integer height = jsonObject.getInt("height");
						
						// A height above the screen's is capped at 80% of the screen height; on a
						// 1920-pixel screen, 2500 becomes 1536. Without a height, the screen
						// height less marginHeight, or the full height, is used.
						if(height > manager.getDefaultDisplay().getHeight()){
							height = manager.getDefaultDisplay().getHeight();
							Double doubleHeight=height * 0.8;
							height=doubleHeight.intValue();
						}
						webPopup.setHeight(height);
					}else{
						if(jsonObject.has("marginHeight")){
							webPopup.setHeight(manager.getDefaultDisplay().getHeight()-jsonObject.getInt("marginHeight"));
						}else{
							webPopup.setHeight(manager.getDefaultDisplay().getHeight());
						}
					}
				}

				webPopup.setContentView(root);
				webPopup.setFocusable(true);
			}
			
			// These settings run for both new and reused popups.
			webPopup.setFocusable(true);
			webPopup.setOutsideTouchable(true);
			// A non-null background lets the PopupWindow close on outside touches and on the back
			// key.
			webPopup.setBackgroundDrawable(new BitmapDrawable());
			View targetView = parent;
			// Without a parent, the tab bar serves as the anchor. showAtLocation uses the anchor
			// only to reach its window, so the tab bar's visibility does not matter.
			if(parent == null){
				targetView = tabBar;
			}
			// The popup is centred on the screen with no offset.
			webPopup.showAtLocation(targetView, Gravity.CENTER, 0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    
    /**
     * The web popup currently or last shown. showWebPopup replaces it only when it is not showing.
     */
    private PopupWindow webPopup;
    
    View menuView;

	AlertDialog menuDialog;
	
	GridView menuGrid;

	/**
	 * Builds the grid menu dialog once, when showMenu first needs it. The menu key closes it.
	 * Cells 0 to 4 select pages, cells 5 to 8 run the screen-wake, no-actionbar, quit and theme
	 * actions, and the dialog is dismissed after each one.
	 */
	private void createMenuDialog() {
		
		menuView = View.inflate(this, R.layout.menu_gridview,
				null);

		menuDialog = new AlertDialog.Builder(this, ALERT_THEME).create();
		menuDialog.setView(menuView);		
		//定义按键监听，处理各按键事件
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
			@Override
			public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();

				}
				// Returning false lets the dialog also handle the key in its normal way after the
				// menu-key dismissal.
				return false;
			}
		});

		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
     
		// Called only after menuGrid has been found, because it sets the grid's adapter.
		refreshMenuGrid();
		
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				switch (position) {
					case 0:
						selectPage(PAGE_LOTTERY);
						break;
					case 1:
						selectPage(PAGE_TOOL);
						break;
					case 2:
						selectPage(PAGE_COMMUNITY);
						break;
					case 3:
						selectPage(PAGE_DISC);
						break;
					case 4:
						selectPage(PAGE_SETTING);
						break;
					case MENU_NOVEL_MODE:
						toggleScreenWake();
						break;
					case MENU_FULLSCREEN:
						toggleActionBarMode();
						break;
					// Clears notifications, finishes the activity and reports the process end to
					// analytics.
					case MENU_QUIT:
						clearNotifications();
						finish();
						MobclickAgent.onKillProcess(MainViewpagerActivity.this);
						break;
					case MENU_SLEEP:
						toggleTheme();
						break;
						
				}
				// Dismissal follows every cell, including the ones that finish or recreate the
				// activity.
				menuDialog.dismiss();
			} 
		});

	}

	/**
	 * A single item makes the system treat the activity as having an options menu, so onMenuOpened
	 * runs when the menu key is pressed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * showMenu returns false, which keeps the system panel closed and leaves only the grid dialog.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return showMenu(featureId, menu);

	}

	/**
	 * Builds the dialog on first use, then shows it. The floating menu button also calls this
	 * method.
	 */
	public boolean showMenu(int featureId, Menu menu) {
		if (menuDialog == null) {
			createMenuDialog();
			menuDialog.show();
		} else {
			menuDialog.show();
		}
		return false;

	}
	
	/**
	 * Releasing the lock here and acquiring it again in onResume keeps the screen on only while
	 * this activity is in front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
		MobclickAgent.onPause(this);
	}

	/**
	 * Cancels startup work that is still running, dismisses any popup dialog so none outlives the
	 * activity's window, and removes the receivers.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (initTask != null) {
			initTask.cancel(true);
		}
		if (couponDialog != null) {
			couponDialog.dismiss();
		}
		if (lotteryResultDialog != null) {
			lotteryResultDialog.dismiss();
		}
		if (listInfoDialog != null) {
			listInfoDialog.dismiss();
		}
		if (predictionDialog != null) {
			predictionDialog.dismiss();
		}
		unregisterBroadcasts();
	}
	
	/**
	 * Each time the window gains focus, the privacy dialog is shown again until it has been
	 * accepted; after that, each focus gain runs checkUpdateAuto. Focus returns whenever a dialog
	 * closes, so this can run many times in one session.
	 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
        	if (!PrivacyPolicyDialog.isPolicyAccepted(prefs)) {
				PrivacyPolicyDialog.showPrivacyDialog(prefs, this);
			}else{
	            checkUpdateAuto();
			}
        }
    }

	/**
	 * checkupdate_auto defaults to true; when it is set, ad configuration is started again through
	 * AdHelper.
	 */
	private void checkUpdateAuto() {
		boolean checkUpdateAuto = prefs.getBoolean("checkupdate_auto",true);
		if(checkUpdateAuto){
			AdHelper.initAdConfig(MainViewpagerActivity.this);
		}
	}
	
	/**
	 * Replaces the stored intent, so onResume reads the new notification extras instead of those
	 * the activity was first launched with.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }
	
	@Override
    protected void onStop() {
        super.onStop();
    }
	
	/**
	 * On each resume: periodic refresh, worship offer, tab-bar mode and wake lock. Then any
	 * pending notification in the launching intent is re-sent as a local broadcast.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshPeriodically();
		showWorshipDialog();
		updateActionBarVisibility();
		keepScreenWakeIfEnabled();
		try {
			// INTENT_FROM "notification" marks a launch from a tapped notification.
			if("notification".equals(getIntent().getStringExtra("INTENT_FROM"))){
				String extrabundle = getIntent().getStringExtra("EXTRA_BUNDLE");
				Intent intent = new Intent("notification_clicked");
				intent.putExtra("EXTRA_BUNDLE", extrabundle);
				LocalBroadcastManager.getInstance(
						getApplicationContext()).sendBroadcast(intent);
				// Removing the extras keeps the same notification from being handled again on the
				// next resume.
				getIntent().removeExtra("INTENT_FROM");
				getIntent().removeExtra("EXTRA_BUNDLE");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acquires the lock from initWakeLock when keep_screen_wake is on. If there is no lock, as
	 * when the flag was turned on after launch, nothing happens until the next restart.
	 */
	private void keepScreenWakeIfEnabled(){
		SharedPreferences prefs =  LingLingApplication.getInstance().getSharedPrefs();
		boolean keep_wake = prefs.getBoolean("keep_screen_wake", false);
		if(keep_wake){
			if(wakeLock != null){
				// The lock is not reference-counted, so repeated acquires across resumes are all
				// undone by the single release in onPause.
				wakeLock.setReferenceCounted(false);
				wakeLock.acquire();	
			}
		}
	}

	/**
	 * Forwards the grant results to PermissionUtils together with permissionCallback.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.requestPermissionsResult(this, requestCode,
				permissions, grantResults, permissionCallback);
	}
}
