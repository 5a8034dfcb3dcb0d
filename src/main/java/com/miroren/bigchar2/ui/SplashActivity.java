/*
 * Decides at launch whether to show the guide, a splash ad or MainViewpagerActivity directly. On
 * first launch it clears first_time_start and hands off to WelcomeGuideActivity. Later launches go
 * straight to the main activity if the last ad presentation plus the remote splashtime interval is
 * still ahead. Otherwise, for the gdt platform in the splash setting JSON, it starts the SDK,
 * requests missing permissions on Android 6.0 and above, then fetches the ad and shows it in
 * splashContainer once loaded. Failures to configure, start or fetch end in openMainActivity, and
 * hasResumed delays leaving after the ad closes until the activity is in the foreground.
 */
package com.miroren.bigchar2.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.constant.AdHelper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.umeng.comm.core.utils.DESHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Filled with the remaining whole seconds in onADTick.
     */
    private static final String SKIP_TEXT_FORMAT = "点击跳过 %d";

    private ViewGroup splashContainer;

    private TextView skipView;
    private SplashAD splashAd;
    /**
     * onCreate overwrites appId and placeId with the splash setting's appid and placeid before the
     * SDK starts. loadSplashAd then passes them to fetchSplashAd.
     */
    String appId = "YOUR_GDT_APP_ID";
    String placeId = "";
    /**
     * Set true by onResume and cleared by onPause, but skipSplash also sets it while paused to
     * mark a dismissal that is still waiting for the next onResume.
     */
    public boolean hasResumed = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeoutMillis = 2000;// 没有广告时开屏页至少停留的毫秒数
    /**
     * Set when a fetch starts and read by onNoAD to work out how much of timeoutMillis is left.
     */
    private long startTime = 0;
    private static final String PERMISSION_DIALOG_TIME_KEY = "popRequestPermissionDialogTime";
    /**
     * 86400 × 1000 ms is one day, so the permission explanation dialog appears at most once per 24
     * hours.
     */
    private long permissionDialogInterval = 86400 * 1000L;

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (missingPermissions.size() == 0) {
            loadSplashAd();
        } else {
            requestPermissions(missingPermissions.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
    }

    private static final int PERMISSIONS_REQUEST_CODE = 1024;

    private void loadSplashAd() {
        // Any exception thrown while building or starting the fetch sends the user to the main
        // activity instead of leaving the splash screen stuck.
        try {
            fetchSplashAd(this, splashContainer, skipView, appId, placeId, 0);
        } catch (Exception e) {
            openMainActivity();
        }
    }

    /**
     * 拉取并展示开屏广告。
     *
     * @param activity      展示广告的页面
     * @param adContainer   展示广告的容器
     * @param skipContainer 跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, int fetchDelay) {
        // Taken before the SDK object is created, so the minimum stay is measured from the start
        // of the fetch.
        startTime = System.currentTimeMillis();
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                // The ad closing, whether skipped or timed out, goes through skipSplash so the
                // main activity opens only when this activity is in the foreground.
                skipSplash();
            }

            @Override
            public void onNoAD(AdError error) {
                String msg = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg());
                long loadAdOrTickCost = (System.currentTimeMillis() - startTime);
                // Keeps the splash visible for at least timeoutMillis from the fetch. For example,
                // a failure after 500 ms waits 1500 ms more, and a failure after 2500 ms gives
                // delay 0.
                long delay = loadAdOrTickCost > timeoutMillis ? 0 : timeoutMillis - loadAdOrTickCost;
                // Posted on mainHandler so onDestroy can cancel it if the activity is destroyed
                // first.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMainActivity();
                    }
                }, delay);
            }

            @Override
            public void onADPresent() {
                // onCreate compares this timestamp with the splashtime interval to decide whether
                // the next launch shows an ad.
                SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                editor.putLong(LAST_PRESENT_TIME_KEY, System.currentTimeMillis());
                editor.commit();
            }

            @Override
            public void onADClicked() {
                Object clickUrl = splashAd.getExtraInfo() != null ? splashAd.getExtraInfo().get("clickUrl") : "";
                String msg = "SplashADClicked clickUrl: " + clickUrl;
            }

            /** 倒计时回调，返回广告还将被展示的剩余时间。
             * @param millisUntilFinished  剩余的毫秒数
             */
            @Override
            public void onADTick(long millisUntilFinished) {
                String msg = "SplashADTick " + millisUntilFinished + "ms";
                // The countdown is rounded to the nearest second, so 4600 ms shows as 5 and 4400
                // ms as 4.
                skipView.setText(String.format(SKIP_TEXT_FORMAT, Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // The SDK only fetches at first, through fetchAdOnly, and the ad is shown here
                // once it has loaded.
                splashAd.showAd(adContainer);
            }
        };
        // fetchDelay is 0 here because loadSplashAd always passes 0.
        splashAd = new SplashAD(activity, posId, listener, fetchDelay);
        splashAd.fetchAdOnly();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissons, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissons, grantResults);
        // allPermissionsGranted returns true for an empty grantResults array, so an empty result
        // also loads the ad.
        if (requestCode == PERMISSIONS_REQUEST_CODE && allPermissionsGranted(grantResults)) {//如果没有获取权限，那么可以提示用户去设置界面--->应用权限开启权限
            loadSplashAd();
        } else {
            // The default of 0 makes the first denial always show the dialog. If the dialog was
            // shown, say, three hours ago, 3 h is under 24 h and the ad loads without asking
            // again.
            final long popRequestPermissionDialogTime = LingLingApplication.getInstance().getSharedPrefs().getLong(PERMISSION_DIALOG_TIME_KEY, 0);
            if (System.currentTimeMillis() - popRequestPermissionDialogTime < permissionDialogInterval) {
                loadSplashAd();
                return;
            }
            // The time is stored before the dialog is shown, so another denial within a day skips
            // the dialog even if this one is left open.
            SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
            editor.putLong(PERMISSION_DIALOG_TIME_KEY, System.currentTimeMillis());
            editor.commit();
            //如果用户没有授权，那么应该说明意图
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("应用缺少必要的权限！请点击\"确定\"，去打开所需要的权限。");

            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Opens this package's app details screen and finishes the splash
                            // without opening the main activity.
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            finish();

                        }
                    });

            // Skipping loads the ad without the missing permissions.
            builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadSplashAd();
                }
            });
            builder.show();
        }
    }

    /**
     * 判断是否所有的权限都已经授予了
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        // A single PERMISSION_DENIED entry makes the whole request count as refused.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainViewpagerActivity.class);
        // Passes the launch intent's EXTRA_BUNDLE and INTENT_FROM strings on to the main activity,
        // then finish removes the splash from the back stack.
        intent.putExtra("EXTRA_BUNDLE", getIntent().getStringExtra("EXTRA_BUNDLE"));
        intent.putExtra("INTENT_FROM", getIntent().getStringExtra("INTENT_FROM"));
        startActivity(intent);
        finish();
    }

    /**
     * 广告关闭时，页面在前台则直接进入主页，否则等回到前台时再进入。
     */
    private void skipSplash() {
        // Either the activity is in the foreground and the main activity opens now, or a pending
        // dismissal is recorded. In the second case onResume sees true and calls back here, which
        // then opens the main activity.
        if (hasResumed) {
            openMainActivity();
        } else {
            hasResumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag while paused makes an ad dismissal in the background wait for
        // onResume.
        hasResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag here can only come from a dismissal recorded while paused, because onPause
        // cleared it.
        if (hasResumed) {
            skipSplash();
        }
        hasResumed = true;
    }

    /**
     * 开屏页一定要禁止用户对返回按钮的使用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back cannot close the splash while the ad is
        // pending.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Written in onADPresent and read in onCreate to enforce the minimum gap between splash ads.
     */
    private static final String LAST_PRESENT_TIME_KEY = "lastpresenttime";
    private static final String LAST_PRESENT_TIME_BACKUP_KEY = "lastpresenttime_bk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key defaults to true, so only the first launch takes this branch. The flag is
        // cleared before WelcomeGuideActivity starts, so when the guide reopens this activity the
        // ad branch runs.
        boolean firstTimeStart = LingLingApplication.getInstance().getSharedPrefs().getBoolean("first_time_start", true);
        if (firstTimeStart) {
            SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
            editor.putBoolean("first_time_start", false);
            editor.putLong("timeforlogincheck", System.currentTimeMillis());
            editor.commit();
            startActivity(new Intent(this, WelcomeGuideActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_splash);

            TextView bottonTextText = (TextView) findViewById(R.id.bottonText);
            bottonTextText.setText("看" + DESHelper.decrypt("") + "就用" + DESHelper.decrypt(""));

            splashContainer = (ViewGroup) findViewById(R.id.splash_container);
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.GONE);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMainActivity();
                }
            });

            //判断启动页广告1次间隔问题
            long lastPresentTime = LingLingApplication.getInstance().getSharedPrefs().getLong(LAST_PRESENT_TIME_KEY, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastPresentTime);
            // splashtime is in minutes. A non-numeric value keeps 10, and a negative value turns
            // splash ads off.
            String splashAdTimeInterval = ConfigManager.getInstance().getString("splashtime", "10");
            int timeInterval = 10;
            try {
                timeInterval = Integer.valueOf(splashAdTimeInterval);
            } catch (Exception e) {
            }
            if (timeInterval < 0) {
                openMainActivity();
                return;
            }
            // Example: with an interval of 10, an ad presented 4 minutes ago puts this time 6
            // minutes in the future, so the main activity opens. An interval of 0 never blocks.
            calendar.add(Calendar.MINUTE, timeInterval);
            if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                openMainActivity();
                return;
            }

            // A null setting, missing platform, appid or placeid keys (JSONException), or any
            // platform other than gdt all lead to the main activity.
            JSONObject jsonObject = AdHelper.getSplashSetting(this);
            if (jsonObject != null) {
                try {
                    String platform = jsonObject.getString("platform");
                    switch (platform) {
                        case "gdt":
                            appId = jsonObject.getString("appid");
                            placeId = jsonObject.getString("placeid");
                            GDTAdSdk.initWithoutStart(this, appId);
                            // The SDK starts asynchronously. Permissions and the ad fetch wait for
                            // onStartSuccess, and a failed start goes straight to the main
                            // activity.
                            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                                @Override
                                public void onStartSuccess() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上
                                        requestMissingPermissions();
                                    } else {
                                        loadSplashAd();
                                    }
                                }

                                @Override
                                public void onStartFailed(Exception e) {
                                    openMainActivity();
                                }
                            });
                            break;
                        default:
                            openMainActivity();
                    }
                } catch (Exception e) {
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a delayed openMainActivity still pending from onNoAD so it cannot run after the
        // activity is gone.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void openMainOnError() {
        openMainActivity();
    }

    /**
     * Both parameters are ignored, and the method only opens the main activity.
     */
    private void onPermissionFailed(final String permission, final String failedReason) {
        openMainActivity();
    }


}
