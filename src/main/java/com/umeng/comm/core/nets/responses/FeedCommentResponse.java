/*
 * Parses the "items" array into Comment objects in array order, the same way CommentResponse does;
 * result stays an empty list, not null, when the body or the array is missing.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.utils.JsonObjectUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentResponse extends AbsResponse<List<Comment>> {
    public FeedCommentResponse(JSONObject json) {
        super(json);
        result = new ArrayList<Comment>();
        for (JSONObject item : items(json)) {
            result.add(JsonObjectUtils.jsonToComment(item));
        }
    }
}
