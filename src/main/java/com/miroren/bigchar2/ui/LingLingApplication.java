/*
 * Application subclass that sets up app-wide services when the process starts and keeps
 * process-wide state, much of it in static fields. onCreate stores the singleton and loads default
 * shared preferences. It then configures analytics and push, starts the image loader, HTTP client
 * and data refresher, and copies saved prediction settings into Constants.PREDICTIONSETTINGLIST.
 * initPush sends each incoming custom push message, on the main thread, either to
 * NotificationHelper (depending on messageType, the notifsystemmsg preference and login) or to
 * LotteryNumberNotifier. The other members are getters and setters for login, visibility, current
 * activity, connection, data readiness and version-check state.
 */
package com.miroren.bigchar2.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.galtarex.util.CommunityUtil;
import com.miroren.bigchar2.imbroadcast.LotteryNumberNotifier;
import com.miroren.bigchar2.imbroadcast.NotificationHelper;
import com.miroren.lottery.common.bean.VersionCheck;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.DataRefresher;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LingLingApplication extends Application {
  private boolean connected = false;
  private static boolean loginState;
  private boolean dataReady;
  private Handler mainHandler;
  private SharedPreferences prefs;
  /**
   * Assigned in onCreate, so getInstance returns null before that, for example from code run in
   * attachBaseContext.
   */
  public static LingLingApplication instance;
  private static Activity currentActivity;
  /**
   * Starts true and changes only through setAppVisible.
   */
  private static boolean appVisible = true;
  /**
   * Kept as a field because SharedPreferences holds registered listeners only weakly; the field
   * keeps the listener alive and lets onTerminate unregister the same object.
   */
  private final PrefChangeListener prefListener;
  /**
   * Preference key strings for each lottery's number update time; the stored data is found by
   * these exact values, so changing a string loses its saved entry.
   */
  public static final String NUMBERS_UPDATE_TIME_PLW = "numbers_update_time_plw";
  public static final String NUMBERS_UPDATE_TIME_QXC = "numbers_update_time_qxc";
  public static final String NUMBERS_UPDATE_TIME_3D = "numbers_update_time_3D";
  public static final String NUMBERS_UPDATE_TIME_DLT = "numbers_update_time_dlt";
  public static final String NUMBERS_UPDATE_TIME_SSQ = "numbers_update_time_SSQ";
  public static final String NUMBERS_UPDATE_TIME_QLC = "numbers_update_time_Qlc";
  public static final String NUMBERS_UPDATE_TIME_HK6 = "numbers_update_time_hk6";
  public static final String FIRST_TIME_START = "first_time_start";
  public static final String DATA_VERSION = "data_version";
  public static final String IS_DISCONNECT_EXIT = "is_disconnect_exit";
  public static final String TUGUI_OFFSET = "tugui_offset";
  public static final String NOTIFICATION_VIBRATE = "notification_vibrate";
  public static final String LOTTERY_NOTIFICATION_SOUND = "lottery_notification_sound";
    private static VersionCheck versionCheck;

    /**
     * Runs before attachBaseContext and onCreate, when no Context is attached yet, so only
     * context-free setup happens here: the platform keys and the preference listener object.
     */
    public LingLingApplication() {
    //微信的appId和appSecret
    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
  	prefListener = new PrefChangeListener();
  }
    public static LingLingApplication getInstance() {
        return instance;
    }


    /**
     * Null until onCreate has loaded the default preferences.
     */
    public SharedPreferences getSharedPrefs() {
        return prefs;
    }

    /**
     * Registers the logged-in user's id as an alias of type appUser on this device's push
     * registration; it does nothing when nobody is logged in or the user id is empty.
     */
    public static void bindPushAlias(Context context) {
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        if (LoginHelper2.checkLoginStatus()) {
            BaseBean currUser = CommConfig.getConfig().loginedUser;
            if (currUser != null && !TextUtils.isEmpty(currUser.id)) {
                mPushAgent.addAlias(currUser.id, "appUser",
                        new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean suc, String msg) {
                                String toInfo = suc + msg;
                            }
                        });
            }
        }
    }

    private class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        public PrefChangeListener() {
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        }
    }

    /**
     * Creates mainHandler on the main looper before registering the message handler that posts to
     * it, so message routing always runs on the main thread.
     */
    public void initPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);

        mainHandler = new Handler(this.getMainLooper());

        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posting to mainHandler moves the routing onto the main looper, whatever thread
                // delivered the callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        String s = "msg.extra = "+msg.extra;
                        // 调用统计SDK
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

                        // Stays null unless the app is in front; buildAndShow checks isForeground
                        // before it reads this value.
                        String runningActivity = null;
                        //自定义消息的样式
                        final Map<String,String> extra = msg.extra;
                        if (extra != null) {
                            if (extra.containsKey("messageType")) {
                                Boolean isAppForeground = NotificationHelper.isAppInForeground(getApplicationContext());
                                if (isAppForeground) {
                                    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                    // getRunningTasks(1) returns the front task; the class name of
                                    // its top activity is what buildAndShow checks for
                                    // MainViewpagerActivity.
                                    List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
                                    ActivityManager.RunningTaskInfo cinfo = runningTasks.get(0);// 得到当前显示的Activity
                                    runningActivity = cinfo.topActivity.getClassName();
                                }
                                String _s = "isAppForeground="+isAppForeground+",runningActivity="+runningActivity;
                                try {
                                    // A messageType that isn't a number throws
                                    // NumberFormatException here, and the catch below drops the
                                    // message.
                                    Integer msgType = Integer.valueOf(extra.get("messageType"));
                                    boolean notifsystemmsg = prefs.getBoolean("notifsystemmsg", true);

                                    // Types below 10 need a logged-in user and go to
                                    // handleUserMessage; types 10 and up go to handleMessage. For
                                    // example, type 3 while logged out falls to the else, where 3
                                    // >= 10 fails, so nothing is shown; with notifsystemmsg false,
                                    // neither branch runs.
                                    if (notifsystemmsg && msgType<10 && LoginHelper2.checkLoginStatus()) {
                                        BaseBean currUser = CommConfig.getConfig().loginedUser;
                                        if (currUser != null && !TextUtils.isEmpty(currUser.id)) {
                                            NotificationHelper.handleUserMessage(msg,isAppForeground,runningActivity);
                                        }
                                    }else {
                                        if (notifsystemmsg && msgType>=10) {
                                            NotificationHelper.handleMessage(msg,isAppForeground,runningActivity);
                                        }
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                // Messages without a messageType key, or without extras at all, go
                                // to LotteryNumberNotifier with their custom text and the label
                                // notify_umeng_push.
                                LotteryNumberNotifier.handleBroadcast(msg.custom, "notify_umeng_push");
                            }
                        }else {
                            LotteryNumberNotifier.handleBroadcast(msg.custom, "notify_umeng_push");
                        }

                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Both cases return the SDK's default notification, so builder_id has no effect on
                // the result.
                switch (msg.builder_id) {
                    case 1:
                        //可以通过msg.extra获取自定义字段
                        return super.getNotification(context, msg);
                    default:
                        return super.getNotification(context, msg);
                }
            }
        });
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A tap on a custom-action notification only shows the message's custom text as a
                // long toast.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        });
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                String s = "device token: " + deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
                // 注册失败
                String toInfo = "register failed: " + s + " " + s1;
            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the code below, including the getInstance() call in the prediction settings
        // step, gets a non-null instance.
        instance = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //注册Preference的监听对象
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

