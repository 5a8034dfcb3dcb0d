package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.constants.Constants;

import org.json.JSONObject;

/** New access token, "access_token"; it becomes the token of later requests. */
public class AccessTokenResponse extends AbsResponse<String> {

    public AccessTokenResponse(JSONObject json) {
        super(json);
        result = json == null ? null : json.optString("access_token", null);
        if (errCode == 0 && result != null) {
            Constants.REQUEST_ACCESS_TOKEN = result;
        }
    }
}
