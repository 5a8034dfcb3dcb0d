package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommConfig;

import org.json.JSONObject;

/**
 * Community settings after login, under "result": "upload_policy" and the unread counters
 * "msg_total" / "msg_notice"; they are put into {@link CommConfig}.
 */
public class ConfigResponse extends AbsResponse<JSONObject> {

    public ConfigResponse(JSONObject json) {
        super(json);
        result = resultObject(json);
        if (errCode == 0 && result != null) {
            CommConfig config = CommConfig.getConfig();
            if (result.has("upload_policy")) {
                CommConfig.setUploadPolicy(result.optInt("upload_policy"));
            }
            config.mMessageCount.unReadTotal = result.optInt("msg_total");
            config.mMessageCount.unReadNotice = result.optInt("msg_notice");
        }
    }
}
