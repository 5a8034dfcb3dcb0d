/*
 * Light base activity for screens that only need the skin theme, quick toasts and a time string.
 * onCreate applies the SkinManager theme and reports app start to the push SDK. onResume records
 * the screen on the application object. Two shared tip texts cover waiting for a network reply and
 * a failed exchange.
 */
package com.miroren.bigchar2.uibase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.util.SkinManager;
import com.umeng.message.PushAgent;

import java.util.Calendar;

/*
BaseToastActivity 抛Toast的基类
 */
@SuppressLint("ShowToast")
public abstract class BaseToastActivity extends Activity {
    /**
     * Waiting and failure tips shared by subclasses that talk to the network.
     */
    public static final String WAITING_TIP = "请稍后，正在通信……";
    public static final String NETWORK_ERROR_TIP="对不起，通信失败！";
    int themeId;

    /**
     * "hh" gives a 12-hour hour with no AM/PM, so 14:05:09 becomes "02:05:09".
     */
    public static String currentTime(){
        CharSequence s = DateFormat.format("hh:mm:ss", Calendar.getInstance());
        return s.toString();
    }

    /**
     * Goes through finish(), so a subclass override of finish also applies here.
     */
    public void closeActivity() {
        finish();
    }
    //显示长toast
    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate, before any layout is set by a subclass.
        SkinManager skinManager = new SkinManager(this);
        themeId = skinManager.getCurrentThemeRes();
        this.setTheme(themeId);
        //umeng push
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Reports an app start to the push SDK each time such a screen is created.
        mPushAgent.onAppStart();
    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen on the application object each time it comes to the front.
        LingLingApplication.setCurrentActivity(this);
    }
}
