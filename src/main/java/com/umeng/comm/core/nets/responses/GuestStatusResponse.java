/*
 * Exposes the answer's result object unparsed, assigning it only when resultObject returns one;
 * otherwise result keeps its inherited value.
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

public class GuestStatusResponse extends AbsResponse<JSONObject> {
    public GuestStatusResponse(JSONObject json) {
        super(json);
        JSONObject obj = resultObject(json);
        if (obj != null) {
            result = obj;
        }
    }
}
