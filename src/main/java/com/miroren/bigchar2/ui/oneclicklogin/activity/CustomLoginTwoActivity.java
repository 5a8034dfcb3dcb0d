/*
 * Entry screen that offers WeChat login or a switch to phone login. Tapping WeChat sends a local
 * broadcast, sets a static flag and closes the screen. Tapping the phone option opens
 * CustomLoginThreeActivity in mode "2" and closes this one.
 */
package com.miroren.bigchar2.ui.oneclicklogin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.ThirdPartyLoginDialog;
import com.jaeger.library.StatusBarUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseActivity;
import com.umeng.socialize.UMShareAPI;

public class CustomLoginTwoActivity extends BaseActivity {

    protected CommunitySDK communitySDK;

    /**
     * Set only by launch() and never replaced in onCreate. gotoPhoneLogin does not rely on it and
     * uses this activity instead.
     */
    protected static Context context;

    TextView wechatLoginText;//微信登陆

    ImageView switchPhoneButton;

    private UMShareAPI shareApi = null;
    private ThirdPartyLoginDialog wechatLoginHelper;

    private int statusBarAlpha=0;



    /**
     * Stores the caller in the static field before starting the activity with it.
     */
    public static void launch(Context c){
        context = c;
        Intent intent = new Intent(context, CustomLoginTwoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Either branch replaces the whole system UI flag set. Passing false removes the light flag,
     * so the icons turn white.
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
        communitySDK = CommunityFactory.getCommSDK(getApplicationContext());
        setContentView(ResFinder.getLayout("custom_login_condition_two"));
        initViews();
    }

    public void initViews(){
        wechatLoginText = findViewById(R.id.gaolat_login_layout);//微信登录
        switchPhoneButton = findViewById(R.id.tv_switch_phone);//手机登录
        shareApi = UMShareAPI.get(LingLingApplication.getInstance());

        wechatLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendWechatLoginBroadcast();
            }
        });

        switchPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPhoneLogin();
            }
        });

    }
    /**
     * Receivers must be registered for this exact action with LocalBroadcastManager to react. The
     * static WECHAT_AUTION_USE value is set before the activity finishes.
     */
    private void sendWechatLoginBroadcast() {

        Intent intent = new Intent();
        intent.setAction("umeng.community.wechat.login.home");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        Constants.WECHAT_AUTION_USE="wechat_login";
        finish();
    }
    /**
     * Mode "2" makes the phone screen hide its other-login row, because only "1" shows it. This
     * screen finishes right after the launch.
     */
    public void gotoPhoneLogin(){
        CustomLoginThreeActivity.launch(this,"2");
        finish();
    }
}
