/*
 * Passes the answer's result object through unparsed, assigning it only when resultObject returns
 * one.
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

public class StatusResponse extends AbsResponse<JSONObject> {
    public StatusResponse(JSONObject json) {
        super(json);
        JSONObject obj = resultObject(json);
        if (obj != null) {
            result = obj;
        }
    }
}
