/*
 * loginSuccess updates three things in one call: the config's logged-in user, the global request
 * access token, and a private preferences file with id, token, source name and a JSON copy of the
 * user. loadUser rebuilds a CommUser from that JSON copy, so it returns something only after a
 * loginSuccess has been saved. clearUser empties the file but leaves the config and the token
 * constant as they are.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.constants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the logged-in community user: in {@link CommConfig} and in the preferences
 * "umeng_comm_user_info" (id, token, source and the user's JSON), so it survives a restart.
 */
public final class LoginHelper {

    static final String PREF_NAME = "umeng_comm_user_info";

    private LoginHelper() {
    }

    public static void loginSuccess(Context context, CommUser user, Source source) {
        // A null user changes nothing, so the previous login state stays in place.
        if (user == null) {
            return;
        }
        // A null source keeps whatever source the user object already carries.
        if (source != null) {
            user.source = source;
        }
        CommConfig.getConfig().loginedUser = user;
        // A null token is stored as "" so the global token is never null.
        Constants.REQUEST_ACCESS_TOKEN = user.token == null ? "" : user.token;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString("id", user.id);
        editor.putString("token", user.token);
        editor.putString("source", user.source == null ? "" : user.source.name());
        editor.putString("user", toJson(user).toString());
        // apply saves in the background; the in-memory config and token are already set before
        // this point.
        editor.apply();
    }

    /** The user kept by loginSuccess, or null. */
    static CommUser loadUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = sp.getString("user", "");
        // The "" default means nothing was saved, or the file was cleared.
        if (json.length() == 0) {
            return null;
        }
        try {
            return new CommUser(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    static void clearUser(Context context) {
        // clear removes every key of this file, not only the JSON copy.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private static JSONObject toJson(CommUser user) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", user.id);
            json.put("token", user.token);
            json.put("name", user.name);
            json.put("nickName", user.nickName);
            json.put("icon_url", user.iconUrl);
            // Gender is written as 1 for MALE and 0 for every other value, including null.
            json.put("gender", user.gender == CommUser.Gender.MALE ? 1 : 0);
            json.put("age", user.age);
            json.put("source", user.source == null ? "" : user.source.name());
            json.put("source_uid", user.sourceUid);
            json.put("status", user.status);
            json.put("seq", user.seq);
            json.put("level", user.level);
            json.put("level_title", user.levelTitle);
            json.put("score", user.score);
            json.put("point", user.point);
            json.put("cur_currency", user.currency);
            json.put("lock_currency", user.lock_currency);
            json.put("custom", user.customField);
            // Permission is written as its ordinal, and null is written as 0. An ordinal of 2
            // writes 2, while null and the first constant both write 0.
            json.put("atype", user.permisson == null ? 0 : user.permisson.ordinal());
            json.put("phoneNumber", user.phoneNumber);
            json.put("unionId", user.unionId);
            json.put("vipRoleId", user.vipRoleId);
            json.put("vipRoleName", user.vipRoleName);
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned, and loginSuccess saves
            // it as it is.
            e.printStackTrace();
        }
        return json;
    }
}
