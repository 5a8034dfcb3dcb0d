/*
 * Decides, from settings strings held in ConfigManager, whether to announce an app update and
 * which ad network to load into a given container. initAdConfig runs the update check, reads the
 * list-ad switch, and marks positions in adNoControlFlags from a '#'-separated list.
 * showBannerInLayout calls initAdConfig lazily while adInitDone is false, and loads a banner only
 * at a marked position. The splash, banner and list settings are JSON arrays of buckets with
 * inclusive start/end bounds. A random value from 0 to 99 picks the first bucket that contains it,
 * and that bucket's "platform" and "banner" fields choose the loader. The nested ListAdManager
 * maps list indices to data positions and remembers one container per ad slot.
 */
package com.miroren.lottery.constant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.more.OnlineUpdateActivity;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.CommonUtils2;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.utils.ResFinder;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member here is static except those in ListAdManager, so the flags and settings below are
 * shared by the whole process.
 */
public class AdHelper {

    public static final String splashAdIdKey = "splash_ad_id";
    /**
     * Fallbacks returned by getBaiduAppId and getBannerAdId when the stored id is empty.
     */
    public static final String defaultBaiduAppId = "YOUR_BAIDU_APP_ID";
    public static final String defaultBannerAdId = "YOUR_BANNER_AD_ID";
    /**
     * Each of these keys holds a JSON object whose array has a different name from the key. For
     * example, bannersetting2 holds an array named "bannersetting", which getBannerSetting reads.
     */
    public static final String splashSettingKey = "splashsetting";
    public static final String bannerSettingKey = "bannersetting2";
    public static final String listAdSettingKey = "listadsetting2";
    public static final String updateSettingKey = "updatesetting2";
    public static final String splashBaiduBackKey = "splashBaiduBack";
    public static final String splashGdtBackKey = "splashGdtBack";

    public static boolean adEnabled = true;
    public static boolean adBlocked = false;

    /**
     * Values 0 to 25 all fit inside the 50-entry adNoControlFlags array, which showBannerInLayout
     * indexes with adPos.
     */
    public static final int AD_POSITION_0 = 0;
    public static final int AD_POSITION_1 = 1;
    public static final int AD_POSITION_2 = 2;
    public static final int AD_POSITION_3 = 3;
    public static final int AD_POSITION_4 = 4;
    public static final int AD_POSITION_5 = 5;
    public static final int AD_POSITION_6 = 6;
    public static final int AD_POSITION_7 = 7;
    public static final int AD_POSITION_8 = 8;
    public static final int AD_POSITION_9 = 9;
    public static final int AD_POSITION_10 = 10;
    public static final int AD_POSITION_11 = 11;
    public static final int AD_POSITION_12 = 12;
    public static final int AD_POSITION_13 = 13;
    public static final int AD_POSITION_14 = 14;
    public static final int AD_POSITION_15 = 15;
    public static final int AD_POSITION_16 = 16;
    public static final int AD_POSITION_17 = 17;
    public static final int AD_POSITION_18 = 18;
    public static final int AD_POSITION_19 = 19;
    public static final int AD_POSITION_20 = 20;
    public static final int AD_POSITION_21 = 21;
    public static final int AD_POSITION_22 = 22;
    public static final int AD_POSITION_23 = 23;
    public static final int AD_POSITION_24 = 24;
    public static final int AD_POSITION_25 = 25;

