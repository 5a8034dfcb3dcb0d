/*
 * Sends a login for one user to "v2/user/" as plain, unencrypted body params. These are the source
 * uid and source, optional name rules, and user_info and score_info as JSON strings. The public
 * rule fields are read inside prepareParams, so callers set them before the request is prepared.
 * prepareParams is final, so subclasses cannot change this payload.
 */
package com.umeng.comm.core.nets.requests;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.LoginResponse;

import org.json.JSONObject;

/**
 * 需要登录时，向友盟发送用户登录请求
 */
public class LoginRequest extends Request<LoginResponse> {

    /**
     * This must be non-null, because prepareParams reads its fields unconditionally.
     */
    CommUser mUser;
    public CommUser.USERNAME_RULE mRule;
    public CommUser.USERNAME_LEN_RULE mUserNameLenRule;

    /**
     * @param user
     * @param listener
     */
    public LoginRequest(CommUser user, Listeners.FetchListener<LoginResponse> listener) {
        super(HttpType.POST, "v2/user/", listener);
        mUser = user;
    }

    @Override
    protected final void prepareParams() {
        mParams.addBodyParam("source_uid", mUser.id);
        mParams.addBodyParam("source", mUser.source);
        // A null or DEFAULT rule is not sent; any other value is sent as its toString form.
        if (mRule != null && mRule != CommUser.USERNAME_RULE.DEFAULT) {
            mParams.addBodyParam("name_p", mRule.toString());
        }
        if (mUserNameLenRule != null && mUserNameLenRule != CommUser.USERNAME_LEN_RULE.DEFAULT) {
            mParams.addBodyParam("name_l", mUserNameLenRule.toString());
        }
        JSONObject userInfo = new JSONObject();
        try {
            // Empty name, icon URL and custom field are left out of user_info rather than sent
            // blank.
            if (!TextUtils.isEmpty(mUser.name)) {
                userInfo.put("name", mUser.name);
            }
            if (!TextUtils.isEmpty(mUser.iconUrl)) {
                userInfo.put("icon_url", mUser.iconUrl);
            }
            if (!TextUtils.isEmpty(mUser.customField)) {
                userInfo.put("custom", mUser.customField);
            }
            // MALE maps to 1, and every other gender, including null, maps to 0.
            userInfo.put("gender", mUser.gender == CommUser.Gender.MALE ? 1 : 0);
            userInfo.put("age", mUser.age);
            // user_info is added as one serialized JSON string parameter, not as separate fields.
            mParams.addBodyParam("user_info", userInfo.toString());

            JSONObject scoreInfo = new JSONObject();
            // score, level and level_title are always included, whatever their values.
            scoreInfo.put("score", mUser.score);
            scoreInfo.put("level", mUser.level);
            scoreInfo.put("level_title", mUser.levelTitle);
            mParams.addBodyParam("score_info", scoreInfo.toString());
        } catch (Exception e) {

        }
    }
}
