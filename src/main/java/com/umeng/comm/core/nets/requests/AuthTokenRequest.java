/*
 * Builds an encrypted token request whose method and endpoint come from the caller. prepareParams
 * packs the user's source id and source, optional username rules, a nested user_info object and a
 * nested score_info object into JSON, together with the app key and a timestamp. It AES-encrypts
 * the result and sends it as "encrypted_data". mRule, mUserNameLenRule and the password are read
 * only inside prepareParams, so callers must set them before the params are prepared.
 */
package com.umeng.comm.core.nets.requests;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.uitls.AESException;
import com.umeng.comm.core.nets.uitls.AESUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.Md5Helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于向友盟网络请求token
 */
public class AuthTokenRequest extends Request<LoginResponse> {

    /**
     * This is the user whose identity and profile fill the payload; if it is null, the JSON holds
     * only ak and time_stamp.
     */
    private CommUser mUser;
    private String passWord;
    /**
     * These fields are public and set directly by callers; a null or DEFAULT value keeps "name_p"
     * or "name_l" out of the payload.
     */
    public CommUser.USERNAME_RULE mRule;
    public CommUser.USERNAME_LEN_RULE mUserNameLenRule;

    /**
     * @param user
     * @param httpType
     * @param uri
     * @param listener
     */
    public AuthTokenRequest(CommUser user, HttpType httpType, String uri,
                            Listeners.FetchListener<LoginResponse> listener) {
        super(httpType, uri, listener);
        mUser = user;
    }

    @Override
    protected void prepareParams() {
        super.prepareParams();

        try {

            JSONObject jsonObject = new JSONObject();
            if (mUser != null) {
                jsonObject.put("source_uid", mUser.id);
                jsonObject.put("source", mUser.source);
                // The union id is attached only for WEIXIN sources, and only when the static
                // Constants.WX_UID is non-empty.
                if (mUser.source == Source.WEIXIN && !TextUtils.isEmpty(Constants.WX_UID)) {
                    jsonObject.put("wxunionid", Constants.WX_UID);
                }
                if (mRule != null && mRule != CommUser.USERNAME_RULE.DEFAULT) {
                    jsonObject.put("name_p", mRule.toString());
                }
                if (mUserNameLenRule != null && mUserNameLenRule != CommUser.USERNAME_LEN_RULE.DEFAULT) {
                    jsonObject.put("name_l", mUserNameLenRule.toString());
                }

                JSONObject userInfo = new JSONObject();
                if (!TextUtils.isEmpty(mUser.name)) {
                    userInfo.put("name", mUser.name);
                }
                if (!TextUtils.isEmpty(passWord)) {
                    // The password is placed in the payload only as its MD5 hash, and it is
                    // skipped when null or empty.
                    userInfo.put("password", Md5Helper.toMD5(passWord));
                }
                if (!TextUtils.isEmpty(mUser.iconUrl)) {
                    userInfo.put("icon_url", mUser.iconUrl);
                }
                if (!TextUtils.isEmpty(mUser.customField)) {
                    userInfo.put("custom", mUser.customField);
                }
                // Gender is mapped to 1 for MALE and to 0 for every other value, including null.
                userInfo.put("gender", mUser.gender == CommUser.Gender.MALE ? 1 : 0);
                userInfo.put("age", mUser.age);
                jsonObject.put("user_info", userInfo);
                JSONObject scoreInfo = new JSONObject();
                scoreInfo.put("score", mUser.score);
                scoreInfo.put("level", mUser.level);
                scoreInfo.put("level_title", mUser.levelTitle);
                jsonObject.put("score_info", scoreInfo);
            }
            jsonObject.put("ak", Constants.UMENG_APPKEY);
            // The timestamp is in milliseconds and is taken when the params are prepared, not when
            // the request is constructed.
            jsonObject.put("time_stamp", System.currentTimeMillis());
            mParams.addBodyParam("encrypted_data",AESUtils.getEncryptedMap(jsonObject.toString()) )  ;
        }catch (AESException ex)
        {
            // Either failure is only logged, and no "encrypted_data" body parameter is added.
            Log.e("UMERROR", "##data is null\n" + ex.getMessage());
        }
        catch (JSONException e) {
            Log.e("UMERROR", e.toString());
        }

    }

    /**
     * This takes effect only if called before prepareParams runs.
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
