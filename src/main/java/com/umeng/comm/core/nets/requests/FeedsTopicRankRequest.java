package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsResponse;

/** Hottest feeds of a topic over the last days. */
public class FeedsTopicRankRequest extends Request<FeedsResponse> {
    public FeedsTopicRankRequest(FetchListener<FeedsResponse> listener) {
        super(HttpType.GET, "v2/topic/hot_feeds", listener);
    }
}