    /**
     * Read by initAdConfig into adListEnabled.
     */
    private static final String SHOW_AD_IN_LIST_VIEW_KEY = "showAdInListView";
    public static final String tightShowAdKey = "tight_showAd";
    public static final String showForumNavKey = "showForumNav";
    public static final String showForliveCountTimeNewKey = "showForliveCountTimeNew";
    public static final String toolboardStatisticUrlKey = "toolboardStatisticUrl";
    public static final String toolboardJdmcUrlKey = "toolboardJdmcUrl";
    public static final String soumaUrlKey = "soumaUrl";
    public static final String manualSlbKey = "manualSLB";
    public static final String loginManualSlbKey = "login_manualSLB";
    public static final String cacheManualSlbKey = "cache_manualSLB";
    public static final String lundaoManualSlbKey = "lundao_manualSLB";
    public static final String lundaoBusyManualSlbKey = "lundao_busy_manualSLB";
    public static final String gaolatBackUrlKey = "gaolat_back_url";
    public static final String lundaoBackUrlKey = "lundao_back_url";
    public static final String discShowUrlsKey = "disc_show_urls";
    /**
     * Holds position numbers separated by '#', for example "3#7", which initAdConfig turns into
     * true entries in adNoControlFlags.
     */
    public static final String adNoControlKey = "ad_no_control";
    public static final String liveAddressKey = "liveAdress";
    public static final String lawAgreementKey = "lawagreement";
    public static final String showColumnistKey = "showcolumnist";
    public static final String forumNavContentKey = "forumNavContent";
    public static final String expiredVersionKey = "expiredVersion";
    public static final String splashCanClickKey = "slashcanclick";
    public static final String splashTimeKey = "splashtime";
    public static final String baiduAppIdKey = "BaiduMobAd_APP_ID";
    public static final String bannerAdIdKey = "bannber_ad_id";
    public static final String wallAdIdKey = "wall_ad_id";

    /**
     * Set only when initAdConfig finishes without an escaping exception. While it is false, each
     * showBannerInLayout call runs initialisation again.
     */
    public static boolean adInitDone;

    /**
     * The stored value is JSON whose "extra" field isNotJifenMode compares with "jifen".
     */
    public static String actionBarKey = "actionbarkandian";

    /**
     * Stores epoch milliseconds as a decimal string. It is written only on the path where the
     * version is not expired.
     */
    public static final String lastUpdateCheckTimeKey = "mLastCheckAppUpdateTime";

    /** 应用版本检查间隔（1小时） */
    private static final long UPDATE_CHECK_INTERVAL_MS = 3600000L;

    public static final String baiduContentKey = "baiducontent";


    /**
     * Stays false until initAdConfig reads the setting. Boolean.valueOf gives true only for "true"
     * in any letter case, so "yes" or "1" count as false.
     */
    private static boolean adListEnabled = false;

