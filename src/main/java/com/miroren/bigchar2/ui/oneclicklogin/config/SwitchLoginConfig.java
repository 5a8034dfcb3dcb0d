/*
 * Registers a full-screen portrait XML layout on the verify helper that can hand off to another
 * login path, then styles the auth page. When the layout is inflated, onViewCreated shows the
 * phone and WeChat switch controls only if Constants.LOGIN_PAGE_CONFIG equals "1", and wires their
 * clicks. The phone control starts CustomLoginThreeActivity with "2", and the WeChat control sends
 * a local broadcast and sets a marker in Constants. Both then finish the host activity and ask the
 * helper to close the login page.
 */
package com.miroren.bigchar2.ui.oneclicklogin.config;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginThreeActivity;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * 全屏竖屏授权页配置，可切换到短信登录或微信登录
 */
public class SwitchLoginConfig extends BaseLoginPageConfig {

    /**
     * Set in onViewCreated; null until the layout is inflated.
     */
    private LinearLayout switchWeixinLayout;
    private TextView switchPhone;

    public SwitchLoginConfig(Activity activity,UMVerifyHelper verifyHelper) {
        super(activity,verifyHelper);

    }

    @Override
    public void applyConfig() {
        // Clears views and layouts left registered on the shared helper before adding this layout.
        verifyHelper.removeAuthRegisterXmlConfig();
        verifyHelper.removeAuthRegisterViewConfig();
        // Same rule as the bind-phone page: BEHIND orientation on API 26 only, sensor portrait
        // otherwise.
        int orientation=Build.VERSION.SDK_INT==Build.VERSION_CODES.O?ActivityInfo.SCREEN_ORIENTATION_BEHIND:ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        verifyHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {
                        switchWeixinLayout = (LinearLayout) findViewById(R.id.tv_switch_weixin_layout);
                        switchPhone = (TextView) findViewById(R.id.tv_switch_phone);

                        // Only the exact string "1" shows both controls; null or any other value
                        // hides them. Exceptions here are printed and swallowed, so the rest of
                        // onViewCreated still runs.
                        try {
                            String pageConfig = Constants.LOGIN_PAGE_CONFIG;
                            if (pageConfig != null && pageConfig.equals("1")){
                                switchWeixinLayout.setVisibility(View.VISIBLE);
                                switchPhone.setVisibility(View.VISIBLE);
                            }else {
                                switchWeixinLayout.setVisibility(View.GONE);
                                switchPhone.setVisibility(View.GONE);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        findViewById(R.id.tv_switch_phone).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the replacement screen with "2" before finishing the host
                                // activity and closing the helper's login page.
                                CustomLoginThreeActivity.launch(activity,"2");
                                activity.finish();
                                verifyHelper.quitLoginPage();
                            }
                        });
                        findViewById(R.id.tv_switch_weixin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent wechatIntent = new Intent();
                                // The action string is the contract with whichever receiver is
                                // registered on the LocalBroadcastManager. The marker set below
                                // records that the WeChat path was chosen, for code that reads
                                // Constants later.
                                wechatIntent.setAction("umeng.community.wechat.login.home");
                                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(ResFinder.getApplicationContext());
                                mLocalBroadcastManager.sendBroadcast(wechatIntent);
                                Constants.WECHAT_AUTION_USE="wechat_login";
                                activity.finish();
                                verifyHelper.quitLoginPage();
                            }
                        });

                    }
                })
                .build());
        // Same page styling as the bind-phone config, minus the button label and the number and
        // button offsets, which are left at the builder's defaults.
        verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setAppPrivacyOne("《自定义隐私协议》", "https://h5.example/user")
                .setAppPrivacyTwo("《百度》", "https://www.baidu.com")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#4593ef"))
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(true)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setPrivacyBefore("我已阅读并同意")
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSizeDp(20)
                .setNumberSizeDp(25)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(orientation)
                .create());
    }
}
