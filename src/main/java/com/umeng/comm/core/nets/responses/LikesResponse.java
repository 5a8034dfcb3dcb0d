/*
 * Converts the answer's list into Like beans with JsonObjectUtils.jsonToLike, one entry for each
 * object that items(json) yields, keeping their order.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.utils.JsonObjectUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LikesResponse extends AbsResponse<List<Like>> {
    public LikesResponse(JSONObject json) {
        super(json);
        result = new ArrayList<Like>();
        for (JSONObject item : items(json)) {
            result.add(JsonObjectUtils.jsonToLike(item));
        }
    }
}
