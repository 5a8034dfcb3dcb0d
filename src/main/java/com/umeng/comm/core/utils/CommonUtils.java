package com.umeng.comm.core.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

/** Login state and small helpers of the community screens. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The logged-in user, restored from the preferences after a restart. */
    public static CommUser getLoginUser(Context context) {
        CommUser user = CommConfig.getConfig().loginedUser;
        if ((user == null || TextUtils.isEmpty(user.id)) && context != null) {
            CommUser saved = LoginHelper.loadUser(context);
            if (saved != null && !TextUtils.isEmpty(saved.id)) {
                CommConfig.getConfig().loginedUser = saved;
                if (TextUtils.isEmpty(Constants.REQUEST_ACCESS_TOKEN)) {
                    Constants.REQUEST_ACCESS_TOKEN = saved.token;
                }
                user = saved;
            }
        }
        return user;
    }

    public static boolean isLogin(Context context) {
        CommUser user = getLoginUser(context);
        return user != null && !TextUtils.isEmpty(user.id);
    }

    public static boolean isMyself(CommUser user) {
        CommUser me = getLoginUser(ResFinder.getApplicationContext());
        return user != null && me != null && !TextUtils.isEmpty(me.id) && me.id.equals(user.id);
    }

    /** Forgets the logged-in user. */
    public static void logout() {
        CommConfig.getConfig().loginedUser = new CommUser();
        Constants.REQUEST_ACCESS_TOKEN = "";
        Context context = ResFinder.getApplicationContext();
        if (context != null) {
            LoginHelper.clearUser(context);
        }
    }

    /**
     * Gives the listener a LoginResponse of the logged-in user (err_code 0); logs in first when
     * nobody is logged in, and then passes on the login's code.
     */
    public static void checkLoginAndFireCallback(Context context,
            final Listeners.SimpleFetchListener<LoginResponse> listener) {
        if (isLogin(context)) {
            listener.onComplete(loginResponse(0, getLoginUser(context)));
            return;
        }
        CommunitySDKImpl.getInstance().login(context, new LoginListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                listener.onComplete(loginResponse(stCode, userInfo));
            }
        });
    }

    private static LoginResponse loginResponse(int code, CommUser user) {
        JSONObject json = new JSONObject();
        try {
            json.put("err_code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginResponse response = new LoginResponse(json);
        response.result = user;
        return response;
    }

    /** True when another user than the one kept on this device logs in. */
    public static boolean isCleanCacheData(Context context, CommUser newUser) {
        CommUser saved = LoginHelper.loadUser(context);
        return saved != null && newUser != null && !TextUtils.isEmpty(saved.id)
                && !saved.id.equals(newUser.id);
    }

    /** Drops the kept user and the local cache of feeds and users. */
    public static void cleanCurrentUserCache(Context context) {
        LoginHelper.clearUser(context);
        DatabaseAPI.getInstance().clear();
    }

    /** Makes sure the SDK has the application context. */
    public static void injectComponentImpl(Context context) {
        ResFinder.initContext(context);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A count for display: above 9999 it shows as "9999+". */
    public static String getLimitedCount(int count) {
        return count > 9999 ? "9999+" : String.valueOf(count);
    }

    /** Metres below 1000, else kilometres with one decimal. */
    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000f);
    }

    /** A unique upload name for an image path. */
    public static String genImageName(String path) {
        return Md5Helper.toMD5(path + System.currentTimeMillis()) + ".jpg";
    }

    /**
     * The url of an in-app web page with the app's query: client, versionCode and, for a
     * logged-in user, userId and access_token; "" for an empty url.
     */
    public static String makeUrl(String url, int versionCode, Object json, Context context) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("client", "app");
        builder.appendQueryParameter("versionCode", String.valueOf(versionCode));
        builder.appendQueryParameter("lottery", Constants.LOTTERY);
        if (isLogin(context)) {
            builder.appendQueryParameter("userId", getLoginUser(context).id);
            builder.appendQueryParameter("access_token", Constants.REQUEST_ACCESS_TOKEN);
        }
        return builder.build().toString();
    }

    public static void runOnUIThread(Activity activity, Runnable runnable) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
