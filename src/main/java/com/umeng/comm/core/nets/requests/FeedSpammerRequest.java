/*
 * Builds a POST to v2/spammer/feed with the feed id as body param target_id, so the id travels in
 * the request body, not the query.
 */
package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/** Reports a feed as spam (target_id = the feed). */
public class FeedSpammerRequest extends Request<SimpleResponse> {
    public FeedSpammerRequest(String feedId, FetchListener<SimpleResponse> listener) {
        super(HttpType.POST, "v2/spammer/feed", listener);
        addBodyParams("target_id", feedId);
    }
}
