/*
 * Offers three ways to continue logging in, and each one ends this screen. The login text sends a
 * local broadcast that another registered receiver acts on and sets a shared Constants flag. The
 * one-key icon opens OneKeyLoginActivity with a fixed theme after setting
 * Constants.LOGIN_PAGE_CONFIG. The phone icon opens CustomLoginThreeActivity with "2".
 */
package com.miroren.bigchar2.ui.oneclicklogin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.LoginDialog;
import com.miroren.bigchar2.ui.oneclicklogin.OneKeyLoginActivity;
import com.miroren.bigchar2.ui.oneclicklogin.LoginTheme;
import com.jaeger.library.StatusBarUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseActivity;
import com.umeng.socialize.UMShareAPI;

public class CustomLoginOneActivity extends BaseActivity {
    /**
     * Only launch() sets this; onCreate does not. The switch handlers use this screen itself as
     * their context.
     */
    protected static Context appContext;
    protected CommunitySDK communitySDK;
    private LoginDialog loginHelper;
    private int statusBarAlpha = 0;  // 0完全透明,255完全不透明
    TextView gaolatLoginLayout;
    ImageView onekeySwitchView;  //   一键登录方式
    ImageView phoneSwitchView;  //  手机号登录方式


    /**
     * Stores the caller's context in the static field that the existing comment describes, then
     * starts this screen from that context.
     */
    public static void launch(Context context) {
        appContext = context;
        context.startActivity(new Intent(context, CustomLoginOneActivity.class));
    }

    public void setLightStatusBar(boolean dark) {
        if (dark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    private UMShareAPI shareApi = null;
    public void initViews(){
        gaolatLoginLayout = (TextView) findViewById(R.id.gaolat_login_layout);
        onekeySwitchView = (ImageView) findViewById(R.id.tv_switch_onekey);
        phoneSwitchView= (ImageView) findViewById(R.id.tv_switch_phone);
        shareApi= UMShareAPI.get(LingLingApplication.getInstance());

        //1.  微信登录
        gaolatLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送广播，由登录页面执行微信登录
                triggerWechatLogin(CustomLoginOneActivity.this);
            }
        });

        //2. 一键登录方式
        onekeySwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到一键登录页面
                Intent intent = new Intent(CustomLoginOneActivity.this, OneKeyLoginActivity.class);
                // The theme is chosen by position in the enum, so reordering LoginTheme.Theme
                // changes which theme this screen opens.
                intent.putExtra("theme", LoginTheme.Theme.values()[6]);
                // Set before startActivity, so the value is already in place when the next screen
                // starts.
                Constants.LOGIN_PAGE_CONFIG = "2";
                startActivity(intent);
                // Finishing removes this screen, so Back from the new screen does not return here.
                finish();
            }
        });

        //3. 手机号登录
        phoneSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到手机号登录页面
                CustomLoginThreeActivity.launch(CustomLoginOneActivity.this, "2");
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Android 6.0及以上  若状态栏背景为白色，则需要另外设置其字体和图标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 只有6.0及以上的系统才能支持自定义状态栏字体颜色的改变
            setLightStatusBar(true);
            StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), statusBarAlpha);
        }

        communitySDK = CommunityFactory.getCommSDK(getApplicationContext());
        setContentView(ResFinder.getLayout("custom_login_condition_one"));

        initViews();
    }

    /**
     * 发送微信登录广播
     */
    static void triggerWechatLogin(CustomLoginOneActivity wechatLoginActivity) {
        wechatLoginActivity.sendWechatLoginBroadcast();
    }
    /**
     * 启动微信登录
     */
    private void sendWechatLoginBroadcast() {
        Intent msg = new Intent();
        msg.setAction("umeng.community.wechat.login.home");
        // LocalBroadcastManager delivers only to receivers registered through it inside this app.
        // The login itself is done by whichever receiver handles this action.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msg);
        // The flag is set and the screen finished right after sending, so this screen plays no
        // further part in the login.
        Constants.WECHAT_AUTION_USE="wechat_login";
        finish();
    }




}
