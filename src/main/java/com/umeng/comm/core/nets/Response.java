package com.umeng.comm.core.nets;

import org.json.JSONObject;

/**
 * A server answer: err_code (0 = success) and err_msg of the JSON body. No body (no answer, or
 * not HTTP 200) gives err_code -1.
 */
public class Response {

    public int errCode;
    public String errMsg = "";
    public JSONObject mJsonObject;

    public Response(JSONObject json) {
        mJsonObject = json;
        if (json == null) {
            errCode = -1;
            return;
        }
        errCode = json.optInt("err_code", 0);
        errMsg = json.optString("err_msg", "");
    }

    @Override
    public String toString() {
        return String.valueOf(mJsonObject);
    }
}
