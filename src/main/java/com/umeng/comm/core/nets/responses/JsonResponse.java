package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

import java.util.List;

/** Raw answer: callers read mJsonObject's keys; result = the "items" objects. */
public class JsonResponse extends AbsResponse<List<JSONObject>> {
    public JsonResponse(JSONObject json) {
        super(json);
        result = items(json);
    }
}
