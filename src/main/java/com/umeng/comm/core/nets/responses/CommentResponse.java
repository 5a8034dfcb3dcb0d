/*
 * Turns each object of the "items" array into a Comment with JsonObjectUtils, keeping array order;
 * result is an empty list, not null, when there are no items.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.utils.JsonObjectUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommentResponse extends AbsResponse<List<Comment>> {
    public CommentResponse(JSONObject json) {
        super(json);
        result = new ArrayList<Comment>();
        for (JSONObject item : items(json)) {
            result.add(JsonObjectUtils.jsonToComment(item));
        }
    }
}
