/*
 * Drives the account home page: it inflates the gaolat_main_new layout, wires its rows to
 * MainClickListener, and switches between a logged-out login prompt and a logged-in panel showing
 * name, avatar, counts, VIP badge and account-binding rows. Local broadcasts, registered in
 * createContentView and unregistered in onDestroy, route login, WeChat and binding events into
 * loginByType, refreshLoginState and fetchUserInfo. refreshLoginState redraws from the locally
 * cached community user on every onStart and onResume. fetchUserInfo asks the server for counts
 * and VIP data, mirrors phone, union id and password status into the application shared
 * preferences, then reevaluates the binding rows and the set-password prompt. Asynchronous login
 * and logout callbacks post messages to uiHandler, which reloads the user and redraws the page.
 */
package com.miroren.bigchar2.ui.gaolat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.pay.BuyMasertVipActivity;
import com.galtarex.pay.RewardUserFeedActivity;
import com.galtarex.user.BlackUsersActivity;
import com.galtarex.user.FansUsersActivity;
import com.galtarex.user.FollowUsersActivity;
import com.galtarex.user.MyConsumptionRecordsActivity;
import com.galtarex.user.MyIncomeActivity;
import com.galtarex.user.MyUserAccountInfoActivity;
import com.galtarex.user.UserPermissionsActivity;
import com.galtarex.util.SerUtils;
import com.privanix.paintpad.utils.MyUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.MainViewpagerActivity;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.community.CommunityHelper;
import com.miroren.bigchar2.ui.more.MoreActivity;
import com.miroren.bigchar2.ui.oneclicklogin.BindWechatActivity;
import com.miroren.bigchar2.ui.oneclicklogin.LoginTheme;
import com.miroren.bigchar2.ui.oneclicklogin.OneKeyBindingPhoneActivity;
import com.miroren.bigchar2.ui.oneclicklogin.OneKeyLoginActivity;
import com.miroren.bigchar2.ui.oneclicklogin.PhoneSetPswActivity;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginOneActivity;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginThreeActivity;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginTwoActivity;
import com.miroren.bigchar2.uibase.BaseFragment2;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.common.util.StringUtils;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.constant.LoginHelper3;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.util.AppUtils;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.lottery.util.SharedPrefsUtils;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.MessageCount;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.FollowedTopicActivity;
import com.umeng.comm.ui.activities.MyFavoritesActivity;
import com.umeng.comm.ui.activities.MyPurchaseFeedActivity;
import com.umeng.comm.ui.activities.NewMsgActivity;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.comm.ui.fragments.BlacklistUserFragment;
import com.umeng.common.ui.activities.AlbumActivity;
import com.umeng.common.ui.activities.SettingActivity;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.widgets.NetworkImageView;
import com.umeng.common.ui.widgets.RoundBorderImageView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import user.User;
import user.UserSession;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 高拉主页
 */
public class GaolatMainFragment extends BaseFragment2 {


    /**
     * Content views bound by initViews from rootView4. fetchUserInfo, refreshLoginState and
     * clearLoginState write into them, so those methods only work once initViews has run;
     * clearLoginState and refreshLoginState catch the exception otherwise, while the fetchUserInfo
     * callback does not guard its first VIP writes.
     */
    private RoundBorderImageView userHeaderImage;
    private TextView usernameView;
    private TextView coinsNumberView;
    private TextView fansCountView;
    private TextView followCountView;
    private TextView blackCountView;
    private TextView feedCountView;
    private TextView predictionCountView;
    private TextView myCoinsCountView;

    /**
     * Backgrounds for vipInfoLayout, one per VIP role id 0 to 4. initSettingButton picks the night
     * or day set from Constants.theme. Role 0 doubles as the non-VIP and logged-out background in
     * fetchUserInfo and clearLoginState.
     */
    protected Drawable vipButtonDrawable0;
    protected Drawable vipButtonDrawable1;
    protected Drawable vipButtonDrawable2;
    protected Drawable vipButtonDrawable3;
    protected Drawable vipButtonDrawable4;

    private LinearLayout vipInfoLayout;
    private TextView vipTypeNameView;
    private TextView vipEndTimeView;
    private TextView vipLevelView;
    private ImageView vipLevelIcon;

    /**
     * Badge backgrounds for vipLevelView for role ids 1 to 4. Role 0 gets a plain background color
     * in fetchUserInfo instead of a drawable, which is why this set starts at 1.
     */
    protected Drawable vipBg1Drawable;
    protected Drawable vipBg2Drawable;
    protected Drawable vipBg3Drawable;
    protected Drawable vipBg4Drawable;

    private LinearLayout userHeaderLayout;
    private TextView userRecordView;
    private RelativeLayout actionBarArea;
    private TextView unreadBadgeView;
    private LinearLayout myAccountLayout;
    private LinearLayout myFavouriteLayout;
    private LinearLayout myAlbumLayout;
    private LinearLayout buyVipLayout;
    private LinearLayout myPurchaseFeedLayout;
    private LinearLayout myConsumptionLayout;
    private LinearLayout myIncomeLayout;
    private LinearLayout gaolatLawRow;
    private LinearLayout rewardGaolatLayout;
    private LinearLayout gaolatDownloadRow;
    private LinearLayout systemNoticeLayout;
    private LinearLayout systemSettingLayout;
    private LinearLayout shareToOtherLayout;
    private LinearLayout gaolatYaotequanRow;
    private LinearLayout luckDrawLayout;
    private LinearLayout contactServiceLayout;
    private LinearLayout gaolatLoginLayout;
    private LinearLayout gaolatLoginContainerLayout;
    private LinearLayout systemLogoutLayout;
    private ImageView actionBarSettingIcon;
    private ImageView myMessageIcon;
    private LinearLayout loginUserOperationLayout;
    private LinearLayout messageLineLayout;
    private LinearLayout gaolatRegistLayout;
    private TextView signinAwardView;
    private LinearLayout showAfterLoginLayout;
    private LinearLayout mySignedSystemRow;
    private RelativeLayout myMessageLayout;
    private RelativeLayout actionBarSettingLayout;
    private LinearLayout preferentialActivitiesLayout;
    private NetworkImageView huodongImage;
    private LinearLayout bindPhoneLayout;
    private LinearLayout bindWechatLayout;

    private LinearLayout bottomLayout;
    private BlacklistUserFragment blacklistFragment;
    private TextView quitSetPasswordView;
    private TextView gotoSetPswView;
    /**
     * Built and shown only while this field is null, so the set-password prompt appears at most
     * once per fragment instance. Both dialog buttons close it through this reference but leave it
     * assigned.
     */
    protected AlertDialog passwordDialog = null;

    /**
     * Root of the inflated content layout, separate from the inherited rootView that
     * initSettingButton searches for action-bar views. Every content lookup in initViews and
     * loadLoginUserInfo goes through this view.
     */
    private View rootView4;

    /**
     * Values matched by loginByType against the type extra of the other-login broadcast or
     * Constants.LOGIN_PAGE_CONFIG. They are compile-time String constants so they can serve as
     * switch case labels.
     */
    static final String LOGIN_TYPE_1 = "1";
    static final String LOGIN_TYPE_2 = "2";
    static final String LOGIN_TYPE_3 = "3";
    static final String LOGIN_TYPE_4 = "4";
    static final String LOGIN_TYPE_5 = "5";
    static final String LOGIN_TYPE_6 = "6";

    /**
     * Message codes for uiHandler.handleMessage. The login and logout callbacks in this class post
     * MSG_LOAD_USER and MSG_REFRESH_VIEW so the reload and redraw run on the handler's looper
     * rather than on whatever thread the SDK callback uses.
     */
    static final int MSG_LOAD_UNREAD = 1;
    static final int MSG_SIGNIN = 2;
    static final int MSG_REFRESH_COUNT = 3;
    static final int MSG_REFRESH_PROFILE = 4;
    static final int MSG_LOAD_USER = 5;
    static final int MSG_REFRESH_VIEW = 7;

    Drawable placeholderDrawable = null;

    /**
     * 记录登录用户信息
     */
    CommUser loginedUser = CommConfig.getConfig().loginedUser;

    // 用户未读消息数
    private MessageCount messageCount = CommConfig.getConfig().mMessageCount;

