/*
 * Phone-number and password login screen. launch stores the caller's context and a mode string in
 * static fields, and onCreate builds the layout through initViews. The mode decides whether the
 * alternative-login row appears, and the global LOGIN_PAGE_CONFIG decides whether the one-key
 * switch appears. loginWithPhone checks the input and sends it to the community SDK. Its response
 * is turned into a CommUser and saved, then passes through LoginHelper2's controller and a second
 * SDK login before the success broadcast and finish. The register, retrieve-password and one-key
 * buttons each start another activity and finish this one.
 */
package com.miroren.bigchar2.ui.oneclicklogin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.privanix.paintpad.utils.MyUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.PhoneRegisterActivity;
import com.miroren.bigchar2.ui.gaolat.PhoneRetrievePswActivity;
import com.miroren.bigchar2.ui.oneclicklogin.OneKeyLoginActivity;
import com.miroren.bigchar2.ui.oneclicklogin.LoginTheme;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.util.CommonUtils2;
import com.jaeger.library.StatusBarUtil;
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
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomLoginThreeActivity extends BaseActivity {

    protected CommunitySDK communitySDK;

    protected static Context context;

    EditText phoneNumberEdit;//手机号

    EditText passwordEdit;//密码

    TextView loginButton;

    TextView retrievePasswordText;//找回密码

    TextView registerText;//注册

    TextView switchOneKeyText;//快捷登录

    LinearLayout otherLoginLayout;

    protected static String loginMode;
    private int statusBarAlpha=0;

    private ImageView passwordToggle;

    private boolean passwordVisible = true;

    private EditText edTransformation;

    /**
     * Both values are static, so they hold for every later instance until the next launch call. A
     * mode of null or anything other than "1" hides the other-login row in initViews.
     */
    public static void launch(Context c,String mode){
        context = c;
        loginMode = mode;
        Intent intent = new Intent(context, CustomLoginThreeActivity.class);
        context.startActivity(intent);
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so either branch also clears any other
     * system UI flags. Passing false drops the light flag, which turns the status bar icons white.
     */
    public void setLightStatusBar(boolean darkIcon) {
        if (darkIcon) {//黑色字体
            this.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {//白色字体
            this.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果是6.0以上将状态栏改成自定义的颜色 目前随做页面变换状态栏颜色与字体颜色
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            setLightStatusBar(true);
            StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), statusBarAlpha);//设置状态栏颜色
        }
        // This overwrites the context stored by launch with the application context. The login
        // calls below use that static value.
        context = getApplicationContext();
        communitySDK = CommunityFactory.getCommSDK(context);
        setContentView(ResFinder.getLayout("custom_login_condition_three"));
        initViews();
    }

    public void initViews(){
        phoneNumberEdit = findViewById(R.id.loginPhoneNumber);//手机号输入框
        // "loginphonenumber" is written only after a successful login further down. With the empty
        // default, the field stays blank.
        String phonenumber = LingLingApplication.getInstance().getSharedPrefs().getString("loginphonenumber","");
        if(!TextUtils.isEmpty(phonenumber)){
            phoneNumberEdit.setText(phonenumber);
        }

        passwordEdit = findViewById(R.id.loginPassword);//密码输入框

        loginButton = findViewById(R.id.userLogin);//登录
        retrievePasswordText = findViewById(R.id.gotoRetrievePd);//找回密码
        registerText = findViewById(R.id.gotoRegister);//注册

        switchOneKeyText = findViewById(R.id.tv_switch_onekey);//快捷登录

        passwordToggle = findViewById(R.id.tv_password_tb);//密码闭眼

        otherLoginLayout = findViewById(R.id.to_ather_Layout);//其他登录方式
        // Every tap flips the flag and changes the icon and the transformation method together. A
        // true flag means the next tap shows the text in plain form, and a false flag means it
        // masks the text again.
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passwordVisible){
                    passwordToggle.setImageResource(R.drawable.password_yes);
                    HideReturnsTransformationMethod method= HideReturnsTransformationMethod.getInstance();
                    passwordEdit.setTransformationMethod(method);//TransformationMethod 接口对象
                    passwordVisible=false;
                }else{
                    passwordToggle.setImageResource(R.drawable.password_no);
                    PasswordTransformationMethod method=PasswordTransformationMethod.getInstance();
                    passwordEdit.setTransformationMethod(method);
                    passwordVisible=true;
                }
            }
        });


        // The null check comes first, so a missing mode falls through to the hidden case instead
        // of throwing.
        if(loginMode != null && loginMode.equals("1")){
            otherLoginLayout.setVisibility(View.VISIBLE);
            otherLoginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendWechatLoginBroadcast();
                }
            });
        }else{
            otherLoginLayout.setVisibility(View.GONE);
        }

        // Sets the starting icon to match the true value of passwordVisible.
        passwordToggle.setImageResource(R.drawable.password_no);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenumber = String.valueOf(phoneNumberEdit.getText());
                String password =  String.valueOf(passwordEdit.getText());
                loginWithPhone(phonenumber,password);
            }
        });



        retrievePasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRetrievePassword();
            }
        });

        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRegister();
            }
        });
        // LOGIN_PAGE_CONFIG is a mutable static shared across screens; gotoOneKeyLogin sets it to
        // "2" before leaving.
        if(Constants.LOGIN_PAGE_CONFIG.equals("6")){
            switchOneKeyText.setVisibility(View.GONE);
        }else{
            switchOneKeyText.setVisibility(View.VISIBLE);
        }

        switchOneKeyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOneKeyLogin();
            }
        });
    }
    /**
     * The action string must match the receiver's registered filter exactly. LocalBroadcastManager
     * delivers only inside this process. The static flag is set before finish so that later
     * readers see it.
     */
    private void sendWechatLoginBroadcast() {

        Intent intent = new Intent();
        intent.setAction("umeng.community.wechat.login.home");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        Constants.WECHAT_AUTION_USE="wechat_login";
        finish();
    }
    public void gotoRegister(){
        Intent intent = new Intent(this, PhoneRegisterActivity.class);
        startActivity(intent);
        finish();
    }
    public void gotoRetrievePassword(){
        Intent intent = new Intent(this, PhoneRetrievePswActivity.class);
        startActivity(intent);
        finish();
    }

    public void gotoOneKeyLogin(){
        Intent oneKeyLoginIntent = new Intent(this,OneKeyLoginActivity.class);
        // Picks the theme by its position in the enum, the seventh constant. Reordering
        // LoginTheme.Theme would silently change which theme is used.
        oneKeyLoginIntent.putExtra("theme", LoginTheme.Theme.values()[6]);
        Constants.LOGIN_PAGE_CONFIG="2";
        startActivity(oneKeyLoginIntent);
        finish();
    }
    /**
     * The length check allows 6 to 15 characters, both ends included. For example, a 5-character
     * password gets the length toast, while a 15-character one passes. Failing input only shows a
     * toast and returns, so no request is sent.
     */
    public void loginWithPhone(String phoneNumber,String password){
        if(!MyUtils.isMobileNo(phoneNumber)){
            Toast.makeText(CustomLoginThreeActivity.this,"请录入正确的手机号！",Toast.LENGTH_SHORT).show();
            return;
        }else if( password.length()<6 || password.length()>15){
            Toast.makeText(CustomLoginThreeActivity.this,"密码长度错误，须6到15位！",Toast.LENGTH_SHORT).show();
            return;
        }
        // A final local that the nested callbacks capture, so the number can be saved once the
        // second login succeeds.
        final String phonenumber = phoneNumber;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNumber",phoneNumber);
            jsonObject.put("password",password);
            // oprType 1 is sent alongside the credentials in the request body.
            jsonObject.put("oprType",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        communitySDK.phoneNumberLogin(context, jsonObject, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onStart() {
                CommonUtils2.showProgressDialog(CustomLoginThreeActivity.this, "正在登录","请稍候。。。");
            }
            @Override
            public void onComplete(JsonResponse response) {

                try {
                    // The dialog shown in onStart is dismissed before anything else, so it closes
                    // on error paths too.
                    CommonUtils2.dismissProgress();
                    // A true result ends the callback without parsing the body.
                    if(NetworkUtils.handleResponseComm(response)){
                        return;
                    }
                    JSONObject mJsonObject=response.mJsonObject;
                    // The "data" field holds JSON text that needs a second parse. A missing or
                    // malformed field throws, and the catch below shows the login-failed toast.
                    JSONObject jasondata = new JSONObject(mJsonObject.getString("data"));
                    CommUser commUser = new CommUser(jasondata);
                    LoginHelper.loginSuccess(getApplicationContext(),commUser,commUser.source);

                    // commit writes synchronously, so the flag and raw user JSON are stored before
                    // the controller runs.
                    SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                    editor.putBoolean("loginfromphone",true);
                    editor.putString("loginuserinfo",jasondata.toString());
                    editor.commit();

                    LoginHelper2.LoginCompletedListener listener = new LoginHelper2.LoginCompletedListener() {
                        @Override
                        public void onLoginCompleted() {
                            // Runs only when LoginHelper2 reports completion, adding a second
                            // community login on top of the phone login.
                            CommunitySDKImpl.getInstance().login(context,new LoginListener() {
                                @Override
                                public void onStart() {

                                }
                                @Override
                                public void onComplete(int status, CommUser commUser) {
                                    // A refused server login has already been reported by the SDK's own toast.
                                    if(status != 0){
                                        return;
                                    }
                                    // The phone number and loginstatus are saved only on this
                                    // path, after a zero status.
                                    LoginHelper2.setLoginFromPhone(true);
                                    Intent intent = new Intent();
                                    intent.setAction("umeng.community.login.success");
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                                    SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                                    editor.putString("loginphonenumber",phonenumber);
                                    editor.putBoolean("loginstatus",true);
                                    editor.commit();
                                    // Closes the screen only after the success broadcast and the
                                    // preference writes.
                                    finishAfterTransition();
                                }
                            });
                        }
                    };
                    LoginHelper2.LoginController controller = new LoginHelper2.LoginController(getApplicationContext(),listener);
                    controller.onUserInfoReceived(commUser);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CustomLoginThreeActivity.this,R.string.umeng_comm_login_failed,Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

}