    /**
     * 检查应用更新
     */
    public static void checkAppUpdate(final Context context) {
        // This parse sits outside the try block, so a non-numeric stored value throws to the
        // caller. initAdConfig catches it, but the rest of its initialisation is then skipped.
        Long lastCheck = Long.parseLong(ConfigManager.getInstance().getString(lastUpdateCheckTimeKey, "0"));
        try {
            long now = System.currentTimeMillis();
            // Example: last check at 10:00 and now 10:30 gives a difference of 1800000 ms, which
            // is under the interval, so the method returns with no work.
            if (now - lastCheck < UPDATE_CHECK_INTERVAL_MS) {
                return;
            }
            if (!isUpdateAllEnabled(ResFinder.getApplicationContext())) {
                return;
            }

            // With the default "0", any version code of 1 or more skips the dialog. The expired
            // path never stores the timestamp, so the dialog reappears on every call after the
            // hourly check would otherwise have throttled it.
            int expiredVersion = Integer.valueOf(ConfigManager.getInstance().getString(expiredVersionKey, "0"));
            if (CommonUtils2.getAppVersionCode() <= expiredVersion) {
                // The passed context is used to build and show the dialog, and to start
                // OnlineUpdateActivity from its OK button.
                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context, android.app.AlertDialog.THEME_HOLO_LIGHT);
                dialogBuilder.setTitle(R.string.app_name);
                dialogBuilder.setMessage("当前版本软件已经过期，不再维护。请更新到最新版本！");
                dialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent updateIntent = new Intent(context, OnlineUpdateActivity.class);
                        context.startActivity(updateIntent);
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
            } else {
                // The timestamp is stored before the JSON is parsed, so even a parse failure
                // delays the next check by an hour.
                ConfigManager.getInstance().putString(lastUpdateCheckTimeKey, "" + now);
                // With the default "false", isUpdateAllEnabled returns true because "false" does
                // not parse as an object. This constructor then throws, the outer catch handles
                // it, and no broadcast is sent.
                JSONObject updateJson = new JSONObject(ConfigManager.getInstance().getString(updateSettingKey, "false"));
                // getInt and getString throw when "version", "versionShort", "changelog" or
                // "installUrl" is missing, which abandons the whole check.
                int apkVersion = updateJson.getInt("version");
                String apkVersionShort = updateJson.getString("versionShort");
                int localVersion = OnlineUpdateActivity.getVersionCode(context);
                // The remote version is compared with OnlineUpdateActivity.getVersionCode, whereas
                // the expiry test above used CommonUtils2.getAppVersionCode.
                if (apkVersion > localVersion) {
                    String changeLog = updateJson.getString("changelog");
                    String apkUrl = updateJson.getString("installUrl");
                    String versionUpdateType = null;
                    // When the field is absent, the broadcast carries a null versionUpdateType
                    // extra.
                    if (updateJson.has("versionUpdateType")) {
                        versionUpdateType = updateJson.getString("versionUpdateType");
                    }
                    // 检查是指定的厂商，是的话使用其他版本
                    try {
                        // "otherUrl" is an array of {manufacturer, url}. Matching is exact against
                        // the upper-cased Build.MANUFACTURER, so configured names must be upper
                        // case. The loop does not break, so the last match wins, and any error
                        // here keeps installUrl.
                        if (updateJson.has("otherUrl")) {
                            //other url
                            JSONArray otherUrlJson = updateJson.getJSONArray("otherUrl");
                            String curManufacturer = Build.MANUFACTURER.toUpperCase();
                            for (int i = 0; i < otherUrlJson.length(); i++) {
                                JSONObject manUrl = otherUrlJson.getJSONObject(i);
                                String manufacturer = manUrl.getString("manufacturer");
                                if (manufacturer.equals(curManufacturer)) {
                                    apkUrl = manUrl.getString("url");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sent through LocalBroadcastManager with action "update", so only in-process
                    // receivers registered for that action receive it.
                    Intent updateBrocastIntent = new Intent();
                    updateBrocastIntent.putExtra("updateTitle", "发现新版本");
                    updateBrocastIntent.putExtra("updateContent", changeLog);
                    updateBrocastIntent.putExtra("versionUpdateType", versionUpdateType);
                    updateBrocastIntent.putExtra("apkUrl", apkUrl);
                    updateBrocastIntent.putExtra("apkVersion", apkVersion);
                    updateBrocastIntent.putExtra("apkVersionShort", apkVersionShort);
                    updateBrocastIntent.setAction("update");
                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(updateBrocastIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context argument is not read. An empty stored id falls back to the default id.
     */
    public static String getBaiduAppId(Context context) {
        String appId = ConfigManager.getInstance().getString(baiduAppIdKey, defaultBaiduAppId);
        return !AppUtils2.isEmpty(appId) ? appId : defaultBaiduAppId;
    }

    public static String getBannerAdId(Context context) {
        String adId = ConfigManager.getInstance().getString(bannerAdIdKey, defaultBannerAdId);
        return !AppUtils2.isEmpty(adId) ? adId : defaultBannerAdId;
    }

    // 按屏幕宽度计算横幅布局，宽高比 6.4:1
    private static FrameLayout.LayoutParams getBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int width = screenSize.x;
        return new FrameLayout.LayoutParams(width, Math.round(width / 6.4F));
    }


    /**
     * 是否允许版本更新
     */
    public static boolean isUpdateAllEnabled(Context context) {
        // An empty value or "no" returns false. Valid JSON returns its "allenable" boolean. Any
        // other text, including the default "false", or JSON missing "allenable", throws inside
        // the try block and ends up returning true.
        String updateJsonStr = ConfigManager.getInstance().getString(updateSettingKey, "false");
        if (TextUtils.isEmpty(updateJsonStr) || "no".equals(updateJsonStr)) {
            //默认不升级
            return false;
        }

        try {
            JSONObject json = new JSONObject(updateJsonStr);
            return json.getBoolean("allenable");
        } catch (Exception e) {

        }
        return true;
    }


    public static void recordAdEvent(final String type, final int position, final String extra, final Context context) {
    }

    public static void touchActionBarSetting(Activity activity) {
        ConfigManager.getInstance().getString(actionBarKey, "");
    }


    public static boolean isAdEnabled() {
        return true;
    }

    /**
     * Because isAdEnabled returns true, the result equals adListEnabled, which stays false until
     * initAdConfig has run.
     */
    public static boolean isListAdShown() {
        if (!isAdEnabled()) {
            return false;
        }

        return adListEnabled;
    }


    /**
     * Returns false when the setting is empty, is not JSON, lacks "extra" (each of these throws),
     * or has "extra" equal to "jifen". Returns true only for parseable JSON whose "extra" is some
     * other string.
     */
    public static boolean isNotJifenMode() {
        String actionBarSetting = ConfigManager.getInstance().getString(actionBarKey, "");
        boolean isJifenMode = false;
        try {
            JSONObject actionBarObject = new JSONObject(actionBarSetting);
            if ("jifen".equals(actionBarObject.getString("extra"))) {
                isJifenMode = true;
            }
        } catch (Exception e) {
            return false;
        }

        return !isJifenMode;
    }

    /**
     * All 50 entries start false. initAdConfig only ever sets entries to true, so running it again
     * adds newly listed positions but never clears old ones.
     */
    public static boolean[] adNoControlFlags = new boolean[50];
    public static boolean adNoControlFlag = false;


    /**
     * The update check runs first. If its timestamp parse throws, the outer catch skips everything
     * below and adInitDone stays false.
     */
    public static void initAdConfig(Activity activity) {
        try {
            checkAppUpdate(activity);

            //统计
            MobclickAgent.setDebugMode(false);

            // 是否显示列表广告
            String showAdStr = ConfigManager.getInstance().getString(SHOW_AD_IN_LIST_VIEW_KEY, "false");
            if (!AppUtils2.isEmpty(showAdStr)) {
                adListEnabled = Boolean.valueOf(showAdStr);
            }


            // 广告控制设置
            String adNoControl = ConfigManager.getInstance().getString(adNoControlKey, "");
            // Example: "2#5#60" marks positions 2 and 5 and skips 60 because 60 ≥ 50. An empty
            // string splits to [""], which fails to parse and is ignored. "-1" throws on the array
            // index and is also caught.
            String[] adNoControlPosStrs = adNoControl.split("#");
            for (int i = 0; i < adNoControlPosStrs.length; i++) {
                try {
                    int pos = Integer.valueOf(adNoControlPosStrs[i]);
                    if (pos < adNoControlFlags.length) {
                        adNoControlFlags[pos] = true;
                    }
                } catch (Exception e) {
                }
            }

            adInitDone = true;
        } catch (Exception e) {
        }
    }


    /**
     * nextInt(100) yields 0 to 99, and both bucket bounds are inclusive. Example: buckets 0–69 and
     * 70–99 with a draw of 42 return the first bucket. A value no bucket covers, or any parse
     * error, returns null. With overlapping buckets, the earlier one wins.
     */
    public static JSONObject getSplashSetting(Context context) {
        String splashSettingStr = ConfigManager.getInstance().getString(splashSettingKey, "");
        try {
            JSONObject splashObject = new JSONObject(splashSettingStr);
            int randomValue = new Random().nextInt(100);
            JSONArray splashArray = splashObject.getJSONArray("splashsetting");
            for (int i = 0; splashArray != null && i < splashArray.length(); i++) {
                JSONObject tmp = splashArray.getJSONObject(i);
                if (randomValue >= tmp.getInt("start") && randomValue <= tmp.getInt("end")) {
                    return tmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Uses the same bucket draw as getSplashSetting, over the "bannersetting" array stored under
     * bannersetting2.
     */
    public static JSONObject getBannerSetting(Context context) {
        String bannerSettingStr = ConfigManager.getInstance().getString(bannerSettingKey, "");
        try {
            JSONObject bannerObject = new JSONObject(bannerSettingStr);
            int randomValue = new Random().nextInt(100);
            JSONArray bannerArray = bannerObject.getJSONArray("bannersetting");
            for (int i = 0; bannerArray != null && i < bannerArray.length(); i++) {
                JSONObject tmp = bannerArray.getJSONObject(i);
                if (randomValue >= tmp.getInt("start") && randomValue <= tmp.getInt("end")) {
                    return tmp;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Steps run in order: null container, lazy init, the ad switch, the position flag, then a
     * random pick of the banner setting. adPos must be 0 to 49, because the flag lookup sits
     * outside the try block and throws ArrayIndexOutOfBoundsException for other values.
     */
    public static void showBannerInLayout(final Activity activity, final LinearLayout container, int adPos) {
        if (container == null) {
            return;
        }

        if (!adInitDone) {
            initAdConfig(activity);
        }

        if (!isAdEnabled()) {
            return;
        }

        if (!adNoControlFlags[adPos]) {
            return;
        }

        JSONObject bannerSetting = getBannerSetting(activity);
        if (bannerSetting != null) {
            try {
                String platform = bannerSetting.getString("platform");
                // An unrecognised platform loads nothing. A missing "platform", "appid", "placeid"
                // or "banner" key throws, and the empty catch leaves the container unchanged.
                switch (platform) {
                    case "baidu":
                        String placeId = bannerSetting.getString("placeid");
                        String appId = bannerSetting.getString("appid");
                        loadBaiduFeedAd(activity, container, bannerSetting.getString("placeid"), appId);
                        break;
                    case "gdt":
                        appId = bannerSetting.getString("appid");
                        placeId = bannerSetting.getString("placeid");
                        // Only the exact string "true" selects the banner view. Any other value
                        // goes to the native express loader.
                        if ("true".equals(bannerSetting.getString("banner"))) {
                            loadGdtBanner(activity, container, placeId, appId);
                        } else {
                            loadGdtNativeAd(activity, container, placeId, appId);
                        }
                        break;

                }
            } catch (Exception e) {

            }
        }
    }


    private static void loadBaiduFeedAd(final Activity activity, final ViewGroup adContainer, String placeId, String appId) {
    }

    /**
     * An empty appId is replaced with the fallback id below.
     */
    private static void loadGdtBanner(final Activity activity, final ViewGroup adContainer, String placeId, String appId) {
        if (AppUtils2.isEmpty(appId)) {
            appId = "YOUR_GDT_APP_ID";
        }
        AppUtils2.isEmpty(placeId);

        UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {

            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        };

        UnifiedBannerView bv = new UnifiedBannerView(activity, appId, bannerADListener);
        // The view is added before loadAD. There is no removeAllViews here, unlike the native
        // path, so each call appends another banner view to the container.
        adContainer.addView(bv);
        bv.loadAD();
    }

    /**
     * Requests one native express ad sized full width with automatic height. Any exception thrown
     * while setting it up is swallowed.
     */
    private static void loadGdtNativeAd(final Activity activity, final ViewGroup adContainer, String placeId, String appId) {
        try {
            if (AppUtils2.isEmpty(appId)) {
                appId = "YOUR_GDT_NATIVE_APP_ID";
            }
            AppUtils2.isEmpty(placeId);
            NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                            adError.getErrorMsg());
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // A previous close (onADClosed) leaves the container GONE, so a fresh load has
                    // to make it visible again.
                    if (adContainer.getVisibility() != View.VISIBLE) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                    // Clearing first makes a reload replace the old ad instead of stacking a
                    // second one.
                    if (adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                    }
                    // Only the first ad is used, matching loadAD(1). render() is what starts
                    // drawing the express view after it is attached.
                    NativeExpressADView adView = list.get(0);
                    adContainer.addView(adView);
                    adView.render();
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {

                }

                @Override
                public void onADExposure(NativeExpressADView adView) {

                }

                @Override
                public void onADClicked(NativeExpressADView adView) {

                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    // Closing empties the container and hides it, which is what makes
                    // showAdAtPosition see zero children and reload.
                    if (adContainer != null && adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {

                }
            };
            NativeExpressAD gdtNativeExpressAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH,
                    ADSize.AUTO_HEIGHT), appId, listener);
            gdtNativeExpressAd.loadAD(1);
        } catch (Exception e) {
        }
    }


    /**
     * 列表广告位置管理类
     */
    public static class ListAdManager {
        private int period = 2;
        private int adCount = 5;

        // 第一条广告之前的内容条数
        private int firstAdIndex = 1;


        public NativeExpressADView expressAdView;
        // 已加载广告的容器
        View[] adViews = new View[2];


        // 获取某个位置广告实际的数据的位置
        public int getDataPosition(int index) {
            // Example with firstAdIndex 1 and adCount 5: index 0 maps to 0, index 3 maps to 2, and
            // index 7 maps to 5.
            if (index < firstAdIndex) {
                return index;
            } else if (index < firstAdIndex + adCount) {
                return index - 1;
            } else {
                return index - 2;
            }
        }

        public int getPeriod() {
            return period;
        }

        // 是否是广告位置
        public boolean isAdPosition(int listSize, int index) {
            // Example: any call with index 1 is true, and so is any call with listSize 1 or 6.
            // With listSize 10 and index 3 the result is false. With listSize 3 and index 3 it is
            // true, because 3 < 6 and the two values are equal.
            if (index == period - 1) {
                return true;
            }
            if (listSize == firstAdIndex) {
                return true;
            }
            if (listSize == firstAdIndex + adCount) {
                return true;
            }
            if (index < firstAdIndex + adCount) {
                if (listSize == index) {
                    return true;
                }
            }
            return false;
        }

        private int dpToPx(Context context, float dp) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Example: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which truncates to 28 px.
            return (int) (dp * scale + 0.5f);  // add 0.5f for rounding
        }

        public void showAdAtPosition(final Activity activity, final ViewGroup adContainer, int index) {
            // Indices 0–5 map to slot 0 and 6–11 to slot 1. Index 12 or more gives slot 2 or
            // higher, which overflows adViews and throws.
            int adIndex = index / (adCount + firstAdIndex);

            // Reloads when the slot was never filled or when the container has lost its children,
            // for example after onADClosed cleared it. The container itself is stored, not the ad
            // view.
            if (adViews[adIndex] == null || adContainer.getChildCount() == 0) {
                loadListAd(activity, adContainer);
                adViews[adIndex] = adContainer;
            }
        }


        /**
         * Routes the same way as showBannerInLayout but draws from getListAdSetting. It skips the
         * adNoControlFlags and isAdEnabled checks.
         */
        private void loadListAd(final Activity activity, final ViewGroup adContainer) {
            JSONObject listadSetting = getListAdSetting(activity);
            if (listadSetting != null) {
                try {
                    String platform = listadSetting.getString("platform");
                    switch (platform) {
                        case "baidu":
                            String placeId = listadSetting.getString("placeid");
                            String appId = listadSetting.getString("appid");
                            loadBaiduFeedAd(activity, adContainer, listadSetting.getString("placeid"), appId);
                            break;
                        case "gdt":
                            appId = listadSetting.getString("appid");
                            placeId = listadSetting.getString("placeid");
                            if ("true".equals(listadSetting.getString("banner"))) {
                                loadGdtBanner(activity, adContainer, placeId, appId);
                            } else {
                                loadGdtNativeAd(activity, adContainer, placeId, appId);
                            }
                            break;
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * Uses the same inclusive 0–99 bucket draw as getBannerSetting, over the "listadsetting" array
     * stored under listadsetting2. It returns null when nothing matches or parsing fails.
     */
    public static JSONObject getListAdSetting(Context context) {
        String settingStr = ConfigManager.getInstance().getString(listAdSettingKey, "");
        try {
            JSONObject settingObject = new JSONObject(settingStr);
            int randomValue = new Random().nextInt(100);
            JSONArray settingArray = settingObject.getJSONArray("listadsetting");
            for (int i = 0; settingArray != null && i < settingArray.length(); i++) {
                JSONObject tmp = settingArray.getJSONObject(i);
                if (randomValue >= tmp.getInt("start") && randomValue <= tmp.getInt("end")) {
                    return tmp;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
