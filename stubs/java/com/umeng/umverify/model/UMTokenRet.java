// Stand-in for the Umeng one-click login SDK (not served by any registry): a token request result.
package com.umeng.umverify.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UMTokenRet {

    private String code;
    private String msg;
    private String token;

    public static UMTokenRet fromJson(String json) {
        UMTokenRet ret = new UMTokenRet();
        try {
            JSONObject obj = new JSONObject(json);
            ret.code = obj.optString("code", null);
            ret.msg = obj.optString("msg", null);
            ret.token = obj.optString("token", null);
        } catch (JSONException e) {
            return null;
        }
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
