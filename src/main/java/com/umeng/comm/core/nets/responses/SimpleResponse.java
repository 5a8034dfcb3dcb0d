package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/** Raw answer: callers read mJsonObject's keys. */
public class SimpleResponse extends Response {
    public SimpleResponse(JSONObject json) {
        super(json);
    }
}
