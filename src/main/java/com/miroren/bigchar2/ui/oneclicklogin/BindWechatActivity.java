/*
 * Screen that asks the user to bind a WeChat account. Its button sends the local broadcast
 * "umeng.community.go.bind.wechat" and sets a shared constant. The outcome arrives as the local
 * broadcasts "binding", "binding_complete" and "binding_error", which show a progress dialog, show
 * a success toast and close, or just close. The three receivers are registered in onCreate and
 * unregistered in onDestroy on the same application-wide LocalBroadcastManager. start keeps the
 * caller's context in a static field before launching the screen.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.util.CommonUtils2;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;

public class BindWechatActivity extends Activity {

    /**
     * Written by start with whatever context the caller passed.
     */
    protected static Context sContext;

    private IWXAPI wxApi;

    private TextView bindWechatButton;

    LinearLayout backButton;

    /**
     * Passed as the alpha argument to StatusBarUtil.setColor in onCreate.
     */
    private int statusBarAlpha = 0;

    /**
     * On "binding", shows a progress dialog owned by this activity; the complete and error
     * receivers dismiss it.
     */
    private BroadcastReceiver bindingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonUtils2.showProgressDialog(BindWechatActivity.this,
                    BindWechatActivity.this.getString(R.string.ssdk_instapaper_binding),
                    "请稍候。。。");
        }
    };

    /**
     * On success, the progress dialog is dismissed before the toast and finish, so it does not
     * outlive the activity.
     */
    private BroadcastReceiver bindingCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonUtils2.dismissProgress();
            Toast.makeText(BindWechatActivity.this, "绑定微信成功！", Toast.LENGTH_LONG).show();
            BindWechatActivity.this.finish();
        }
    };


    /**
     * On error, the dialog is dismissed and the screen closes without any message.
     */
    private BroadcastReceiver bindingErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 退出loading
            CommonUtils2.dismissProgress();
            BindWechatActivity.this.finish();
        }
    };

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.backBtn);
        bindWechatButton = (TextView) findViewById(R.id.goto_bind_wechat);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindWechatActivity.this.finish();
            }
        });
        bindWechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // This action string must match the receiver on the sending side; this screen only
                // listens for the three result actions.
                intent.setAction("umeng.community.go.bind.wechat");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                // LocalBroadcastManager.sendBroadcast dispatches later on the main looper, so
                // receivers of the broadcast above run after this assignment and see the new
                // value.
                Constants.WECHAT_AUTION_USE = "use_binding";
            }
        });
    }

    private void registerReceivers() {
        IntentFilter bindingFilter = new IntentFilter();
        bindingFilter.addAction("binding");
        // Registration goes through the application context's LocalBroadcastManager; onDestroy
        // must unregister on the same instance.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(bindingReceiver, bindingFilter);

        IntentFilter bindingCompleteFilter = new IntentFilter();
        bindingCompleteFilter.addAction("binding_complete");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(bindingCompleteReceiver, bindingCompleteFilter);

        IntentFilter bindingErrorFilter = new IntentFilter();
        bindingErrorFilter.addAction("binding_error");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(bindingErrorReceiver, bindingErrorFilter);

    }

    public static void start(Context context) {
        sContext = context;
        Intent intent = new Intent(context, BindWechatActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置状态栏字体颜色 白色/黑色
     *
     * @param dark 黑色
     */
    public void setLightStatusBar(boolean dark) {
        // setSystemUiVisibility replaces all flags. The light flag makes status bar icons dark for
        // the white bar set in onCreate, and the other branch clears every flag.
        if (dark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default bar.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            setLightStatusBar(true);
            StatusBarUtil.setColor(this, Color.WHITE, statusBarAlpha);
        }

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The layout is looked up by name through ResFinder rather than through the R class.
        setContentView(ResFinder.getLayout("gaolat_bind_wechat"));
        registerReceivers();
        initViews();
    }


    @Override
    public void onDestroy() {
        // Each of the three receivers must be unregistered, or LocalBroadcastManager keeps a
        // reference to this finished activity.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(bindingReceiver);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(bindingCompleteReceiver);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(bindingErrorReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
