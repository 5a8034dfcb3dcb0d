package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsResponse;

/** Feeds of the users the logged-in user follows (source=friends: of friends). */
public class FeedsRequest extends Request<FeedsResponse> {
    public FeedsRequest(FetchListener<FeedsResponse> listener) {
        super(HttpType.GET, "v2/user/followed_feeds", listener);
    }
}
