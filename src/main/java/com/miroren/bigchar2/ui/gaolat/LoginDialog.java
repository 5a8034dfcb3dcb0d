/*
 * Shows a full-screen sign-in dialog whose buttons start social-platform authorization (Sina, QQ,
 * WeChat), open the phone-login screen, or launch a WeChat mini program for phone binding.
 * onCreate inflates the layout and routes every button to onClick, and only then obtains the share
 * API, so shareApi is null until the dialog has been created. The platform buttons go through
 * authorize, and the result arrives in authListener. On success it writes the platform, SNS
 * account and a log line into LoginHelper2's static state, notifies the callback and closes the
 * dialog; on an error it notifies the callback and leaves the dialog open.
 */
package com.miroren.bigchar2.ui.gaolat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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

public class LoginDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private LoginCallback callback;
    /**
     * Assigned in onCreate from the application instance; before that, authorize's call throws and
     * the exception is swallowed there.
     */
    private UMShareAPI shareApi = null;
    private UMAuthListener authListener = new UMAuthListener() {
        // Cancelling only shows a toast; the callback is not told, so the caller sees neither
        // success nor failure.
        public void onCancel(SHARE_MEDIA share_media, int i2) {
            Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
        }

        // The SNS account is cleared before the new one is stored. Any exception reports
        // failure to the callback and leaves the dialog open.
        public void onComplete(SHARE_MEDIA share_media, int i2, Map<String, String> map) {
            Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
            try {
                LoginHelper2.setCurrentLoginPlatform(share_media.toString());
                LoginHelper2.setSnsAccount(null);
                String logLine = "1:授权成功：" + share_media;
                // Appends to a static buffer held by LoginHelper2, so entries accumulate across
                // every successful authorization.
                LoginHelper2.logBuffer = LoginHelper2.logBuffer + logLine;
                LoginHelper2.setSnsAccount(new ShareUserInfo(share_media, map));
                // The callback runs before dismiss, while the dialog is still showing.
                callback.onAuthFinished(share_media, true);
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onAuthFinished(share_media, false);
            }
        }

        // Unlike onComplete, the dialog is not dismissed, so the user can pick another platform.
        public void onError(SHARE_MEDIA share_media, int i2, Throwable throwable) {
            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
            callback.onAuthFinished(share_media, false);
        }

        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    public LoginDialog(final Context context2, final LoginCallback loginCallback) {
        super(context2, R.style.umeng_comm_dialog_fullscreen);
        this.context = context2;
        this.callback = loginCallback;
    }

    /**
     * Builds a mini-program launch request from the binding constants and sends it through a
     * WeChat API bound to the application context; any failure is only printed.
     */
    private void launchMiniProgram() {
        try {
            Context appContext = ResFinder.getApplicationContext();
            String appId = "YOUR_WECHAT_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(appContext, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = Constants.BINDING_PHONE_MINI_GRAM_USERNAME;
            req.path = Constants.BINDING_PHONE_MINI_GRAM_PATH;
            req.miniprogramType = 0;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts context to Activity, so the dialog must be built with an Activity. A failed cast, or a
     * null shareApi before onCreate, is caught and ignored without reaching the callback.
     */
    private void authorize(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
        try {
            this.shareApi.getPlatformInfo((Activity)this.context, share_media, this.authListener);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void openPhoneLogin() {
        CustomLoginThreeActivity.launch(this.context, "2");
        // Dismissing after the launch keeps the dialog from remaining behind the phone-login
        // screen.
        dismiss();
    }

    private void authorizeQq() { this.authorize(SHARE_MEDIA.QQ);}

    private void authorizeSina() { this.authorize(SHARE_MEDIA.SINA);}

    private void authorizeWeixin() { this.authorize(SHARE_MEDIA.WEIXIN);}

    private void initDialogView() {
        setContentView(com.miroren.bigchar2.ui.R.layout.gaolat_comm_login_dialog);
        findViewById(com.miroren.bigchar2.ui.R.id.login_back_btn).setOnClickListener(this);
        findViewById(com.miroren.bigchar2.ui.R.id.sina_platform_btn).setOnClickListener(this);
        findViewById(com.miroren.bigchar2.ui.R.id.qq_platform_btn).setOnClickListener(this);
        findViewById(com.miroren.bigchar2.ui.R.id.weixin_platform_btn).setOnClickListener(this);
        findViewById(com.miroren.bigchar2.ui.R.id.phone_platform_btn).setOnClickListener(this);
        findViewById(com.miroren.bigchar2.ui.R.id.bindPhoneNumber).setOnClickListener(this);

        AppUtils.isWithinValidPeriod();
    }

    /**
     * Views with any other id fall through every branch and do nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.miroren.bigchar2.ui.R.id.login_back_btn) {
            dismiss();
        } else if (id == com.miroren.bigchar2.ui.R.id.sina_platform_btn) {
            authorizeSina();
        } else if (id == com.miroren.bigchar2.ui.R.id.qq_platform_btn) {
            authorizeQq();
        } else if (id == com.miroren.bigchar2.ui.R.id.weixin_platform_btn) {
            authorizeWeixin();
        } else if (id == com.miroren.bigchar2.ui.R.id.phone_platform_btn) {
            openPhoneLogin();
        } else if (id == com.miroren.bigchar2.ui.R.id.bindPhoneNumber) {
            launchMiniProgram();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogView();
        shareApi = UMShareAPI.get(LingLingApplication.getInstance());
    }
}
