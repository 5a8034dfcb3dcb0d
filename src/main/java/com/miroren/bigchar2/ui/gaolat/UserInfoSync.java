/*
 * Uploads the logged-in community user's name, avatar and ids to a lottery server, with a
 * SharedPreferences flag recording whether an upload succeeded. syncUserInfo acts only when the
 * user is logged in and the flag is unset. fetchUserProfile2 uploads at once when the user has a
 * name; otherwise it fetches the profile first, copies its name and icon into the logged-in user,
 * uploads it and saves it to the local database. uploadUserInfo stores the server's success value
 * as the flag, so after a failed upload a later syncUserInfo tries again.
 */
package com.miroren.bigchar2.ui.gaolat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.community.CommunityHelper;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.util.AppUtils2;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;

import org.json.JSONObject;

public class UserInfoSync {

    private static final String KEY_UPDATE_LUNDAO_USERINFO = "update_lundao_userinfo";
    public static void syncUserInfo(Context context) {
        if (CommonUtils.isLogin(context)) {
            if (!isUserInfoUpdated()) {
                CommUser commUser = CommConfig.getConfig().loginedUser;
                fetchUserProfile2(commUser, context);
            }
        }
    }

    public static boolean isUserInfoUpdated() {
        SharedPreferences sharedPrefs = LingLingApplication.getInstance().getSharedPrefs();
        // Defaults to false when the key was never written, so a first run syncs.
        return sharedPrefs.getBoolean(KEY_UPDATE_LUNDAO_USERINFO, false);
    }

    public static void setUserInfoUpdated(boolean isUpdated) {
        SharedPreferences sharedPrefs = LingLingApplication.getInstance().getSharedPrefs();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(KEY_UPDATE_LUNDAO_USERINFO, isUpdated);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static void fetchUserProfile2(final CommUser commUser, Context context) {
        if (commUser != null) {
            // Without a name, load the profile first and upload the fetched data
            if (TextUtils.isEmpty(commUser.name)) {
                CommunityHelper.getCommunitySDK(context).fetchUserProfile(commUser.id, new Listeners.FetchListener<ProfileResponse>() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onComplete(ProfileResponse response) {
                        // A true result ends the callback, so nothing is uploaded or saved.
                        if (NetworkUtils.handleResponseAll(response)) {
                            return;
                        }

                        CommUser commUser2 = response.result;
                        // An empty id skips the upload, but the fetched profile is still saved to
                        // the database.
                        if (!TextUtils.isEmpty(commUser2.id)) {
                            commUser.name = commUser2.name;
                            commUser.iconUrl = commUser2.iconUrl;
                            uploadUserInfo(commUser2);
                        }
                        DatabaseAPI.getInstance().getUserDBAPI().saveUserInfoToDB(commUser2);
                    }
                });
            } else {
                uploadUserInfo(commUser);
            }
        }
    }

    /**
     * Returns early on an empty name without touching the flag. execute returns the response body
     * on the calling thread. Any failure, including a body without a boolean success, is printed
     * and leaves the flag unchanged.
     */
    public static void uploadUserInfo(CommUser commUser) {
        try {
            if (TextUtils.isEmpty(commUser.name)) {return;}
            String url = LotteryConfig.buildBaseUrl("/updateLundaouserInfo");
            String res = AppUtils2.createDefaultHelper().setUrl(url)
                    .addParam("userid", String.valueOf(commUser.sourceUid))
                    .addParam("username", commUser.name)
                    .addParam("lundaoid", String.valueOf(commUser.id))
                    .addParam("url", commUser.iconUrl).execute();
            JSONObject obj = new JSONObject(res);
            boolean isSuccess = obj.getBoolean("success");
            setUserInfoUpdated(isSuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
