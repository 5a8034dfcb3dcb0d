/*
 * Builds the result as a list of FeedItem, one per object that items(json) yields, each parsed by
 * FeedItemResponse's feed parser in order.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LikeMeResponse extends AbsResponse<List<FeedItem>> {
    public LikeMeResponse(JSONObject json) {
        super(json);
        result = new ArrayList<FeedItem>();
        for (JSONObject item : items(json)) {
            result.add(FeedItemResponse.FeedItemParser.parseFeedItem(item));
        }
    }
}
