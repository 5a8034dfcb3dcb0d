/*
 * Parses the logged-in user from the answer's result object with jsonToCommUser; without such an
 * object result is not set here.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.JsonObjectUtils;

import org.json.JSONObject;

public class LoginResponse extends AbsResponse<CommUser> {
    public LoginResponse(JSONObject json) {
        super(json);
        JSONObject obj = resultObject(json);
        if (obj != null) {
            result = JsonObjectUtils.jsonToCommUser(obj);
        }
    }
}
