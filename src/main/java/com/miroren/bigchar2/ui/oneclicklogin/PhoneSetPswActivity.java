/*
 * Lets a logged-in user set a login password for the first time. start records the caller's
 * context and opens the screen, and onCreate clears the dark status-bar flag and binds the views.
 * The submit button reads both fields and passes them to submitPassword. submitPassword checks
 * length and match locally, then posts the password with the logged-in user's id to the community
 * SDK. On success it stores a saved-password marker, shows the server's message and closes.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarex.util.ToastUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.common.ui.activities.BaseActivity;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充设置登录密码
 */
public class PhoneSetPswActivity extends BaseActivity {
    LinearLayout backButton;
    EditText passwordInput;
    EditText confirmPasswordInput;
    TextView submitButton;
    protected CommunitySDK communitySDK;
    private int counter=0;
    protected static Context appContext;

    /**
     * Returns true only when both reflected fields exist and the flags were written back; on
     * windows without them every exception is swallowed and false is returned.
     */
    public static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Sets or clears only the dark-icon bit and keeps the other bits in the flag
                    // word.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static void start(Context context) {
        // Overwrites the shared static context for every instance, using the caller's context.
        appContext = context;
        Intent intent = new Intent(context, PhoneSetPswActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false clears the dark-icon bit.
        setMeizuStatusBarDark(getWindow(), false);
        communitySDK = CommunityFactory.getCommSDK(getApplicationContext());
        setContentView(R.layout.gaolat_phone_set_password);
        bindViews();
    }
    public void bindViews(){
        backButton=findViewById(R.id.backBtn);
        confirmPasswordInput=findViewById(R.id.loginAffirmPassword);
        passwordInput=findViewById(R.id.loginPassword);
        submitButton=findViewById(R.id.submitPsw);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finishAfterTransition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns a null Editable into the text "null" rather than throwing.
                String password=String.valueOf(passwordInput.getText());
                String confirmPassword=String.valueOf(confirmPasswordInput.getText());
                submitPassword(password,confirmPassword);
            }
        });
    }

    public void submitPassword(String password, String confirmPassword){
        JSONObject params = new JSONObject();
        // Accepts 6 to 10 characters inclusive, checked before the match test; for example "12345"
        // is rejected for length even when both fields agree.
        if (password.length()<6||password.length()>10) {
            ToastUtils.showShort(this,"密码长度错误，须6到10位！");
           return;
        }
        if (!password.equals(confirmPassword)){
            ToastUtils.showShort(this,"输入两次密码不一致！");
            return;
        }

        // Requires a user already logged in through the SDK config, because the server call
        // identifies the account by this id.
        String id=CommConfig.getConfig().loginedUser.id;
        try {
            params.put("password", password);
            params.put("userId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        communitySDK.firstSetPassword(PhoneSetPswActivity.this, params, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onStart() {
                CommonUtils2.showProgressDialog(
                        PhoneSetPswActivity.this,
                        getString(R.string.ssdk_instapaper_submiting),
                        "请稍候。。。");
            }

            @Override
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            public void onComplete(JsonResponse response) {
                String res=response.toString();
                CommonUtils2.dismissProgress();
                // When this returns true the response is treated as an error and the screen stays
                // open so the user can retry.
                if (NetworkUtils.handleResponseCheck(response)) {
                    return;
                }
                try {
                    JSONObject obj = response.mJsonObject;
                    // The "data" member is read as a string and parsed again as JSON; if it or its
                    // "message" is missing, the exception is only printed and the activity stays
                    // open.
                    JSONObject data=new JSONObject(obj.getString("data"));
                    SharedPreferences.Editor editor= LingLingApplication.getInstance().getSharedPrefs().edit();
                    // Stores only the marker that a password now exists, not the password itself.
                    editor.putString("loginpassword",LoginHelper2.SAVED_PASSWORD_MARK);
                    editor.commit();
                    ToastUtils.showLong(PhoneSetPswActivity.this,data.getString("message"));
                    finish();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

}
