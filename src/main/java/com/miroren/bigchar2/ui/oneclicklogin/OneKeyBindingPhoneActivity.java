/*
 * Binds a phone number to the logged-in community user with a carrier one-click token. onCreate
 * sets up the UMVerifyHelper with a token listener, builds the login page config, and calls
 * startVerify, which applies the config, requests a token and shows a loading dialog. It then
 * clears the shared password constants. On token failure, control passes to SMS-code binding. On
 * token success, the password constants are checked; if they pass, bindPhoneByToken sends the
 * token, trimmed password and user id through the community SDK, stores the returned phone number
 * in shared preferences and finishes.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.galtarex.util.ToastUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CodeBandingPhoneActivity;
import com.miroren.bigchar2.ui.oneclicklogin.config.BaseLoginPageConfig;
import com.miroren.bigchar2.ui.oneclicklogin.config.LoginPageConfig;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过一键登录获取token后绑定手机号
 */
public class OneKeyBindingPhoneActivity extends Activity {

    private ProgressDialog loadingDialog;
    protected CommunitySDK communitySDK;
    /**
     * Static application context, set in onCreate and handed to the SDK bind call.
     */
    protected static Context appContext;



    private UMVerifyHelper verifyHelper;

    private UMTokenResultListener tokenResultListener;

    private static final String TAG = "OneKeyBindingPhoneActivity";

    private LoginPageConfig loginPage;

    private LoginTheme.Theme themeConfig;

    /**
     * The listener must be created before getInstance, which receives it.
     */
    private void initVerifyHelper() {
        tokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                ToastUtils.showLong(OneKeyBindingPhoneActivity.this, "获取token失败！");
                dismissLoading();
                // Without a carrier token the number is bound with an SMS code instead.
                CodeBandingPhoneActivity.launch(OneKeyBindingPhoneActivity.this);
                // Finishing here leaves the SMS-code screen in place of this one.
                finish();
            }

            @Override
            public void onTokenSuccess(String s) {
                dismissLoading();
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        new StringBuilder().append("唤起授权页成功：").append(s);
                    }
                    // Only this code leads to binding; any other code just leaves the loading
                    // dialog dismissed.
                    if ("600000".equals(tokenRet.getCode())) {
                        // 验证成功，可以将token传给您的服务端做进一步的处理
                        if(TextUtils.isEmpty(Constants.SET_PASSWORD.trim())){
                            ToastUtils.showLong(OneKeyBindingPhoneActivity.this, "请设置手机号登录密码！");
                            verifyHelper.hideLoginLoading();
                        }else{
                            // The comparison uses the untrimmed values but the trimmed password is
                            // sent: " abc123" matching " abc123" passes and "abc123" is bound.
                            if (!Constants.SET_PASSWORD.equals(Constants.SET_AFFIRM_PSAAWORD)){
                                ToastUtils.showLong(OneKeyBindingPhoneActivity.this, "两次录入密码必须一致！");
                                verifyHelper.hideLoginLoading();
                            }else if (Constants.SET_PASSWORD_CHECK_LEVEL<=1){
                                ToastUtils.showLong(OneKeyBindingPhoneActivity.this, "密码强度不足，须包含数字和字母，至少6个字符！");
                                verifyHelper.hideLoginLoading();
                            }else{
                                bindPhoneByToken(tokenRet.getToken(),Constants.SET_PASSWORD.trim());
                                loginPage.release();
                            }
                        }
                    }
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
        };

        // startVerify calls getInstance again with the application context and the same listener.
        verifyHelper = UMVerifyHelper.getInstance(this, tokenResultListener);

        verifyHelper.setAuthSDKInfo(Constants.umeng_uniqueKey);
    }


    public void requestLoginToken(int time) {
        verifyHelper.getLoginToken(this, time);
        showLoading("加载中...");
    }


    public void bindPhoneByToken(String token,String password){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);

            jsonObject.put("password", password);

            // Without a logged-in user id, the flag is stored as false and no request is made.
            String uid = CommConfig.getConfig().loginedUser.id;
            if(TextUtils.isEmpty(uid)){
                LingLingApplication.getInstance().getSharedPrefs().edit().putBoolean("loginfromphone", false).apply();
                return;
            }else{
                jsonObject.put("uid", uid);
            }
        } catch (JSONException e) {
            // On a JSONException the request is still sent with whatever fields were added before
            // it.
            e.printStackTrace();
        }
        communitySDK.bindingPhoneNumberByToken(appContext, jsonObject, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(JsonResponse response) {
                try {
                    CommonUtils2.dismissProgress();
                    // The login page is quit before the response is inspected, so the failure
                    // branch below also runs with the page already quit.
                    verifyHelper.quitLoginPage();

                    // When this returns true, nothing further happens here and the activity stays
                    // open.
                    if (NetworkUtils.handleResponseComm(response)) {
                        return;
                    }

                    JSONObject jsonObject = response.mJsonObject;
                    String result = jsonObject.getString("result");
                    // Only this exact string counts as failure; any other value is success. A
                    // missing "result" key throws, is caught, and shows nothing.
                    if("failse".equals(result)){
                        ToastUtils.showLong(OneKeyBindingPhoneActivity.this,jsonObject.getString("message"));//此处如字段有变更需修改
                        verifyHelper.hideLoginLoading();
                    }else{
                        // optString stores "" when the response has no phoneNumber.
                        LingLingApplication.getInstance().getSharedPrefs().edit().putString("loginphonenumber",jsonObject.optString("phoneNumber")).apply();
                        ToastUtils.showLong(OneKeyBindingPhoneActivity.this,"绑定成功！");
                        verifyHelper.quitLoginPage();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dismissLoading() {
        // Does nothing when no dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    public void showLoading(String msg) {
        // The dialog is created once and reused; only its message changes on each call.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(msg);
        // Cancelable, so the user can dismiss it with back while the token request carries on.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    private void startVerify() {
        verifyHelper = UMVerifyHelper.getInstance(getApplicationContext(), tokenResultListener);
        // 初始化loginPage
        loginPage.applyConfig();
        // 5000 is passed to the SDK as the time argument of getLoginToken.
        requestLoginToken(5000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1002, any result code other than 1 closes this screen; MessageActivity
        // returns 1.
        if (requestCode == 1002) {
            if (resultCode != 1) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the launching intent has no "theme" extra; it is passed as-is to create2.
        themeConfig = (LoginTheme.Theme) getIntent().getSerializableExtra("theme");

        communitySDK = CommunityFactory.getCommSDK(getApplicationContext());
        OneKeyBindingPhoneActivity.appContext = getApplicationContext();

        setContentView(R.layout.activity_login);
        initVerifyHelper();
        // Must follow initVerifyHelper because it takes verifyHelper, and must precede startVerify
        // and onResume, which both use loginPage.
        loginPage = BaseLoginPageConfig.create2(themeConfig, this, verifyHelper);
        startVerify();
        // Cleared on every creation so the password checks in onTokenSuccess never see values left
        // over from an earlier screen.
        Constants.SET_PASSWORD = "";
        Constants.SET_AFFIRM_PSAAWORD = "";
        Constants.SET_PASSWORD_CHECK_LEVEL = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginPage.onResume();
    }

}
