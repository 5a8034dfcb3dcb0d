/*
 * Supplies the state and helpers that the concrete auth-page configs share, and picks which config
 * to build for a theme. The constructor stores the activity, its application context and the
 * verify helper, and subclasses use them to register layouts and UI settings on the helper.
 * updateDimensions fills displayWidth and displayHeight in dp for the current or requested
 * orientation, so it must run before any code reads those fields. release detaches listeners and
 * removes registered custom views and XML layouts from the helper; onResume is an empty default
 * that subclasses may override.
 */
package com.miroren.bigchar2.ui.oneclicklogin.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miroren.bigchar2.ui.oneclicklogin.LoginTheme;
import com.miroren.bigchar2.ui.oneclicklogin.ScreenUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.uverify.R;

/**
 * 一键登录授权页样式配置的基类
 */
public abstract class BaseLoginPageConfig implements LoginPageConfig {

    /**
     * Public and shared with subclasses; displayWidth and displayHeight stay 0 until
     * updateDimensions runs.
     */
    public Activity activity;
    public UMVerifyHelper verifyHelper;
    public Context appContext;
    public int displayWidth;
    public int displayHeight;

    public BaseLoginPageConfig(Activity activity,UMVerifyHelper verifyHelper) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.verifyHelper = verifyHelper;

    }

    /**
     * Maps each theme to a new config bound to the same activity and helper. A theme without a
     * case yields null, and a null theme makes the switch throw NullPointerException.
     */
    public static LoginPageConfig create2(LoginTheme.Theme theme, Activity activity,UMVerifyHelper verifyHelper) {
        switch (theme) {
            case FULL_PORT:
                return new FullPortConfig(activity,verifyHelper);
            case FULL_LAND:
                return new FullLandConfig(activity,verifyHelper);
            case DIALOG_PORT:
                return new DialogPortConfig(activity,verifyHelper);
            case DIALOG_LAND:
                return new DialogLandConfig(activity,verifyHelper);
            case DIALOG_BOTTOM:
                return new DialogBottomConfig(activity,verifyHelper);
            case CUSTOM_VIEW:
                return new CustomViewConfig(activity, verifyHelper);
            case CUSTOM_XML:
                return new SwitchLoginConfig(activity, verifyHelper);
            case CUSTOM_XML1:
                return new BindPhoneConfig(activity,verifyHelper);
            default:
                return null;
        }
    }
    /**
     * Builds a label that wraps its width, is 50 dp tall, sits below a top margin given in dp and
     * is centred horizontally. The caller must add it to a RelativeLayout for these rules to take
     * effect.
     */
    protected View createSwitchLabel(int topMarginDp) {
        TextView switchPageLabel = new TextView(appContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(appContext, 50));
        params.setMargins(0, ScreenUtils.dp2px(appContext, topMarginDp), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchPageLabel.setText(R.string.switch_msg);
        switchPageLabel.setTextColor(Color.BLACK);
        switchPageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchPageLabel.setLayoutParams(params);
        return switchPageLabel;
    }

    /**
     * A flag of 3 is replaced by the activity's requested orientation. A landscape flag then
     * forces rotation 90 and a portrait flag forces rotation 180, while any other flag keeps the
     * display's real rotation. For 90 or 270 the sizes swap, so a screen reported as 360 dp wide
     * and 640 dp high, read under a landscape flag, gives displayWidth 640 and displayHeight 360.
     */
    protected void updateDimensions(int screenOrientationFlag) {
        int screenHeight = ScreenUtils.px2dp(appContext, ScreenUtils.getScreenHeight(appContext));
        int screenWidth = ScreenUtils.px2dp(appContext, ScreenUtils.getScreenWidth(appContext));
        int displayOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (screenOrientationFlag == 3) {
            screenOrientationFlag = activity.getRequestedOrientation();
        }
        switch (screenOrientationFlag) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                displayOrientation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                displayOrientation = Surface.ROTATION_180;
                break;
            default:
                break;
        }
        switch (displayOrientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                displayWidth = screenWidth;
                displayHeight = screenHeight;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                displayWidth = screenHeight;
                displayHeight = screenWidth;
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void release() {

        // Undoes what the applyConfig methods register on the shared helper: both listeners are
        // set to null, and both the custom-view and the XML registrations are removed.
        verifyHelper.setAuthListener(null);
        verifyHelper.setUIClickListener(null);

        verifyHelper.removeAuthRegisterViewConfig();
        verifyHelper.removeAuthRegisterXmlConfig();
    }

}
