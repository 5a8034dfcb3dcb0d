/*
 * Holds shared constants for the app, mostly relative folder paths, and helpers for login
 * prompting and social sharing. checkDailyLogin compares the stored "timeforlogincheck" timestamp
 * with today's calendar date and either refreshes that timestamp or calls showLoginDialog, whose
 * "later" button also writes it. The prompt therefore appears at most once per calendar day unless
 * the user starts a login. The share helpers build a ShareAction whose ShareCallback reports each
 * outcome with a toast.
 */
package com.miroren.lottery.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.miroren.bigchar2.ui.community.CommunityHelper;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;

public class ShareLoginHelper {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final String HOME_URL = "http://www.lotteryhome.example";

    private static final int TIMEOUT_SECONDS = 2 * 60;

    public static final String SHARE_PACKAGE = "com.gaolat.share";
    public static String LOTTERY_FOLDER = "LotteryPlatform/lottery";
    public static String TOOLS_FOLDER = "LotteryPlatform/tools";
    public static String PICTURES_FOLDER = "LotteryPlatform/pictures";
    public static String USER_CENTER_FOLDER = "LotteryPlatform/usercenter";
    public static String SETTING_FOLDER = "LotteryPlatform/setting";
    public static String FREE_SHARE_FOLDER = "LotteryPlatform/freeshare";
    public static String CAISHEN_FOLDER = "LotteryPlatform/caishen";
    public static String PAPER_MSG_FOLDER = "PaperMSG";
    public static String EXTEND_PICS_FOLDER = "ExtendPics";
    public static String USER_CENTER_ID_FOLDER = "LotteryPlatformUserCenter";
    public static String TUGUI_AUTO_GEN_MAIN_FOLDER = TOOLS_FOLDER + "/TuguiAutoGenMain";
    public static String TUGUI_AUTO_GEN_DETAIL_FOLDER = TOOLS_FOLDER + "/TuguiAutoGenDetail";
    public static String TUGUI_AUTO_GEN_FOLDER = TOOLS_FOLDER + "/TuguiAutoGen";
    public static String TUGUI_DRAW_SEARCH_FOLDER = TOOLS_FOLDER + "/TuguiDrawAndSearch";
    public static String TUGUI_TUYA_FOLDER = TOOLS_FOLDER + "/TuguiTuya";
    public static String NDIGITA_RESULT_FOLDER = TOOLS_FOLDER + "/ndigitashowresult";
    public static String SHAKE_FOLDER = TOOLS_FOLDER + "/Shake";
    public static String RUBBLER_FOLDER = TOOLS_FOLDER + "/Rubbler";
    public static String DREAM_FOLDER = TOOLS_FOLDER + "/Dream";
    public static String IM_LOTTERY_BROADCAST_FOLDER = "LotteryPlatform/ImLotteryBroadcast";
    public static String GEN_NUMBERS_SIMPLE_FOLDER = TOOLS_FOLDER + "/GenNumbersSimple";
    public static String GEN_NUMBERS_ADVANCE_FOLDER = TOOLS_FOLDER + "/GenNumbersAdvance";
    public static String GEN_NUMBERS_RESULT_FOLDER = TOOLS_FOLDER + "/GenNumbersResult";
    public static String COIN_SYSTEM_FOLDER = "LotteryPlatform/lottery/coinsystem";
    public static String IMITATE_FOLDER = "LotteryPlatform/lottery/imitate";
    public static String TIGER_HEROS_FOLDER = "LotteryPlatform/hotstatistic/tigerheros";
    /**
     * Computed once at class initialization from DESHelper.decrypt results joined with fixed text
     * fragments.
     */
    public static String SHARE_TEXT = DESHelper.decrypt("") +
            " \n 免费的安卓手机软件," + DESHelper.decrypt("") + "的看" + DESHelper.decrypt("") + "" + DESHelper.decrypt("") + "即可下载";
    public static String DECRYPTED_PREFIX = DESHelper.decrypt("");

    /**
     * Private, so it is reached only through checkDailyLogin.
     */
    private static void showLoginDialog(final SharedPreferences pref, final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("登录提示");
        builder.setMessage("登录后访问更多内容！");
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The outcome is delivered asynchronously through the listener, so the dialog
                    // is dismissed below without waiting for it.
                    CommonUtils.checkLoginAndFireCallback(context, new Listeners.SimpleFetchListener<LoginResponse>() {
                        @Override
                        public void onComplete(LoginResponse response) {
                            if(response.errCode != 0){
                                // The cast requires the context passed to checkDailyLogin to be an
                                // Activity whenever the login attempt returns a nonzero errCode.
                                CommunityHelper.restoreLoginFromError((Activity) context, response);
                            }
                        }
                    });
                }catch (Exception e){
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Storing the current time makes checkDailyLogin treat today as already handled,
                // so the prompt stays hidden until the calendar date changes.
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("timeforlogincheck", System.currentTimeMillis());
                editor.commit();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void checkDailyLogin(SharedPreferences pref, Context context){
        // With no network the method returns before reading or writing any state, so the check is
        // retried on a later call.
        if(!com.miroren.lottery.util.NetworkUtil.isNetworkAvailable(context)) return;
        // A missing key yields 0L, the epoch, whose year differs from the current one, so a first
        // run always takes the comparison branch below.
        long lastLoginTime = pref.getLong("timeforlogincheck", 0L);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        Calendar lastLoginCalendar = Calendar.getInstance();
        lastLoginCalendar.setTimeInMillis(lastLoginTime);
        // Compares year, month and day in the default time zone rather than elapsed time. A check
        // at 23:59 and another at 00:01 count as different days, while checks at 00:01 and 23:59
        // on the same date do not.
        if(lastLoginCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)
                || (lastLoginCalendar.get(Calendar.MONTH) != currentCalendar.get(Calendar.MONTH))
                || (lastLoginCalendar.get(Calendar.DAY_OF_MONTH) != currentCalendar.get(Calendar.DAY_OF_MONTH))){
            if(LoginHelper2.checkLoginStatus()){
                SharedPreferences.Editor editor = pref.edit();
                // A logged-in user only gets the timestamp refreshed, so no dialog appears for the
                // rest of that day.
                editor.putLong("timeforlogincheck", currentCalendar.getTimeInMillis());
                editor.commit();
            }else {
                showLoginDialog(pref, context);
            }
        }
    }

    /**
     * Returns DECRYPTED_PREFIX + path, or the prefix alone when path is null, which avoids
     * appending the literal text "null".
     */
    public static String prefixWithBase(String path){
        String result = DECRYPTED_PREFIX;
        if(path != null){
            result = DECRYPTED_PREFIX + path;
        }
        return result;
    }

    public static ShareAction createShareAction(Activity context) {

        ShareAction shareAction = new ShareAction(context);
        // Only the WEIXIN and WEIXIN_CIRCLE targets are offered in the share panel.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
        ).setCallback(new ShareCallback(context));
        return shareAction;
    }

    /**
     * Holds the context only to show toasts and alerts for share results.
     */
    public static class ShareCallback implements UMShareListener {
        private Context context;
        public ShareCallback(Context context){
            this.context = context;
        }
        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // Assumes t is non-null, because getMessage is called on it directly. The alert
            // follows the toast so the user sees the error detail.
            CommonUtils2.showAlert(context, t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context,platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    }

}
