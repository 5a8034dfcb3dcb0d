package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/** Count of feeds not yet read ("result": {"count": n}). */
public class UnreadFeedCountResponse extends AbsResponse<Integer> {
    public UnreadFeedCountResponse(JSONObject json) {
        super(json);
        JSONObject obj = resultObject(json);
        result = obj == null ? 0 : obj.optInt("count");
    }
}
