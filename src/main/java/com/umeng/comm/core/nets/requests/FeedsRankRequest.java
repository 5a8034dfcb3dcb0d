/*
 * Builds a GET to v2/feeds/hot with no params of its own; any params a caller adds go into the URL
 * query.
 */
package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedsResponse;

/** Hottest feeds of the last days. */
public class FeedsRankRequest extends Request<FeedsResponse> {
    public FeedsRankRequest(FetchListener<FeedsResponse> listener) {
        super(HttpType.GET, "v2/feeds/hot", listener);
    }
}
