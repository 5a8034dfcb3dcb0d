/*
 * Reads the token out of the result object; getToken returns it.
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/** Upload token, "result": {"token"}. */
public class TokenResponse extends AbsResponse<String> {

    public TokenResponse(JSONObject json) {
        super(json);
        JSONObject obj = resultObject(json);
        // The null default makes a missing token null rather than the empty string.
        result = obj == null ? null : obj.optString("token", null);
    }

    public String getToken() {
        return result;
    }
}
