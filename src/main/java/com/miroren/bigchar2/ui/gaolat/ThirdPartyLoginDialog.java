/*
 * Full-screen dialog that offers WeChat authorization, phone binding and a WeChat mini-program
 * launch. onCreate links four buttons to onClick and gets the UMShareAPI instance. WeChat
 * authorization asks the share SDK for platform info through authListener. On success,
 * authListener stores the account in LoginHelper2 and reports the result through LoginCallback.
 * Between onStart and onStop, a local broadcast with the WeChat login action also triggers
 * authorization, so an outside component can restart the same flow.
 */
package com.miroren.bigchar2.ui.gaolat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginThreeActivity;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.constant.ShareUserInfo;
import com.miroren.lottery.util.AppUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdPartyLoginDialog extends Dialog implements
        View.OnClickListener
{
    /**
     * Must be an Activity for authorize to work, because it is cast before calling the share SDK.
     */
    private Context context;
    private LoginCallback callback;
    /**
     * Stays null until onCreate, so authorize only works after the dialog has been created.
     */
    private UMShareAPI shareApi = null;

    public ThirdPartyLoginDialog(Context context, LoginCallback callback)
    {
        // Uses the full-screen dialog style from the Umeng community resources.
        super(context, R.style.umeng_comm_dialog_fullscreen);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        // Four ids are handled: back only dismisses, and the other three each start one flow;
        // clicks on any other view are ignored.
        int id = v.getId();
        if (id == com.miroren.bigchar2.ui.R.id.login_back_btn) {
            dismiss();
        } else if (id == com.miroren.bigchar2.ui.R.id.weixin_platform_btn) {
            authorizeWeixin();
        } else if (id == com.miroren.bigchar2.ui.R.id.phone_platform_btn) {
            openPhoneBinding();
        } else if (id == com.miroren.bigchar2.ui.R.id.bindPhoneNumber) {
            launchMiniProgram();
        }
    }

    private void launchMiniProgram()
    {
        // SDK errors are only printed, and the dialog stays open in that case.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(ResFinder.getApplicationContext(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = Constants.BINDING_PHONE_MINI_GRAM_USERNAME;  // 填小程序原始id
            req.path = Constants.BINDING_PHONE_MINI_GRAM_PATH;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The dialog is dismissed right after the request is sent, not when the result arrives. The
     * result therefore reaches authListener after the dialog has closed. If the cast or the call
     * throws, the exception is swallowed, the dialog still closes and the callback is never
     * called.
     */
    private void authorize(SHARE_MEDIA type) {
        try {
            shareApi.getPlatformInfo((Activity) context, type,
                    authListener);
        }catch (Exception e){
            e.getMessage();
        }
        this.dismiss();
    }

    private void openPhoneBinding() {
        // Opens the phone login screen with the argument "2" and closes this dialog.
        CustomLoginThreeActivity.launch(context,"2");
        dismiss();
    }

    /**
     * Handles the asynchronous result of getPlatformInfo and reports success or failure to
     * callback.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA type, int action,
                               Map<String, String> map) {
            Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT)
                    .show();
            try {
                String str = "";
                LoginHelper2.setCurrentLoginPlatform(type.toString());
                // Clears the stored account first, so that if building ShareUserInfo throws, no
                // earlier account stays in place while the callback reports false.
                LoginHelper2.setSnsAccount(null);

                str = "1:授权成功：" + type;

                // Appends a trace of each successful authorization to the shared log buffer.
                LoginHelper2.logBuffer += str;
                LoginHelper2.setSnsAccount(new ShareUserInfo(type, map));

                // Success is reported before the dialog is dismissed. On any exception in this
                // block, it is reported as false instead.
                callback.onAuthFinished(type, true);
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onAuthFinished(type, false);
            }
        }

        @Override
        public void onError(SHARE_MEDIA type, int action, Throwable t) {
            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT)
                    .show();
            // Failures are shown to the user and passed to callback with success false.
            callback.onAuthFinished(type, false);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling only shows a toast; callback is not called at all.
            Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    private void authorizeWeixin() {
        authorize(SHARE_MEDIA.WEIXIN);
    }

    private void initLoginState() {
        AppUtils.isWithinValidPeriod();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.miroren.bigchar2.ui.R.layout.gaolat_third_party_login_dialog);
        findViewById(com.miroren.bigchar2.ui.R.id.login_back_btn).setOnClickListener(this);
        findViewById(com.miroren.bigchar2.ui.R.id.weixin_platform_btn).setOnClickListener(this);
        findViewById(com.miroren.bigchar2.ui.R.id.phone_platform_btn).setOnClickListener(this);
        findViewById(com.miroren.bigchar2.ui.R.id.bindPhoneNumber).setOnClickListener(this);
        // Runs the period check, and its result is not used here.
        initLoginState();

        // Taken from the application instance, so it is not tied to this dialog's context.
        shareApi = UMShareAPI.get(LingLingApplication
                .getInstance());
    }

    /**
     * Each broadcast re-runs WeChat authorization, which also dismisses the dialog.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("LoginDialogOne-广播监听调用微信认证结果绑定微信!");
            authorizeWeixin();
        }
    };

    // 注册广播
    private void registerLoginReceiver() {
        // Only the WeChat login action is listened for, and only through the app-local broadcast
        // manager.
        IntentFilter filter = new IntentFilter();
        // 微信登陆 广播
        filter.addAction("umeng.community.wechat.login");
        // 注册广播
        LocalBroadcastManager.getInstance(
                ResFinder.getApplicationContext())
                .registerReceiver(loginReceiver, filter);
        System.out.println("LoginDialogOne-注册监听调用微信认证结果绑定微信广播!");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so broadcasts are
        // handled only while the dialog is visible.
        registerLoginReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterLoginReceiver();
    }

    // 解注册广播
    public void unregisterLoginReceiver() {
        // Public so callers can detach the receiver themselves; any error during unregistration is
        // printed, not thrown.
        try {
            System.out.println("LoginDialogOne-解除广播!");
            LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(
                    loginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
