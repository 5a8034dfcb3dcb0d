/*
 * Runs carrier one-tap phone login and turns its token into a signed-in community session.
 * onCreate builds the token listener and verify helper, then the login-page config that depends on
 * them, and then requests a token. A success code hands the token to verifyPhoneWithToken, which
 * verifies it with the community server. It then stores the returned user in shared preferences
 * and, after the login controller reports completion, logs in to the community SDK, broadcasts
 * success and closes. Token failures close the activity, and for codes other than "700000" they
 * also broadcast a request for another login type.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.oneclicklogin.config.BaseLoginPageConfig;
import com.miroren.bigchar2.ui.oneclicklogin.config.LoginPageConfig;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.LoginHelper;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginActivity extends Activity {
    /**
     * Fetched in onCreate; every server call in this activity goes through it.
     */
    protected CommunitySDK communitySDK;

    private LoginPageConfig loginConfigurator;
    private ProgressDialog progressDialog;
    private LoginTheme.Theme theme;
    private UMTokenResultListener tokenResultListener;

    private UMVerifyHelper verifyHelper;
    private static final String TAG = "OneKeyLoginActivity";
    /**
     * Static and overwritten by each new instance in onCreate; used as the context for the verify
     * and login calls inside callbacks.
     */
    protected static Context appContext;



    private void startOneKeyLogin() {
        // 初始化鉴权对象
        verifyHelper = UMVerifyHelper.getInstance(getApplicationContext(), tokenResultListener);
        // 配置授权页面
        loginConfigurator.applyConfig();

        // 启动加载
        requestLoginToken(5000);
    }

    /**
     * 调用取号接口
     */
    public void requestLoginToken(int time) {
        // The token arrives asynchronously in tokenResultListener; the loading dialog shown next
        // is closed by onTokenSuccess or onTokenFailed.
        verifyHelper.getLoginToken(this, time);
        showLoading("加载中...");
    }



    /**
     * Trades the carrier token for a community user, persists it, then chains the SDK login; any
     * exception in the completion path ends in a "login failed" toast instead of a crash.
     */
    public void verifyPhoneWithToken(String token){
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        communitySDK.getPhoneNumberVerify(appContext, params, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onStart() {
                CommonUtils2.showProgressDialog(OneKeyLoginActivity.this,"正在登录","请稍候。。。");
            }

            @Override
            public void onComplete(JsonResponse response) {
                try {
                    // Closes the progress dialog and the carrier login page before the response is
                    // checked, so they close even when the server reports an error.
                    CommonUtils2.dismissProgress();
                    verifyHelper.quitLoginPage();
                    // When this returns true the response is treated as an error and nothing is
                    // stored or logged in.
                    if (NetworkUtils.handleResponseComm(response)){
                        return;
                    }
                    JSONObject obj = response.mJsonObject;
                    CommUser user = new CommUser(obj);
                    LoginHelper.loginSuccess(getApplicationContext(), user, user.source);
                    SharedPreferences.Editor editor= LingLingApplication.getInstance().getSharedPrefs().edit();
                    editor.putBoolean("loginfromphone",true);
                    // Stores a copy of the user JSON with its "password" key removed.
                    JSONObject savedInfo = new JSONObject(obj.toString());
                    savedInfo.remove("password");
                    editor.putString("loginuserinfo",savedInfo.toString());
                    editor.commit();
                    // The SDK login, the success broadcast and finishing the activity all wait for
                    // this controller's completion callback, which is wired up before
                    // onUserInfoReceived below.
                    LoginHelper2.LoginController lc = new LoginHelper2.LoginController(getApplicationContext(), new LoginHelper2.LoginCompletedListener() {
                        @Override
                        public void onLoginCompleted() {
                            CommunitySDKImpl.getInstance().login(appContext, new LoginListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(int i, CommUser commUser) {
                                    // A refused server login has already been reported by the SDK's own toast.
                                    if(i != 0){
                                        return;
                                    }
                                    LoginHelper2.setLoginFromPhone(true);
                                    Intent intent = new Intent();
                                    intent.setAction("umeng.community.login.success");
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                    SharedPreferences.Editor editor= LingLingApplication.getInstance().getSharedPrefs().edit();
                                    editor.putString("loginphonenumber",obj.optString("phoneNumber"));
                                    editor.putString("loginunionid",obj.optString("unionId"));
                                    // Stores only a marker, or an empty string when the server
                                    // returned no password, never the password text itself.
                                    editor.putString("loginpassword",TextUtils.isEmpty(obj.optString("password")) ? "" : LoginHelper2.SAVED_PASSWORD_MARK);
                                    editor.putBoolean("loginstatus",true);
                                    editor.commit();
                                    // Runs only on result code 0, so after a refused login the
                                    // activity stays open.
                                    finishAfterTransition();

                                }
                            });
                        }
                    });
                    lc.onUserInfoReceived(user);
                }catch (Exception e1){
                    e1.printStackTrace();
                    Toast.makeText(OneKeyLoginActivity.this,R.string.umeng_comm_login_failed,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Safe to call before any dialog exists, because showLoading creates it lazily.
     */
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化取号结果回调和鉴权对象
     */
    public void initVerifyHelper(){
        // Both result callbacks close the loading dialog; failures also close the carrier page and
        // the activity.
        tokenResultListener = new UMTokenResultListener() {

            @Override
            public void onTokenSuccess(final String s) {
                dismissLoading();
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    // Both codes are checked separately, and unknown codes are ignored apart from
                    // the loading dialog closing.
                    if ("600001".equals(tokenRet.getCode())) {
                        // 唤起授权页成功
                        String resultMsg = "唤起授权页成功：" + s;
                        Toast.makeText(OneKeyLoginActivity.this, "唤起授权页成功", Toast.LENGTH_SHORT).show();
                    }

                    if ("600000".equals(tokenRet.getCode())) {
                        // 获取token成功
                        String resultMsg = "获取token成功：" + s;
                        Toast.makeText(OneKeyLoginActivity.this, "获取token成功", Toast.LENGTH_SHORT).show();
                        // Releases the page config after the async verification has started.
                        verifyPhoneWithToken(tokenRet.getToken());
                        loginConfigurator.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);

                // 获取token失败，提示信息可从回调中获取
                try {
                    JSONObject resultObj = new JSONObject(s);
                    // Uses the "msg" field when the failure string is JSON that has one, and a
                    // generic text otherwise.
                    Toast.makeText(OneKeyLoginActivity.this, "获取token失败," + resultObj.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(OneKeyLoginActivity.this, "获取token失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                // token获取失败后销毁弹窗
                dismissLoading();
                verifyHelper.quitLoginPage();
                try {
                    // If the string cannot be parsed here, the activity is not finished, though
                    // the page config is still released below.
                    String code = UMTokenRet.fromJson(s).getCode();
                    if ("700000".equals(code)){
                        finish();
                    }else{
                        finish();
                        Intent intent = new Intent();
                        // Tells listeners that the one-tap login failed and another login type,
                        // "5", should be offered.
                        intent.putExtra("type","5");
                        intent.setAction("umeng.community.other.login");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                loginConfigurator.release();
            }
        };
        // Registers the listener with the helper before onCreate passes the helper to the page
        // config.
        verifyHelper = UMVerifyHelper.getInstance(this, tokenResultListener);
        // 更新密钥信息
        verifyHelper.setAuthSDKInfo(Constants.umeng_uniqueKey);
    }


    /**
     * Reuses one spinner dialog and only changes its message; it is cancelable, so the user can
     * dismiss it while a token is pending.
     */
    public void showLoading(String hintText) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(hintText);

        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1002, any result other than 1 closes this activity.
        if (requestCode == 1002) {
            if (resultCode != 1) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "一键登录", Toast.LENGTH_SHORT).show();

        theme = (LoginTheme.Theme) getIntent().getSerializableExtra("theme");
        communitySDK = CommunityFactory.getCommSDK(getApplicationContext());
        appContext = getApplicationContext();
        setContentView(R.layout.activity_login);
        initVerifyHelper();
        // Needs verifyHelper from initVerifyHelper, and must exist before startOneKeyLogin applies
        // it and onResume forwards to it.
        loginConfigurator = BaseLoginPageConfig.create2(theme, this, verifyHelper);
        // 启动一键登录
        startOneKeyLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginConfigurator.onResume();
    }
}
