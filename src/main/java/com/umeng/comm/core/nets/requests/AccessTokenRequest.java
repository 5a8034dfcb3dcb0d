/*
 * Builds the body of a POST to the user-token endpoint. prepareParams reads a stored user id from
 * private shared preferences and puts it into a JSON object with the app key. It sends that JSON
 * only in AES-encrypted form, as the single body parameter "encrypted_data".
 */
package com.umeng.comm.core.nets.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.AccessTokenResponse;
import com.umeng.comm.core.nets.uitls.AESException;
import com.umeng.comm.core.nets.uitls.AESUtils;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取access token
 */
public class AccessTokenRequest extends Request {

    /**
     * @param listener
     */
    public AccessTokenRequest(Listeners.SimpleFetchListener<AccessTokenResponse> listener) {
        super(HttpType.POST, "v2/user/token", listener);
    }

    @Override
    protected void prepareParams() {
        super.prepareParams();
        // A JSON or encryption failure is only logged, and in that case prepareParams returns
        // without adding "encrypted_data".
        try {

            JSONObject jsonObject = new JSONObject();
            Context context = DeviceUtils.getContext();
            SharedPreferences sp = context.getSharedPreferences("umeng_comm_user_info",
                    Context.MODE_PRIVATE);
            String uid = sp.getString("id", "");
            // A missing preference falls back to "", and an empty id leaves "uid" out of the
            // payload instead of sending it blank.
            if (!TextUtils.isEmpty(uid)) {
                jsonObject.put("uid", uid);
            }

            Log.e("xxxxxx2", "jsonObject.toString()=" + jsonObject.toString());

            jsonObject.put("ak", Constants.UMENG_APPKEY);
            // The whole serialized object, uid and ak together, is encrypted, so neither value
            // appears as a separate plain body parameter.
            mParams.addBodyParam("encrypted_data",AESUtils.getEncryptedMap(jsonObject.toString()) )  ;
        } catch (JSONException e) {
            Log.e("um error", e.toString());
        } catch (AESException e) {
            Log.e("um error", e.toString());
        }
    }
}