    /**
     * Runs on the community init-success broadcast. It ignores the intent and re-reads the unread
     * counts from the shared CommConfig, then lets onFetchUnReadMsg store them and show the badge.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            MessageCount messageCount = CommConfig.getConfig().mMessageCount;
            onFetchUnReadMsg(messageCount);
        }
    };

    private BroadcastReceiver otherLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            System.out.println("GaolatMainFragment-广播监听到其他方式登录!");

            // The type extra may be absent; loginByType treats null or empty as
            // Constants.LOGIN_PAGE_CONFIG, so a bare broadcast opens the default login screen.
            String type = intent.getStringExtra("type");

            loginByType(type);
        }
    };

    /**
     * Starts the WeChat login flow whose completion listener reloads the user, unlike
     * bindWechatReceiver, whose flow uses an empty listener.
     */
    private BroadcastReceiver wechatLoginHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            System.out.println("GaolatMainFragment-广播监听到调用微信登录!");
            loginWithWechat();
        }
    };

    /**
     * Reuses the WeChat login dialog for account binding. Its completion listener does nothing, so
     * this fragment refreshes only when the separate binding_complete broadcast arrives.
     */
    private BroadcastReceiver bindWechatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            System.out.println("GaolatMainFragment-广播监听到调用微信登录来绑定微信!");
            startWechatLogin();
        }
    };

    private BroadcastReceiver bindingCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // 绑定完成后刷新用户信息
            fetchUserInfo();

            // The shared marker changes at once, before the asynchronous fetch above returns.
            // loadLoginUserInfo sets the same marker to wechat_login, so code reading
            // Constants.WECHAT_AUTION_USE sees whichever of the two ran last.
            Constants.WECHAT_AUTION_USE="wechat_aution_use";
        }
    };

    private BroadcastReceiver userLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            System.out.println("GaolatMainFragment-广播监听到用户登录!");

            // On login success, copies the phone number and union id of the cached community user
            // into the application preferences. bindWechatClick and checkPasswordPopup read
            // exactly these keys later. refreshLoginState then redraws whether or not the status
            // check passed.
            if (LoginHelper2.checkLoginStatus()) {
                CommUser dbUser = CommConfig.getConfig().loginedUser;
                SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                editor.putString("loginphonenumber", dbUser.phoneNumber);
                editor.putBoolean("loginstatus", true);
                editor.putString("loginunionid", dbUser.unionId);
                editor.commit();
            }

            refreshLoginState();
        }
    };


    /**
     * 注册一系列消息监听
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerInitSuccessBroadcast() {
        // Registers six receivers, one action each, on the LocalBroadcastManager of the
        // application context. The manager keeps references to the registered receivers, and
        // through them to this fragment, so each registration here has a matching unregister call
        // in onDestroy against the same application context.
        IntentFilter filter = new IntentFilter();
        filter.addAction("umeng.community.init.success");
        final Context mCon = ResFinder.getApplicationContext();
        LocalBroadcastManager.getInstance(mCon).registerReceiver(messageReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("umeng.community.login.success");
        final Context mCon2 = ResFinder.getApplicationContext();
        LocalBroadcastManager.getInstance(mCon2).registerReceiver(userLoginReceiver, filter2);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("umeng.community.other.login");
        final Context mCon3 = ResFinder.getApplicationContext();
        LocalBroadcastManager.getInstance(mCon3).registerReceiver(otherLoginReceiver, filter3);

        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("umeng.community.wechat.login.home");
        final Context mCon4 = ResFinder.getApplicationContext();
        LocalBroadcastManager.getInstance(mCon4).registerReceiver(wechatLoginHomeReceiver, filter4);

        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("umeng.community.go.bind.wechat");
        final Context mCon5 = ResFinder.getApplicationContext();
        LocalBroadcastManager.getInstance(mCon5).registerReceiver(bindWechatReceiver, filter5);

        IntentFilter filter6 = new IntentFilter();
        filter6.addAction("binding_complete");
        final Context mCon6 = ResFinder.getApplicationContext();
        LocalBroadcastManager.getInstance(mCon6).registerReceiver(bindingCompleteReceiver, filter6);
    }

    /**
     * 获取其他会员数量信息
     */
    private void fetchUserInfo() {
        // Sends the profile request only while logged in and attached to an activity, because the
        // SDK is obtained from the activity. The callback fills name, avatar, counts and VIP
        // state, stores phone, union id and password status in preferences and the user database,
        // then reevaluates the binding rows and the password prompt.
        if (LoginHelper2.checkLoginStatus() && getActivity() != null) {
            // 显示数量
            CommunityHelper.getCommunitySDK(getActivity()).getUserInfo(new Listeners.SimpleFetchListener<JsonResponse>() {

                @Override
                public void onStart() {
                }

                @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                @Override
                public void onComplete(JsonResponse response) {
                    response.toString();
                    // When the response check reports a problem, only the VIP name is blanked and
                    // the alert icon shown. The method returns before preferences, counts or
                    // binding rows are touched, so those keep their previous values.
                    if (NetworkUtils.handleResponseCheck(response)) {
                        vipTypeNameView.setText("");

                        vipLevelIcon.setImageDrawable(ColorQueque.getDrawable("alert_drawable"));
                        return;
                    }

                    try {
                        JSONObject jsObj = response.mJsonObject;
                        if(jsObj!=null) {
                            // The payload sits under data and is read as a string and parsed a
                            // second time. A missing userName, iconUrl or count key makes
                            // getString or getInt throw JSONException. The outer catch then logs
                            // it and skips everything after, including bindPhoneClick,
                            // bindWechatClick and checkPasswordPopup.
                            JSONObject jsonObject = new JSONObject(jsObj.getString("data"));
                            CommUser loginUser = CommonUtils.getLoginUser(getContext());
                            loginUser.name = jsonObject.getString("userName");
                            loginUser.iconUrl = jsonObject.getString("iconUrl");
                            usernameView.setText(loginUser.name);
                            ImgDisplayOption headerOption = ImgDisplayOption.getOptionByGender(loginUser.gender);
                            userHeaderImage.setImageUrl(loginUser.iconUrl, headerOption);

                            //将信息保存到主缓存中
                            try {
                                SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                                // Absent phoneNumber or unionId keys are written as empty strings
                                // rather than left at earlier values, because bindWechatClick
                                // decides which binding row to show from these two keys alone.
                                if (jsonObject.has("phoneNumber")) {
                                    loginUser.phoneNumber = jsonObject.getString("phoneNumber");
                                    editor.putString("loginphonenumber", loginUser.phoneNumber);
                                } else {
                                    loginUser.phoneNumber = "";
                                    editor.putString("loginphonenumber", "");
                                }

                                if (jsonObject.has("unionId")) {
                                    loginUser.unionId = jsonObject.getString("unionId");
                                    editor.putString("loginunionid", loginUser.unionId);
                                } else {
                                    loginUser.unionId = "";
                                    editor.putString("loginunionid", "");
                                }

                                if (jsonObject.has("password")) {
                                    // Only a marker is stored, never the password itself. A
                                    // missing key or an empty password writes an empty string;
                                    // anything else writes LoginHelper2.SAVED_PASSWORD_MARK.
                                    // checkPasswordPopup reads an empty string as no password set.
                                    editor.putString("loginpassword", TextUtils.isEmpty(jsonObject.optString("password")) ? "" : LoginHelper2.SAVED_PASSWORD_MARK);
                                }else{
                                    editor.putString("loginpassword", "");
                                }

                                editor.putBoolean("loginstatus", true);
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 保存用户信息，插入数据库中
                            DatabaseAPI.getInstance().getUserDBAPI().saveUserInfoToDB(loginUser);

                            // getInt throws for a missing or non-numeric count, ending the
                            // callback before the VIP block. Each count goes through
                            // CommonUtils.getLimitedCount before it is shown.
                            Integer  fansCount			= jsonObject.getInt("fansCount");
                            Integer  followCount		= jsonObject.getInt("followCount");
                            Integer  blackCount			= jsonObject.getInt("blackCount");
                            Integer  feedCount			= jsonObject.getInt("feedCount");
                            Integer  predictionFeedCount= jsonObject.getInt("predictionFeedCount");
                            fansCountView.setText("" + CommonUtils.getLimitedCount(fansCount));
                            followCountView.setText("" + CommonUtils.getLimitedCount(followCount));
                            blackCountView.setText("" + CommonUtils.getLimitedCount(blackCount));
                            feedCountView.setText("" + CommonUtils.getLimitedCount(feedCount));
                            predictionCountView.setText("" + CommonUtils.getLimitedCount(predictionFeedCount));

                            // Stays false when vipInfo is missing or isVipUser is false. The
                            // non-VIP branch below then resets every VIP view, so a user whose VIP
                            // status ended does not keep the badge drawn by an earlier response.
                            Boolean vipUserFlag = false;
                            if(jsonObject.has("vipInfo")) {
                                JSONObject vipInfoJsonObject = new JSONObject(jsonObject.getString("vipInfo"));
                                if (vipInfoJsonObject.getBoolean("isVipUser")) {
                                    vipUserFlag=true;
                                    vipTypeNameView.setText(vipInfoJsonObject.getString("vipRoleName") + "");

                                    // The color is looked up by appending the role id to
                                    // user_ktvip_text; role 2, for example, reads
                                    // user_ktvip_text2. The same lookup, repeated below, tints the
                                    // level badge background and the user name.
                                    int colorCode = ColorQueque.getColor("user_ktvip_text"+vipInfoJsonObject.getString("vipRoleId"));
                                    vipTypeNameView.setTextColor(colorCode);
                                    vipEndTimeView.setText("");
                                    vipEndTimeView.setTextColor(getResources().getColor(R.color.gaolat_vip_end_time));
                                    userHeaderImage.setMbt(4);
                                    userHeaderImage.setMbos(-14783);
                                    vipLevelView.setVisibility(View.VISIBLE);
                                    vipLevelView.setText(vipInfoJsonObject.getString("vipRoleName"));

                                    int colorCode2 = ColorQueque.getColor("user_ktvip_text"+vipInfoJsonObject.getString("vipRoleId"));
                                    vipLevelView.setBackgroundColor(colorCode2);
                                    usernameView.setTextColor(colorCode2);

                                    // The role id was read as a string for the color and icon
                                    // names and is read here as an int. Roles 1 to 4 replace the
                                    // badge color with a drawable. Role 0 keeps the color. Any
                                    // other id leaves vipInfoLayout with whatever background it
                                    // had before.
                                    int vipRoleId = vipInfoJsonObject.getInt("vipRoleId");

                                    if(vipRoleId==0){
                                        vipLevelView.setBackgroundColor(colorCode2);
                                        vipInfoLayout.setBackgroundDrawable(vipButtonDrawable0);

                                    }else if(vipRoleId==1){
                                        vipLevelView.setBackgroundDrawable(vipBg1Drawable);
                                        vipInfoLayout.setBackgroundDrawable(vipButtonDrawable1);

                                    }else if(vipRoleId==2){
                                        vipLevelView.setBackgroundDrawable(vipBg2Drawable);
                                        vipInfoLayout.setBackgroundDrawable(vipButtonDrawable2);

                                    }else if(vipRoleId==3){
                                        vipLevelView.setBackgroundDrawable(vipBg3Drawable);
                                        vipInfoLayout.setBackgroundDrawable(vipButtonDrawable3);

                                    }else if(vipRoleId==4){
                                        vipLevelView.setBackgroundDrawable(vipBg4Drawable);
                                        vipInfoLayout.setBackgroundDrawable(vipButtonDrawable4);
                                    }
                                    // The icon is looked up by the bare role id as its name, so
                                    // role 3 asks ColorQueque for the drawable named 3.
                                    vipLevelIcon.setImageDrawable(ColorQueque.getDrawable(""+vipInfoJsonObject.getString("vipRoleId")));
                                }
                            }

                            // Mirrors the VIP reset in clearLoginState, with the avatar border set
                            // as well, so a logged-in non-VIP user and a logged-out page share the
                            // same VIP look.
                            if(!vipUserFlag){
                                vipTypeNameView.setText(DESHelper.decrypt("") + "");
                                vipEndTimeView.setText("");
                                vipEndTimeView.setTextColor(Color.RED);
                                vipLevelView.setText("");
                                vipLevelView.setVisibility(View.GONE);
                                userHeaderImage.setMbt(4);
                                userHeaderImage.setMbos(0xFF000000);

                                vipLevelIcon.setImageDrawable(ColorQueque.getDrawable(""));
                                vipInfoLayout.setBackgroundDrawable(vipButtonDrawable0);
                            }
                        }

                        // These run after every parse that did not throw, including when
                        // mJsonObject was null, so the binding rows and password prompt follow the
                        // preferences as they now stand.
                        bindPhoneClick();
                        bindWechatClick();
                        checkPasswordPopup();
                    } catch (Exception e) {
                        // Any JSON error is logged with an empty message. Views set before the
                        // failing key keep their new values, and the binding and password checks
                        // above are skipped.
                        android.util.Log.e("获取登录用户信息","");
                    }
                }

            });
        }
    }


    /**
     * 获取导航栏标题，由子类定义
     */
    @Override
    protected String getTitle() {
        // Supplies the title to the base fragment. uiHandler also uses it as the title of its
        // progress dialog.
        return getString(R.string.activity_label_gaolatmain_null);
    }

    /**
     * 初始化导航栏按钮
     */
    @Override
    protected void initSettingButton() {
        // Runs the base setup first, then loads the VIP drawables that fetchUserInfo and
        // clearLoginState apply later. The theme is read only once here. onResume re-reads it for
        // the two action-bar icons, so a later theme change updates those icons but not these VIP
        // backgrounds.
        super.initSettingButton();
        vipBg1Drawable = ResFinder.getDrawable("umeng_comm_hj_vip_bg1");
        vipBg2Drawable = ResFinder.getDrawable("umeng_comm_hj_vip_bg2");
        vipBg3Drawable = ResFinder.getDrawable("umeng_comm_hj_vip_bg3");
        vipBg4Drawable = ResFinder.getDrawable("umeng_comm_hj_vip_bg4");

        if ("NightTheme".equals(Constants.theme)) {
            vipButtonDrawable0 = ResFinder.getDrawable("gaolat_vip_bt_night_0");
            vipButtonDrawable1 = ResFinder.getDrawable("gaolat_vip_bt_night_1");
            vipButtonDrawable2 = ResFinder.getDrawable("gaolat_vip_bt_night_2");
            vipButtonDrawable3 = ResFinder.getDrawable("gaolat_vip_bt_night_3");
            vipButtonDrawable4 = ResFinder.getDrawable("gaolat_vip_bt_night_4");
        } else {
            vipButtonDrawable0 = ResFinder.getDrawable("gaolat_vip_bt0");
            vipButtonDrawable1 = ResFinder.getDrawable("gaolat_vip_bt1");
            vipButtonDrawable2 = ResFinder.getDrawable("gaolat_vip_bt2");
            vipButtonDrawable3 = ResFinder.getDrawable("gaolat_vip_bt3");
            vipButtonDrawable4 = ResFinder.getDrawable("gaolat_vip_bt4");
        }

        // Hides the stock back, share and setting buttons. The separate actionbar_setting layout
        // below takes over the settings tap and opens SettingActivity after a login check.
        View actionBackBt = rootView.findViewById(R.id.actionbar_back_bt);
        actionBackBt.setVisibility(View.GONE);

        View actionBarShareImage = rootView.findViewById(R.id.actionbar_share_bt);
        actionBarShareImage.setVisibility(View.GONE);

        View actionbarSettingIcon = rootView.findViewById(R.id.actionbar_setting_bt);
        actionbarSettingIcon.setVisibility(View.GONE);

        Button rightButton = rootView.findViewById(R.id.actionbar_record_bt);
        rightButton.setVisibility(View.VISIBLE);

        actionBarArea = rootView.findViewById(R.id.actionbar_area);

        actionBarSettingLayout = rootView.findViewById(R.id.actionbar_setting);
        actionBarSettingLayout.setVisibility(View.VISIBLE);
        actionBarSettingLayout.setOnClickListener(new MainClickListener());
        actionBarSettingIcon = rootView.findViewById(R.id.actionbar_setting_icon);

        // Tapping the message area opens NewMsgActivity. The badge found below is the view that
        // onFetchUnReadMsg, refreshLoginState and openNewMessages show or hide.
        myMessageLayout = rootView.findViewById(R.id.my_message);
        myMessageLayout.setVisibility(View.VISIBLE);
        myMessageLayout.setOnClickListener(new MainClickListener());
        myMessageIcon = rootView.findViewById(R.id.my_message_icon);

        unreadBadgeView = rootView.findViewById(R.id.umeng_comm_badge_view);
    }

    /**
     * 创建内容视图
     */
    @Override
    protected View createContentView() {
        // Inflation and binding errors are caught and logged, so rootView4 may come back null or
        // only partly bound. The receivers are registered either way.
        try {
            rootView4 = getActivity().getLayoutInflater().inflate(R.layout.gaolat_main_new, null);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.w("GaolatMainFragment", e.getMessage());
        }
        registerInitSuccessBroadcast();
        return rootView4;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds every content view from rootView4 and gives each tappable row its own
     * MainClickListener. The avatar layout gets its listener only when a name is drawn, in
     * refreshLoginState or loadLoginUserInfo. Both binding rows start hidden until bindWechatClick
     * decides which to show.
     */
    private void initViews() {

        TextView luckDrawTitle = rootView4.findViewById(R.id.luck_draw_title);
        luckDrawTitle.setText("" + DESHelper.decrypt(""));

        TextView rewardGaolatTv = rootView4.findViewById(R.id.reward_gaolat_tv);
        rewardGaolatTv.setText("" + DESHelper.decrypt(""));

        TextView tv0 = rootView4.findViewById(R.id.system_notice_tv);
        tv0.setText(DESHelper.decrypt("") + "");

        usernameView = rootView4.findViewById(R.id.coinsystem_gaolatusername);
        usernameView.setOnClickListener(new MainClickListener());

        coinsNumberView = rootView4.findViewById(R.id.coinsystem_gaolatnumber);
        userHeaderImage = rootView4.findViewById(R.id.umeng_comm_user_header);
        userHeaderLayout = rootView4.findViewById(R.id.umeng_comm_user_header_layout);
        myCoinsCountView = rootView4.findViewById(R.id.my_coins_count);

        gaolatYaotequanRow = rootView4.findViewById(R.id.gaolat_yaotequan_row);
        gaolatYaotequanRow.setOnClickListener(new MainClickListener());

        mySignedSystemRow = rootView4.findViewById(R.id.my_signedsystem);
        mySignedSystemRow.setOnClickListener(new MainClickListener());
        signinAwardView = rootView4.findViewById(R.id.gaolat_signin_award_tv);

        fansCountView = rootView4.findViewById(R.id.user_fans_count);
        fansCountView.setOnClickListener(new MainClickListener());
        followCountView = rootView4.findViewById(R.id.user_follow_count);
        followCountView.setOnClickListener(new MainClickListener());
        blackCountView = rootView4.findViewById(R.id.user_black_count);
        blackCountView.setOnClickListener(new MainClickListener());
        feedCountView = rootView4.findViewById(R.id.user_feed_count);
        feedCountView.setOnClickListener(new MainClickListener());
        predictionCountView = rootView4.findViewById(R.id.user_prediction_count);
        predictionCountView.setOnClickListener(new MainClickListener());
        userRecordView = rootView4.findViewById(R.id.user_record);
        userRecordView.setOnClickListener(new MainClickListener());
        myAccountLayout = rootView4.findViewById(R.id.my_account);
        myAccountLayout.setOnClickListener(new MainClickListener());
        myFavouriteLayout = rootView4.findViewById(R.id.my_favourite);
        myFavouriteLayout.setOnClickListener(new MainClickListener());
        myAlbumLayout = rootView4.findViewById(R.id.my_album);
        myAlbumLayout.setOnClickListener(new MainClickListener());

        buyVipLayout = rootView4.findViewById(R.id.buy_masert_vip);
        buyVipLayout.setOnClickListener(new MainClickListener());

        myPurchaseFeedLayout = rootView4.findViewById(R.id.my_purchase_feed);
        myPurchaseFeedLayout.setOnClickListener(new MainClickListener());
        myConsumptionLayout = rootView4.findViewById(R.id.my_consumption_records);
        myConsumptionLayout.setOnClickListener(new MainClickListener());
        myIncomeLayout = rootView4.findViewById(R.id.my_income);
        myIncomeLayout.setOnClickListener(new MainClickListener());

        rewardGaolatLayout = rootView4.findViewById(R.id.reward_gaolat);
        rewardGaolatLayout.setOnClickListener(new MainClickListener());

        luckDrawLayout = rootView4.findViewById(R.id.luck_draw);
        luckDrawLayout.setOnClickListener(new MainClickListener());

        gaolatDownloadRow = rootView4.findViewById(R.id.gaolat_download_row);
        gaolatDownloadRow.setOnClickListener(new MainClickListener());

        systemNoticeLayout = rootView4.findViewById(R.id.system_notice);
        systemNoticeLayout.setOnClickListener(new MainClickListener());
        systemSettingLayout = rootView4.findViewById(R.id.system_setting);
        systemSettingLayout.setOnClickListener(new MainClickListener());
        shareToOtherLayout = rootView4.findViewById(R.id.share_to_other);
        shareToOtherLayout.setOnClickListener(new MainClickListener());
        contactServiceLayout = rootView4.findViewById(R.id.contact_customer_service);
        contactServiceLayout.setOnClickListener(new MainClickListener());

        gaolatLoginContainerLayout = rootView4.findViewById(R.id.gaolat_login_container_layout);

        gaolatLoginLayout = rootView4.findViewById(R.id.gaolat_login_layout);
        gaolatLoginLayout.setOnClickListener(new MainClickListener());

        systemLogoutLayout = rootView4.findViewById(R.id.system_logout);
        systemLogoutLayout.setOnClickListener(new MainClickListener());

        showAfterLoginLayout = rootView4.findViewById(R.id.gaolat_showafterlogin_layout);

        gaolatLawRow = rootView4.findViewById(R.id.gaolat_law_row);
        gaolatLawRow.setOnClickListener(new MainClickListener());
        // This row is not kept in a field. Its tap opens LotteryConfig.BEIAN_URL in the browser
        // through MyUtils.openBrowser.
        rootView4.findViewById(R.id.record_information_layout).setOnClickListener(new MainClickListener());

        messageLineLayout = rootView4.findViewById(R.id.message_line_layout);
        loginUserOperationLayout = rootView4.findViewById(R.id.login_user_opration_layout);

        // These views are found by name through ResFinder.getId rather than generated R.id
        // constants, and their fields are cast explicitly.
        preferentialActivitiesLayout = rootView4.findViewById(ResFinder.getId("preferential_activities_layout"));
        huodongImage = rootView4.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));

        vipLevelView = (TextView) rootView4.findViewById(ResFinder.getId("user_portrait_img_btn_vip_level"));

        vipInfoLayout = (LinearLayout) rootView4.findViewById(ResFinder.getId("vip_info_layout"));
        vipInfoLayout.setOnClickListener(new MainClickListener());
        vipLevelIcon = (ImageView) rootView4.findViewById(ResFinder.getId("vip_level_icon"));
        vipTypeNameView = (TextView) rootView4.findViewById(ResFinder.getId("vip_type_name"));
        vipEndTimeView = (TextView) rootView4.findViewById(ResFinder.getId("vip_end_time"));

        bindPhoneLayout = rootView4.findViewById(R.id.bindPhoneNumber);
        bindWechatLayout = rootView4.findViewById(R.id.bindWechat);
        bindPhoneLayout.setVisibility(View.GONE);
        bindWechatLayout.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {

        // Unregisters the six receivers from the same application-context manager used in
        // registerInitSuccessBroadcast, before the base class tears down.
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(messageReceiver);

        if (userLoginReceiver != null) {
            LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(userLoginReceiver);
        }

        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(otherLoginReceiver);

        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(wechatLoginHomeReceiver);
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(bindWechatReceiver);
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(bindingCompleteReceiver);

        super.onDestroy();
    }

    /**
     * 获取未读消息
     */
    public void onFetchUnReadMsg(MessageCount messageCount) {
        // Stores the counts for refreshLoginState, then shows the raw total when positive. A total
        // of zero leaves the badge as it was. This count includes notices, unlike
        // refreshLoginState: with 5 unread and 2 notices it shows 5 here and 3 there.
        this.messageCount = messageCount;
        if (messageCount.unReadTotal > 0) {
            unreadBadgeView.setVisibility(View.VISIBLE);
            unreadBadgeView.setText("" + messageCount.unReadTotal);
        }
    }

    /**
     * 清空用户信息
     */
    public void clearLoginState() {
        // Blanks the user text fields, resets the VIP views to the non-VIP look, then calls
        // CommonUtils.logout. An exception, such as one from views initViews never bound, is
        // printed and skips the remaining steps, including the logout call.
        try {

            unreadBadgeView.setVisibility(View.GONE);
            usernameView.setText("");
            coinsNumberView.setText("");
            fansCountView.setText("");
            followCountView.setText("");
            blackCountView.setText("");
            feedCountView.setText("");
            predictionCountView.setText("");
            myCoinsCountView.setText("");

            vipInfoLayout.setBackgroundDrawable(vipButtonDrawable0);
            vipTypeNameView.setText(DESHelper.decrypt("") + "");
            vipEndTimeView.setText("");
            vipEndTimeView.setTextColor(Color.RED);
            vipLevelView.setText("");
            vipLevelView.setVisibility(View.GONE);
            vipLevelIcon.setImageDrawable(ColorQueque.getDrawable(""));

            CommonUtils.logout();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始登陆状态
     */
    public void refreshLoginState() {
        // Redraws the page from local login state. It runs from onStart, onResume, the login
        // broadcast and uiHandler, so repeated calls are expected. The only network requests it
        // starts are the first-login config and, when the cached name is empty, a profile fetch.
        // Any exception is printed and leaves the page as far as it got.
        try {
            if (LoginHelper2.checkLoginStatus()) {
                // Runs on every refresh while logged in, not only after a new login.
                LingLingApplication.bindPushAlias(getContext());
                gaolatLoginContainerLayout.setVisibility(View.GONE);
                showAfterLoginLayout.setVisibility(View.VISIBLE);
                systemLogoutLayout.setVisibility(View.VISIBLE);

                // 更新用户状态
                CommUser currentUser = CommConfig.getConfig().loginedUser;
                // messageLineLayout appears only for a user with a community id; a logged-in state
                // without one hides it.
                if (currentUser != null && !TextUtils.isEmpty(currentUser.id)) {
                    messageLineLayout.setVisibility(View.VISIBLE);

                    // 首次登录时获取配置并显示
                    if (currentUser.isFirstTimeLogin) {
                        try {
                            CommunityHelper.getCommunitySDK(getActivity()).getSystemConfig("1", "0", "firstTimeLoginConfig", new Listeners.SimpleFetchListener<JsonResponse>() {

                                @Override
                                public void onStart() {
                                }

                                @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                                @Override
                                public void onComplete(JsonResponse response) {
                                    response.toString();
                                    if (NetworkUtils.handleResponseCheck(response)) {
                                        return;
                                    }

                                    try {
                                        JSONObject jsonInfo = response.mJsonObject;
                                        // Takes the first entry of systemConfigValueList. Its
                                        // value field is itself a JSON string, parsed into the
                                        // object handed to showWebPopup. An empty list, a
                                        // malformed value, or a host that is not
                                        // MainViewpagerActivity throws, and the exception is
                                        // printed with the first-login flag still set.
                                        if (jsonInfo.has("systemConfigValueList")) {
                                            JSONArray systemConfigValueList = jsonInfo.getJSONArray("systemConfigValueList");
                                            JSONObject jobj = new JSONObject(systemConfigValueList.getString(0));
                                            String value = jobj.getString("value");
                                            JSONObject jobj2 = new JSONObject(value);

                                            ((MainViewpagerActivity) getActivity()).showWebPopup(null, jobj2);
                                            currentUser.isFirstTimeLogin = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    messageLineLayout.setVisibility(View.GONE);
                }

                // 初始化登录用户信息
                loginedUser = CommConfig.getConfig().loginedUser;   // APP使用公共主页CommSDK的默认本地登录用户
                if (loginedUser != null) {
                    // With a community login, an empty name triggers a profile fetch and the
                    // header is filled when it returns. Otherwise the cached name and avatar are
                    // drawn at once. Both paths make the avatar layout tappable.
                    if (CommonUtils.isLogin(getActivity())) {
                        if (TextUtils.isEmpty(loginedUser.name)) {
                            CommunityHelper.getCommunitySDK(getActivity()).fetchUserProfile(loginedUser.id, new Listeners.FetchListener<ProfileResponse>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(ProfileResponse response) {
                                    // A failed profile response changes nothing. On success the
                                    // result is saved to the database even when its id is empty,
                                    // while the name, avatar and header listener are updated only
                                    // for a non-empty id.
                                    if (NetworkUtils.handleResponseAll(response)) {
                                        return;
                                    }

                                    CommUser u = response.result;
                                    if (!TextUtils.isEmpty(u.id)) {
                                        loginedUser.name = u.name;
                                        loginedUser.iconUrl = u.iconUrl;
                                        usernameView.setText(loginedUser.name);
                                        ImgDisplayOption headerOption = ImgDisplayOption.getOptionByGender(loginedUser.gender);
                                        userHeaderImage.setImageUrl(loginedUser.iconUrl, headerOption);
                                        userHeaderLayout.setOnClickListener(new MainClickListener());
                                    }
                                    // 保存用户信息，插入数据库中
                                    DatabaseAPI.getInstance().getUserDBAPI().saveUserInfoToDB(u);
                                }

                            });
                        } else {
                            usernameView.setText(loginedUser.name);
                            ImgDisplayOption headerOption = ImgDisplayOption.getOptionByGender(loginedUser.gender);
                            userHeaderImage.setImageUrl(loginedUser.iconUrl, headerOption);
                            userHeaderLayout.setOnClickListener(new MainClickListener());
                        }
                    } else {
                        // Without a community login, the shown name prefers LoginHelper2's stored
                        // name, then the cached user name. Only the cached name is checked with
                        // AppUtils.isNameFormatValid, and a failing name raises
                        // showNameFormatDialog on each such refresh. An invalid session shows a
                        // prompt to log in with a third-party account.
                        if (LoginHelper2.isSessionValid()) {
                            String lundaoName = LoginHelper2.getLundaoName();
                            if (!AppUtils.isNullOrEmpty(lundaoName)) {
                                usernameView.setText(lundaoName);
                            } else if (!AppUtils.isNullOrEmpty(loginedUser.name)) {
                                usernameView.setText(loginedUser.name);

                                // 用户名格式不符合规范时提示修改用户名
                                if (!AppUtils.isNameFormatValid(loginedUser.name)) {
                                    showNameFormatDialog();
                                }
                            }
                        } else {
                            usernameView.setText("请使用第三方帐号登录");
                        }
                    }

                    // With an app-session user, the coins row shows a title followed by that
                    // user's id, and the coin count gets its own view. Without one, the row shows
                    // the status name indexed by loginedUser.status plus seq. The status must then
                    // be a valid index into Constants.STATUSNAME, or the exception ends the
                    // refresh in the outer catch.
                    User appUser = UserSession.getCurrentUser();
                    if (appUser != null) {
                        String coinsTitle = DESHelper.decrypt("");
                        String str1 = coinsTitle + "" + appUser.getId();
                        coinsNumberView.setText(str1);
                        myCoinsCountView.setText("" + appUser.getCoinCount());
                    } else {
                        String str1 = "" + Constants.STATUSNAME[loginedUser.status] + " " + loginedUser.seq;
                        coinsNumberView.setText(str1);
                    }
                }

                isSignedInToday();

                // Counts unread items minus notices, so 7 unread with 2 notices shows 5. The badge
                // is set INVISIBLE, which keeps its layout space, when the difference is not
                // positive or the community login is absent.
                if (messageCount.unReadTotal - messageCount.unReadNotice > 0 && CommonUtils.isLogin(getActivity())) {
                    unreadBadgeView.setVisibility(View.VISIBLE);
                    unreadBadgeView.setText(CommonUtils.getLimitedCount(messageCount.unReadTotal - messageCount.unReadNotice));
                } else {
                    unreadBadgeView.setVisibility(View.INVISIBLE);
                }
                bindPhoneClick();
                bindWechatClick();

            } else {

                // Logged out: shows the login container, hides the logged-in panels and resets the
                // fields through clearLoginState.
                gaolatLoginContainerLayout.setVisibility(View.VISIBLE);
                showAfterLoginLayout.setVisibility(View.GONE);
                systemLogoutLayout.setVisibility(View.GONE);
                messageLineLayout.setVisibility(View.GONE);

                clearLoginState();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 绑定手机号
     */
    public void bindPhoneClick() {
        // Only attaches the tap handler. Whether bindPhoneLayout is visible is decided by
        // bindWechatClick, which both callers run right after this. The tap opens the one-key
        // binding screen with LoginTheme.Theme.values()[7], the eighth theme constant.
        if (LoginHelper2.checkLoginStatus()) {
            bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent mIntent = new Intent(getContext(), OneKeyBindingPhoneActivity.class);
                        mIntent.putExtra("theme", LoginTheme.Theme.values()[7]);
                        startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 绑定微信
     */
    public void bindWechatClick() {
        if (LoginHelper2.checkLoginStatus()) {
            // Shows at most one binding row, based on the stored keys. A valid mobile number equal
            // to the union id shows the WeChat row. An empty phone with a union id of 28 or more
            // characters shows the phone row. Any other combination hides both. For example, an
            // empty phone and a 28-character union id select the phone row.
            String phoneNumber = LingLingApplication.getInstance().getSharedPrefs().getString("loginphonenumber", "");
            String unionId = LingLingApplication.getInstance().getSharedPrefs().getString("loginunionid", "");
            if (!TextUtils.isEmpty(phoneNumber) && MyUtils.isMobileNo(phoneNumber) && phoneNumber.equals(unionId)) {
                bindWechatLayout.setVisibility(View.VISIBLE);
                bindPhoneLayout.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(unionId) && unionId.length() >= 28) {
                bindPhoneLayout.setVisibility(View.VISIBLE);
                bindWechatLayout.setVisibility(View.GONE);
            } else {
                bindWechatLayout.setVisibility(View.GONE);
                bindPhoneLayout.setVisibility(View.GONE);
            }

            // The WeChat tap handler is attached even when its row is hidden, so a later call that
            // makes the row visible needs no new listener.
            bindWechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        BindWechatActivity.start(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            bindWechatLayout.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 检测密码弹窗
     */
    public void checkPasswordPopup(){
        // Asks for a password only when a phone number is stored and the password marker is empty,
        // which fetchUserInfo writes for an account without a password. When logged out it hides
        // both binding rows instead.
        if (LoginHelper2.checkLoginStatus()) {
            String phoneNumber = LingLingApplication.getInstance().getSharedPrefs().getString("loginphonenumber", "");
            String pd = LingLingApplication.getInstance().getSharedPrefs().getString("loginpassword", "");
            if (TextUtils.isEmpty(pd) && !TextUtils.isEmpty(phoneNumber)) {
                showPasswordPopup();
            }
        } else {
            bindWechatLayout.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示密码弹窗
     */
    private void showPasswordPopup() {
        try {
            // The prompt is suppressed within 43200000 ms of the time stored under
            // popupWindowSetPasswordLastTime, that is 12 × 60 × 60 × 1000, or twelve hours.
            long time = SharedPrefsUtils.getLong(getContext(), "popupWindowSetPasswordLastTime");
            // 12小时内不重复弹出
            if ((System.currentTimeMillis() - time) < 43200000L) {
                return;
            }

            if (passwordDialog == null) {
                passwordDialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).create();
                // show is called before setContentView, so the custom prompt_password_popup layout
                // replaces the content AlertDialog installs when first shown. The two buttons are
                // then found inside that layout.
                passwordDialog.show();
                passwordDialog.getWindow().setGravity(Gravity.CENTER);
                passwordDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                passwordDialog.getWindow().setContentView(getLayoutInflater().inflate(R.layout.prompt_password_popup, null));

                passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                quitSetPasswordView = (TextView) passwordDialog.findViewById(R.id.quit_set_password);
                quitSetPasswordView.setOnClickListener(dismissClickListener);
                gotoSetPswView = (TextView) passwordDialog.findViewById(R.id.goto_set_psw);
                gotoSetPswView.setOnClickListener(gotoSetPswClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不设置密码点击
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {

        // Only closes the prompt. passwordDialog stays assigned, so showPasswordPopup will not
        // build or show it again in this fragment.
        @Override
        public void onClick(View view) {
            if (null != passwordDialog) {
                passwordDialog.dismiss();
            }
        }
    };

    /**
     * 去设置密码点击
     */
    public View.OnClickListener gotoSetPswClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Opens the set-password screen first, then closes the prompt.
            PhoneSetPswActivity.start(getContext());

            if (null != passwordDialog) {
                passwordDialog.dismiss();
            }
        }
    };

    /**
     * 按类型登录
     */
    public void loginByType(String type){
        // A null or empty type, as MainClickListener always passes, falls back to
        // Constants.LOGIN_PAGE_CONFIG. That value must not be null, because switching on a null
        // String throws. Types 2 and 6 open the same screen, and 5 and any unlisted type both run
        // loginWithGaolat.
        if (TextUtils.isEmpty(type)) {
            type = Constants.LOGIN_PAGE_CONFIG;
        }

        switch (type) {
            case LOGIN_TYPE_1:
                Intent mIntent = new Intent(getContext(), OneKeyLoginActivity.class);
                // Passes the seventh LoginTheme.Theme constant, index 6, to the one-key login
                // screen; the binding screen uses index 7.
                mIntent.putExtra("theme", LoginTheme.Theme.values()[6]);
                startActivity(mIntent);
                return;
            case LOGIN_TYPE_2:
                CustomLoginThreeActivity.launch(getContext(), "1");
                return;
            case LOGIN_TYPE_3:
                CustomLoginOneActivity.launch(getContext());
                return;
            case LOGIN_TYPE_4:
                CustomLoginTwoActivity.launch(getContext());
                return;
            case LOGIN_TYPE_5:
                loginWithGaolat();
                return;
            case LOGIN_TYPE_6:
                CustomLoginThreeActivity.launch(getContext(), "1");
                return;
            default:

                loginWithGaolat();
                return;
        }
    }


    /**
     * 页面点击事件处理
     */
    public class MainClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on view id. Name, avatar and the feed, prediction and record views go
            // through openUserInfo's own SDK login check, with flag 0, 0, 0, 1 and 2. Most account
            // rows first check CommonUtils.isLogin and send logged-out users to loginByType(null).
            // Reward, notice, settings, agreement, login, logout, share, feedback, download and
            // record rows skip that check.
            if (v.getId() == R.id.coinsystem_gaolatusername) {
                openUserInfo(0);
            } else if(v.getId()==R.id.umeng_comm_user_header_layout){
                openUserInfo(0);
            } else if(v.getId()==R.id.user_feed_count){
                openUserInfo(0);
            } else if(v.getId()==R.id.user_prediction_count){
                openUserInfo(1);
            } else if(v.getId()==R.id.user_record){
                openUserInfo(2);
            } else if (v.getId() == R.id.user_fans_count) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openFans();
            } else if (v.getId() == R.id.user_follow_count) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openFollowers();
            } else if(v.getId()==R.id.actionbar_setting){
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openSettings();
            } else if(v.getId()==R.id.my_message){
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openNewMessages();
            } else if (v.getId() == R.id.my_favourite) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openFavorites();
            } else if (v.getId() == R.id.my_purchase_feed) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openPurchaseFeeds();
            } else if (v.getId() == R.id.my_consumption_records) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openConsumptionRecords();
            } else if (v.getId() == R.id.my_income) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openIncome();
            } else if (v.getId() == R.id.my_album) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openAlbum();
            } else if (v.getId() == R.id.my_account) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openAccountInfo();
            } else if (v.getId() == R.id.buy_masert_vip) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openBuyVip();
            } else if (v.getId() == R.id.reward_gaolat) {
                openRewardPage();
            } else if (v.getId() == R.id.user_black_count) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openBlacklist();
            } else if (v.getId() == R.id.luck_draw) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                loginWithGaolatLuckDraw();
            } else if (v.getId() == R.id.system_notice) {
                openNotice();
            } else if (v.getId() == R.id.system_setting) {
                openMore();
            } else if (v.getId() == R.id.gaolat_law_row) {
                openUserAgreement();
            } else if (v.getId() == R.id.gaolat_login_layout) {
                loginByType(null);
            } else if (v.getId() == R.id.system_logout) {
                logout();
            } else if(v.getId()==R.id.share_to_other){
                shareApp();
            } else if (v.getId() == R.id.contact_customer_service) {
                openFeedback();
            } else if (v.getId() == R.id.gaolat_download_row) {
                openDownloadHowto();
            } else if (v.getId() == R.id.vip_info_layout) {
                if (!CommonUtils.isLogin(getContext())) {
                    loginByType(null);
                    return;
                }
                openUserPermissions();
            } else if (v.getId() == R.id.record_information_layout) {
                MyUtils.openBrowser(getContext(), LotteryConfig.BEIAN_URL);
            }
        }
    }

    private void openUserInfo(Integer fromFlag) {
        // checkLoginAndFireCallback delivers a LoginResponse. A non-zero errCode goes to
        // CommunityHelper.restoreLoginFromError; otherwise loginedUser and the fromFlag tab index
        // are passed to UserInfoActivity. A null user shows an empty toast, and any exception
        // inside is swallowed.
        CommonUtils.checkLoginAndFireCallback(getActivity(), new Listeners.SimpleFetchListener<LoginResponse>() {
            @Override
            public void onComplete(LoginResponse response) {
                if(response.errCode != 0) {
                    CommunityHelper.restoreLoginFromError(getActivity(), response);
                    return;
                }

                try {
                    if(loginedUser == null) {
                        showToast("");
                    }else{
                        Intent intent = new Intent(getActivity(),
                                UserInfoActivity.class);
                        intent.putExtra("user", loginedUser);
                        intent.putExtra("fromFlag", fromFlag);
                        startActivity(intent);
                    }

                }catch(Exception e){}
            }
        });
    }

    private void openAccountInfo() {
        // A null user or empty id shows a dialog asking for a third-party account login instead of
        // opening the screen. The same guard precedes favorites, purchases, consumption records,
        // income, album, followers, fans and messages.
        if(loginedUser==null || TextUtils.isEmpty(loginedUser.id)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();
            mAlertDialog.setMessage( "请使用第三方账号登录");
            mAlertDialog.show();
            return;
        }

        Intent mIntent = new Intent(getActivity(),MyUserAccountInfoActivity.class);
        mIntent.putExtra("user", loginedUser);
        startActivity(mIntent);
    }

    private void openFollowedTopics() {
        Intent intent = new Intent(getActivity(),FollowedTopicActivity.class);
        intent.putExtra("user_id", loginedUser.id);
        startActivity(intent);
    }

    private void openFavorites() {
        if(loginedUser==null || TextUtils.isEmpty(loginedUser.id)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();
            mAlertDialog.setMessage( "请使用第三方账号登录");
            mAlertDialog.show();
            return;
        }

        Intent intent = new Intent(getActivity(),MyFavoritesActivity.class);
        intent.putExtra("user", loginedUser);
        startActivity(intent);
    }

    private void openPurchaseFeeds() {
        if(loginedUser==null || TextUtils.isEmpty(loginedUser.id)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();
            mAlertDialog.setMessage( "请使用第三方账号登录");
            mAlertDialog.show();
            return;
        }

        Intent intent = new Intent(getActivity(),MyPurchaseFeedActivity.class);
        intent.putExtra("user", loginedUser);
        startActivity(intent);
    }

    private void openConsumptionRecords() {
        if(loginedUser==null || TextUtils.isEmpty(loginedUser.id)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();
            mAlertDialog.setMessage( "请使用第三方账号登录");
            mAlertDialog.show();
            return;
        }

        Intent intent = new Intent(getActivity(),MyConsumptionRecordsActivity.class);
        intent.putExtra("user", loginedUser);
        startActivity(intent);
    }

    private void openIncome() {
        if(loginedUser==null || TextUtils.isEmpty(loginedUser.id)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();
            mAlertDialog.setMessage( "请使用第三方账号登录");
            mAlertDialog.show();
            return;
        }

        Intent intent = new Intent(getActivity(),MyIncomeActivity.class);
        intent.putExtra("user", loginedUser);
        startActivity(intent);
    }

    /**
     * Started through the host activity, with any failure printed. The user extra may be null,
     * since no login guard precedes it.
     */
    private void openUserPermissions() {
        try {
            Intent intent = new Intent(getActivity(), UserPermissionsActivity.class);
            intent.putExtra("user", loginedUser);
            getActivity().startActivity(intent);
        }catch(Exception e){e.printStackTrace();}
    }

    private void openAlbum() {
        if(loginedUser==null || TextUtils.isEmpty(loginedUser.id)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();
            mAlertDialog.setMessage( "请使用第三方账号登录");
            mAlertDialog.show();
            return;
        }

        Intent intent = new Intent(getActivity(),AlbumActivity.class);
        intent.putExtra("user", loginedUser);
        intent.putExtra("user_id", loginedUser.id);
        startActivity(intent);
    }

    /**
     * No id guard here; the screen receives loginedUser as it stands after MainClickListener's
     * isLogin check.
     */
    private void openBuyVip(){
        Intent mIntent = new Intent(getActivity(), BuyMasertVipActivity.class);
        mIntent.putExtra("user", loginedUser);
        startActivity(mIntent);
    }

    /**
     * Reads the user straight from CommConfig rather than the loginedUser field, and addresses the
     * reward to the fixed account id gaolat_system_user_account_id. No login check precedes it in
     * MainClickListener.
     */
    private void openRewardPage(){
        Intent intent = new Intent(getActivity(),RewardUserFeedActivity.class);

        String systemId = "gaolat_system_user_account_id";
        CommUser loginThisUser = CommConfig.getConfig().loginedUser;
        intent.putExtra("REWARD_TYPE", Constants.REWARD_GAOLAT);
        intent.putExtra("user", loginThisUser);
        intent.putExtra("TO_USER_ID", systemId);
        intent.putExtra("TO_USER_NAME", DESHelper.decrypt(""));

        startActivity(intent);
    }

    /**
     * Dereferences loginedUser.id without a null guard, so it depends on MainClickListener's
     * isLogin check having passed with loginedUser set.
     */
    private void openBlacklist(){
        Intent i = new Intent(getActivity(),BlackUsersActivity.class);
        i.putExtra("user", loginedUser);
        i.putExtra("user_id", loginedUser.id);
        startActivity(i);
    }

    private void openFollowers(){
        if(loginedUser==null || TextUtils.isEmpty(loginedUser.id)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();
            mAlertDialog.setMessage( "请使用第三方账号登录");
            mAlertDialog.show();
            return;
        }

        Intent i = new Intent(getActivity(),FollowUsersActivity.class);
        i.putExtra("user", loginedUser);
        i.putExtra("user_id", loginedUser.id);
        startActivity(i);
    }

    private void openFans(){
        if(loginedUser==null || TextUtils.isEmpty(loginedUser.id)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();
            mAlertDialog.setMessage( "请使用第三方账号登录");
            mAlertDialog.show();
            return;
        }

        Intent i = new Intent(getActivity(),FansUsersActivity.class);
        i.putExtra("user", loginedUser);
        i.putExtra("user_id", loginedUser.id);
        startActivity(i);
    }

    private void openNewMessages() {
        // The badge is hidden before the login guard, so a tap clears it even when the dialog
        // appears instead of the screen.
        if(unreadBadgeView!=null) {
            unreadBadgeView.setVisibility(View.INVISIBLE);
        }

        if(loginedUser==null || TextUtils.isEmpty(loginedUser.id)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();
            mAlertDialog.setMessage( "请使用第三方账号登录");
            mAlertDialog.show();
            return;
        }

        Intent intent = new Intent(getActivity(),NewMsgActivity.class);
        intent.putExtra("user", loginedUser);
        intent.putExtra("user", loginedUser);
        startActivity(intent);
    }

    private void openNotice(){
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtra("url", Constants.WEB_LINK_GLGG);
        startActivity(i);
    }

    /**
     * An empty feadbackurl config value makes the tap do nothing. Otherwise the URL is handed to
     * whichever app handles ACTION_VIEW for it.
     */
    private void openFeedback(){
        String followurl = ConfigManager.getInstance().getString("feadbackurl", "");
        if (TextUtils.isEmpty(followurl)) {
            return;
        }
        Uri uri = Uri.parse(followurl);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }

    private void openSettings(){
        Intent i = new Intent(getActivity(), SettingActivity.class);
        startActivity(i);
    }

    /**
     * Opens the user agreement in the web view, swallowing any failure without a trace.
     */
    private void openUserAgreement(){
        try {
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("url", Constants.WEB_LINK_USER_AGREEMENT);
            startActivity(i);
        }catch(Exception e){}
    }

    private void openDownloadHowto() {
        startActivity(new Intent(getActivity().getApplicationContext(), GaolatHowDowloadActivity.class));
    }

    /**
     * Started through the host activity with request code 1, so the result is delivered to the
     * activity's onActivityResult, not to this fragment.
     */
    private void openMore() {
        Intent intent = new Intent(getActivity().getApplicationContext(), MoreActivity.class);
        getActivity().startActivityForResult(intent, 1);
    }

    private boolean isSignedInToday() {
        // Reports whether the stored signin_time falls on the same day of the year as now; a
        // missing value reads as 0.
        long signinTime = LingLingApplication.getInstance().getSharedPrefs().getLong("signin_time", 0);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(signinTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(System.currentTimeMillis());
        return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Writes the current time under signin_time, the key isSignedInToday reads, committing
     * synchronously.
     */
    private void saveSigninTime() {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putLong("signin_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so messages from SDK
     * callbacks run there. MSG_LOAD_USER reloads the user from the SDK and then redraws, while
     * MSG_REFRESH_PROFILE and MSG_REFRESH_VIEW only redraw. It also runs the delayed runnables
     * that re-enable buttons.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SIGNIN:
                    CommonUtils2.dismissProgress();
                    break;
                case MSG_LOAD_UNREAD:
                    CommonUtils2.showProgressDialog(getActivity(), getTitle().toString(), "");
                    break;
                case MSG_LOAD_USER:
                    loadLoginUserInfo();
                    try {
                        refreshLoginState();
                    }catch(Exception e){}
                    break;
                case MSG_REFRESH_PROFILE:
                    refreshLoginState();
                    break;
                case MSG_REFRESH_VIEW:
                    refreshLoginState();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Both buttons only dismiss. refreshLoginState raises this again on each refresh while the
     * cached name keeps failing the format check.
     */
    private void showNameFormatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(),
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.app_name);
        builder.setMessage("用户名格式不对，请修改用户名，\n否则无法登陆论道社区!");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 用户登录
     */
    private void loginWithGaolat() {
        // The login row is made unclickable for 1000 ms to absorb repeated taps, then re-enabled
        // by a runnable on uiHandler. On completion the listener posts MSG_LOAD_USER, whose
        // loadLoginUserInfo also calls fetchUserInfo, and calls fetchUserInfo directly as well.
        gaolatLoginLayout.setClickable(false);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gaolatLoginLayout.setClickable(true);
            }
        }, 1000);

        LoginHelper2.LoginCompletedListener loginCompletedListener = new LoginHelper2.LoginCompletedListener() {

            @Override
            public void onLoginCompleted() {
                uiHandler.sendEmptyMessage(MSG_LOAD_USER);
                // 重新加载其余用户信息
                fetchUserInfo();
            }

        };

        LoginHelper2.LoginController mLoginHelper = new LoginHelper2.LoginController(getActivity(), loginCompletedListener);
        mLoginHelper.startGaolatLogin();
    }

    /**
     * 打开抽奖页面
     */
    private void loginWithGaolatLuckDraw(){
        try {
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            CommUser tempUser = CommConfig.getConfig().loginedUser;
            // The URL is the base plus the lottery plus an optional userId. A base with a query
            // gets an ampersand; one without gets ?client=app first. For example base /draw with
            // lottery L and user 42 gives /draw?client=app&lottery=L&userId=42. Without a user the
            // userId part is left out.
            String url = "";
            if(tempUser!=null){
                url = "&userId="+tempUser.id;
            }
            String baseUrl = Constants.WEB_LUCK_DRAW_URL;
            if(baseUrl.contains("?")){
                url = baseUrl+"&lottery="+Constants.LOTTERY+url;
            } else {
                url = baseUrl+"?client=app&lottery="+Constants.LOTTERY+url;
            }
            i.putExtra("url", url);
            startActivity(i);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * 用户微信登录接口
     */
    private void loginWithWechat() {

        // Completion reloads the user the same way loginWithGaolat does. The dialog is shown
        // first, then umeng.community.wechat.login is broadcast, an action none of this fragment's
        // receivers listen for.
        LoginHelper3.LoginListener2 mLoginListener2 = new LoginHelper3.LoginListener2() {
            @Override
            public void onLoginFinished() {

                uiHandler.sendEmptyMessage(MSG_LOAD_USER);
                // 重新加载其余用户信息
                fetchUserInfo();
            }
        };

        LoginHelper3.LoginManager mLoginManager = new LoginHelper3.LoginManager(getActivity(), mLoginListener2);
        mLoginManager.showLoginDialog();

        Intent intent = new Intent();
        intent.setAction("umeng.community.wechat.login");  //此处在广播中添加了Action
        final Context mCon = ResFinder.getApplicationContext();
        LocalBroadcastManager.getInstance(mCon).sendBroadcast(intent);
    }

    /**
     * 调起微信登录用于绑定微信
     */
    private void startWechatLogin() {

        // Same dialog and broadcast as loginWithWechat, but the listener does nothing, so the page
        // refreshes only on the binding_complete broadcast.
        LoginHelper3.LoginListener2 mLoginListener2 = new LoginHelper3.LoginListener2() {
            @Override
            public void onLoginFinished() {
            }
        };

        LoginHelper3.LoginManager mLoginManager = new LoginHelper3.LoginManager(getActivity(), mLoginListener2);
        mLoginManager.showLoginDialog();

        Intent intent = new Intent();
        intent.setAction("umeng.community.wechat.login");  //此处在广播中添加了Action
        final Context mCon = ResFinder.getApplicationContext();
        LocalBroadcastManager.getInstance(mCon).sendBroadcast(intent);
    }

    /**
     * 用户退出登录接口
     */
    private void logout() {

        // Hides both binding rows and makes the logout row unclickable for 1000 ms. A third-party
        // login revokes the platform authorization through deleteOauth, and shareAuthListener
        // clears LoginHelper2 on success. A phone login clears it directly. A null platform name
        // skips both the revoke and LoginHelper2.logout.
        bindPhoneLayout.setVisibility(View.GONE);
        bindWechatLayout.setVisibility(View.GONE);
        systemLogoutLayout.setClickable(false);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                systemLogoutLayout.setClickable(true);
            }
        }, 1000);

        if (!LoginHelper2.isLoginFromPhone()) {
            String platform = LoginHelper2.getCurrentLoginPlatform();

            SHARE_MEDIA mShareMedia = null;
            if (platform != null) {
                if (platform.equals(SHARE_MEDIA.QQ.toString())) {
                    mShareMedia = SHARE_MEDIA.QQ;
                } else if (platform.equals(SHARE_MEDIA.SINA.toString())) {
                    mShareMedia = SHARE_MEDIA.SINA;
                } else if (platform.equals(SHARE_MEDIA.WEIXIN.toString())) {
                    mShareMedia = SHARE_MEDIA.WEIXIN;
                } else if (platform.equals(SHARE_MEDIA.MORE.toString())) {
                    mShareMedia = SHARE_MEDIA.MORE;
                }

                UMShareAPI.get(LingLingApplication.getInstance()).deleteOauth(getActivity(), mShareMedia, shareAuthListener);
            }
        } else {
            LoginHelper2.logout();
            uiHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
        }

        // The community SDK logout runs in every case. Its completion broadcasts the logout to
        // other screens and posts a redraw.
        CommunitySDKImpl.getInstance().logout(getActivity(), new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                BroadcastUtils.sendUserLogoutBroadcast(getActivity());
                uiHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
            }
        });

    }

    /**
     * Only onComplete clears LoginHelper2 and redraws. Error and cancel just toast the platform
     * name, so LoginHelper2 keeps its login state while the community logout still proceeds.
     */
    private UMAuthListener shareAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getActivity(), "" + platform.toString() + "", Toast.LENGTH_SHORT).show();

            //注意此处手动完成退出登录操作,保持友盟社区sdk和第三方平台的登录状态同步

            LoginHelper2.logout();
            uiHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getActivity(), "" + platform.toString() + "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getActivity(), "" + platform.toString() + "", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 分享应用
     */
    private void shareApp() {
        // Builds a web share whose title is ShareLoginHelper.DECRYPTED_PREFIX, with the logo as
        // thumbnail and a description of a prefix, a fixed invitation sentence and
        // ShareLoginHelper.SHARE_TEXT. The share row is disabled for 1000 ms against double taps,
        // and any failure is swallowed.
        try {

            String preSharedAddress = "";
            preSharedAddress = DESHelper.decrypt("");
            String sharedTitle = preSharedAddress + "真好玩，水平一流。你也来试一下吧，保证有惊喜哦\n" + ShareLoginHelper.SHARE_TEXT;

            UMImage inDialogImage = new UMImage(getActivity().getApplicationContext(), R.drawable.logo_share);

            shareToOtherLayout.setClickable(false);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareToOtherLayout.setClickable(true);
                }
            }, 1000);

            UMWeb web = new UMWeb("http://www.share-home.example");
            web.setTitle(ShareLoginHelper.DECRYPTED_PREFIX);//标题
            web.setThumb(inDialogImage);  //缩略图
            web.setDescription(sharedTitle);//描述
            ShareLoginHelper.createShareAction(getActivity()).withMedia(web).open();
        } catch(Exception e){}
    }

    /**
     * 加载登录用户信息
     */
    private void loadLoginUserInfo() {

        // Sets the WeChat marker to wechat_login before the SDK login check. After a clean check
        // it re-reads loginedUser and draws name and avatar. It stores the name with
        // LoginHelper2.setLundaoName, which the session branch of refreshLoginState shows, then
        // calls fetchUserInfo. A null user or missing view throws, and the exception is swallowed
        // silently.
        try {
            // 默认登录标记
            Constants.WECHAT_AUTION_USE = "wechat_login";

            CommonUtils.checkLoginAndFireCallback(getActivity(), new Listeners.SimpleFetchListener<LoginResponse>() {
                @Override
                public void onComplete(LoginResponse response) {
                    if (response.errCode != 0) {
                        CommunityHelper.restoreLoginFromError(getActivity(), response);
                        return;
                    }
                    try {
                        // 准备好用户账号信息
                        loginedUser = CommConfig.getConfig().loginedUser;   // APP使用公共主页CommSDK的默认本地登录用户
                        // Views are looked up again from rootView4 and reassigned to the same
                        // fields, so this works against the current content layout.
                        usernameView = (TextView) rootView4.findViewById(R.id.coinsystem_gaolatusername);
                        usernameView.setText(loginedUser.name);
                        usernameView.setOnClickListener(new MainClickListener());

                        LoginHelper2.setLundaoName(loginedUser.name);

                        userHeaderLayout = (LinearLayout) rootView4.findViewById(R.id.umeng_comm_user_header_layout);
                        userHeaderImage = (RoundBorderImageView) rootView4.findViewById(R.id.umeng_comm_user_header);
                        ImgDisplayOption headerOption = ImgDisplayOption.getOptionByGender(loginedUser.gender);
                        userHeaderImage.setImageUrl(loginedUser.iconUrl, headerOption);
                        userHeaderLayout.setOnClickListener(new MainClickListener());

                        fetchUserInfo();
                    } catch (Exception e) {}
                }
            });
        } catch(Exception e){}
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws from cached state each time the fragment becomes visible; onResume repeats the
        // redraw right after.
        refreshLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the local redraw, loads the advertisement and the server profile, then themes the
        // two action-bar icons from the current Constants.theme.
        refreshLoginState();
        initAdvertisingSpace();
        fetchUserInfo();

        if ("NightTheme".equals(Constants.theme)) {
            actionBarSettingIcon.setBackgroundDrawable(getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.user_set_icon3));
            myMessageIcon.setBackgroundDrawable(getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.user_wdxx_icon1));
        } else {
            actionBarSettingIcon.setBackgroundDrawable(getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.user_set_icon4));
            myMessageIcon.setBackgroundDrawable(getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.user_wdxx_icon2));
        }

    }


    private void initAdvertisingSpace() {
        try {
            // Reads advertisementInfoConfig3 from the default shared preferences, not the
            // application preferences used elsewhere in this class. The layout is hidden first and
            // shown only when the current time falls within the activity window, both ends
            // included.
            SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(ResFinder.getApplicationContext());
            final String advertisementInfo = defaultSharedPrefs.getString("advertisementInfoConfig3", null);
            if (!TextUtils.isEmpty(advertisementInfo)) {
                preferentialActivitiesLayout.setVisibility(View.GONE);

                final JSONObject advertisement = new JSONObject(advertisementInfo);

                String startTime = advertisement.getString("activityStartTime");
                String endTime = advertisement.getString("activityEndTime");
                // The times compare as strings, which orders them correctly only because both
                // sides use the zero-padded yyyy-MM-dd HH:mm:ss form. Hour 09 sorts before 10
                // because of the padding.
                String currentDateTime = SerUtils.date2string(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
                // 仅在活动时间范围内显示
                if (currentDateTime.compareTo(startTime) >= 0 && currentDateTime.compareTo(endTime) <= 0) {
                    preferentialActivitiesLayout.setVisibility(View.VISIBLE);

                    String advertisementImageUrl = advertisement.getString("advertisementImageUrl");

                    // An image URL without an http prefix gets http: prepended, which turns a
                    // protocol-relative address beginning with // into an http one.
                    if (!advertisementImageUrl.startsWith("http")) {
                        advertisementImageUrl = "http:"+advertisementImageUrl;
                    }

                    huodongImage.setImageUrl(advertisementImageUrl);
                    preferentialActivitiesLayout.setTag(advertisement);

                    // A click handler is attached only when advertisementLinkSet is a non-empty
                    // string. It parses that string as JSON on each tap.
                    if (!TextUtils.isEmpty(advertisement.getString("advertisementLinkSet"))) {
                        preferentialActivitiesLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject advertisementLinkSet = new JSONObject(advertisement.getString("advertisementLinkSet"));
                                    // linkType activity starts the class named in linkTo within
                                    // this app. browser passes linkTo to StringUtils.openUrl. web
                                    // opens WebViewActivity with the lottery and, when logged in,
                                    // userId and access_token appended. Any other type does
                                    // nothing.
                                    if ("activity".equals(advertisementLinkSet.getString("linkType"))) {
                                        Intent intent = new Intent();
                                        intent.setClassName(ResFinder.getApplicationContext(), advertisementLinkSet.getString("linkTo"));
                                        startActivity(intent);
                                    } else if ("browser".equals(advertisementLinkSet.getString("linkType"))) {
                                        StringUtils.openUrl(ResFinder.getApplicationContext(), advertisementLinkSet.getString("linkTo"));
                                    } else if ("web".equals(advertisementLinkSet.getString("linkType"))) {
                                        Intent mIntent =  new Intent(ResFinder.getApplicationContext(), WebViewActivity.class);
                                        String baseUrl = advertisementLinkSet.getString("linkTo");
                                        CommUser tempUser = CommConfig.getConfig().loginedUser;
                                        String url = "";

                                        if(tempUser!=null){
                                            url = "&userId="+tempUser.id+"&access_token="+Constants.REQUEST_ACCESS_TOKEN;
                                        }

                                        if(baseUrl.contains("?")){
                                            url = baseUrl+"&lottery="+Constants.LOTTERY+url;
                                        } else {
                                            // The web link uses client=newApp, while the luck-draw
                                            // URL uses client=app. The query-or-ampersand choice
                                            // follows the same rule.
                                            url = baseUrl+"?client=newApp&lottery="+Constants.LOTTERY+url;
                                        }

                                        mIntent.putExtra("url", url);
                                        // 只记录链接地址，不记录访问令牌
                                        Log.d("url=", baseUrl);
                                        startActivity(mIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } else {
                // No stored advertisement hides the layout. A malformed stored value throws inside
                // the try and is printed, after the layout has already been hidden above.
                preferentialActivitiesLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
