package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/** New icon url of the user, "result": {"icon_url"}. */
public class PortraitUploadResponse extends AbsResponse<String> {

    public PortraitUploadResponse(JSONObject json) {
        super(json);
        JSONObject obj = resultObject(json);
        result = obj == null ? null : obj.optString("icon_url", null);
    }
}
