/*
 * Passes the answer's result object through as the result, assigning it only when resultObject
 * returns one.
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

public class MessageChatResponse extends AbsResponse<JSONObject> {
    public MessageChatResponse(JSONObject json) {
        super(json);
        JSONObject obj = resultObject(json);
        if (obj != null) {
            result = obj;
        }
    }
}
