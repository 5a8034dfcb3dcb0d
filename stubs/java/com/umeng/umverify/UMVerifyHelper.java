// Stand-in for the Umeng one-click login SDK (not served by any registry). The carrier's number check is
// not reachable here, so a token request always fails with code 600011 ("token failed"), never with the
// cancel code 700000: the app then falls back to its other logins. No login page is shown.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UMVerifyHelper {

    public static final String CODE_GET_TOKEN_FAIL = "600011";

    private static UMVerifyHelper instance;

    private UMTokenResultListener tokenListener;
    private UMAuthUIControlClickListener uiClickListener;
    private String authSDKInfo;
    private UMAuthUIConfig uiConfig;
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        tokenListener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
        // Only XML configs are ever added; there are no view configs to remove.
    }

    public void getLoginToken(Context context, int timeoutMs) {
        final UMTokenResultListener listener = tokenListener;
        if (listener == null) {
            return;
        }
        final String ret;
        try {
            ret = new JSONObject().put("code", CODE_GET_TOKEN_FAIL)
                    .put("msg", "one-click login is not available").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(ret);
            }
        });
    }

    public void quitLoginPage() {
        // No login page is ever shown.
    }

    public void hideLoginLoading() {
        // No loading view is ever shown.
    }
}
