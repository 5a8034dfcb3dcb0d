/*
 * Fills a MessageCount from the total and notice counters of the result object.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.MessageCount;

import org.json.JSONObject;

/** Unread counters ("result": {"total", "notice"}). */
public class MessageCountResponse extends AbsResponse<MessageCount> {
    public MessageCountResponse(JSONObject json) {
        super(json);
        // Made first, so result is never null, even when the answer has no result object.
        result = new MessageCount();
        JSONObject obj = resultObject(json);
        if (obj != null) {
            // optInt gives 0 for an absent or non-numeric counter.
            result.unReadTotal = obj.optInt("total");
            result.unReadNotice = obj.optInt("notice");
        }
    }
}
