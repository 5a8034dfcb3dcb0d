/*
 * Passes the answer's result object through unparsed; when resultObject finds none, result is left
 * as it was.
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

public class ForbidResponse extends AbsResponse<JSONObject> {
    public ForbidResponse(JSONObject json) {
        super(json);
        JSONObject obj = resultObject(json);
        if (obj != null) {
            result = obj;
        }
    }
}