/**
 * 设置组件化的Log开关
 * 参数: boolean 默认为false，如需查看LOG设置为true
 */
        UMConfigure.setLogEnabled(false);

/**
 * 设置是否对日志信息进行加密, 默认false(不加密)
 */
        UMConfigure.setEncryptEnabled(true);

        /**
         * 初始化common库
         * 参数1:上下文，必须的参数，不然无法完成初始化
         * 参数2:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数3:Push推送业务的secret
         */
         UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, Constants.UMENG_MESSAGE_SECRET);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


        // Must come after prefs is loaded, because the message handler it installs reads
        // notifsystemmsg from prefs.
        initPush();
        initImageLoader(getApplicationContext());

        AppUtils2.initHttpClient();
        DataRefresher.init();
        try {
            // Each of the three saved values must hold a JSON array string; a malformed one
            // throws, which skips the keys not yet copied and leaves
            // Constants.PREDICTIONSETTINGLIST unchanged. For example, if only LOTTERY1 and
            // LOTTERY5 are saved, the new object holds those two arrays under their original key
            // names.
            SharedPreferences savedPreference = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
            JSONObject predictionSettingNew = new JSONObject();
            boolean shouldSave = false;
            if (savedPreference.contains("predictionSetting,lottery:" + Constants.LOTTERY1)) {
                String predictionSettinglist1 = savedPreference.getString("predictionSetting,lottery:" + Constants.LOTTERY1, "");
                predictionSettingNew.put("predictionSetting,lottery:" + Constants.LOTTERY1, new JSONArray(predictionSettinglist1));
                shouldSave = true;
            }
            if (savedPreference.contains("predictionSetting,lottery:" + Constants.LOTTERY2)) {
                String predictionSettinglist2 = savedPreference.getString("predictionSetting,lottery:" + Constants.LOTTERY2, "");
                predictionSettingNew.put("predictionSetting,lottery:" + Constants.LOTTERY2, new JSONArray(predictionSettinglist2));
                shouldSave = true;
            }
            if (savedPreference.contains("predictionSetting,lottery:" + Constants.LOTTERY5)) {
                String predictionSettinglist5 = savedPreference.getString("predictionSetting,lottery:" + Constants.LOTTERY5, "");
                predictionSettingNew.put("predictionSetting,lottery:" + Constants.LOTTERY5, new JSONArray(predictionSettinglist5));
                shouldSave = true;
            }
            // The shared constant is replaced only when at least one key was found; with none
            // saved it keeps its earlier value.
            if (shouldSave) {
                Constants.PREDICTIONSETTINGLIST = predictionSettingNew;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so it runs even when reading the saved JSON failed.
        CommunityUtil.initPredictionSetting(LingLingApplication.this,CommunityFactory.getCommSDK(LingLingApplication.this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on a device the listener stays
        // registered until the process ends.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }
    /**
     * Decoding threads run two steps below normal priority, and queued tasks are processed last-in
     * first-out, so the newest requests load first. Memory keeps one size per image URI, and disk
     * cache file names are MD5 hashes of the URI.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create a default configuration instead.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public boolean isConnected() {
        return connected;
    }
    /**
     * Static and false at start; it changes only through setLoggedIn and is separate from the
     * LoginHelper2.checkLoginStatus checks used by the push routing.
     */
    public static boolean isLoggedIn() {
        return loginState;
    }
    public static boolean isAppVisible() {
        return appVisible;
    }

    /**
     * Returns whatever setCurrentActivity stored last, or null if nothing has been stored.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

  public static VersionCheck getVersionCheck() {
      return versionCheck;
  }

  public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

  public static void setLoggedIn(boolean loginState) {
        LingLingApplication.loginState = loginState;
    }

  public static void setCurrentActivity(Activity activity) {
        LingLingApplication.currentActivity = activity;
    }
  /**
   * 设置运行状态，为true标示前台运行，否则为后台运行。
   *
   * @param appVisible
   */
  public static void setAppVisible(boolean appVisible) {
        LingLingApplication.appVisible = appVisible;
    }

    public static void setVersionCheck(VersionCheck aVersionCheck) {
        versionCheck = aVersionCheck;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext must run first so the base context exists when MultiDex.install
        // reads it.
        super.attachBaseContext(base);
        //此方法需在应用启动时最先调用
        MultiDex.install(this);
    }
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
