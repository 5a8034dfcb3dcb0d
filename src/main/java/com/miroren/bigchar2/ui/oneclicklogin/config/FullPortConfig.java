/*
 * Sets up the full-screen portrait authorization page. It first drops any registered XML and view
 * layouts, then installs a UI config that only sets sensor portrait. Everything else uses the SDK
 * defaults.
 */
package com.miroren.bigchar2.ui.oneclicklogin.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * 全屏竖屏授权页（SDK 默认样式）
 */
public class FullPortConfig extends BaseLoginPageConfig {

    public FullPortConfig(Activity activity, UMVerifyHelper verifyHelper) {
        super(activity, verifyHelper);
    }

    @Override
    public void applyConfig() {
        // Both removals run before the new config so that no layout from a previous style
        // survives.
        verifyHelper.removeAuthRegisterXmlConfig();
        verifyHelper.removeAuthRegisterViewConfig();
        verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                .create());
    }
}
