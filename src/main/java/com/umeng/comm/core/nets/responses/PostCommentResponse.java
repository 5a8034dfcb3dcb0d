/*
 * Parses the posted comment from the answer's result object with jsonToComment; without such an
 * object result is not set here.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.utils.JsonObjectUtils;

import org.json.JSONObject;

public class PostCommentResponse extends AbsResponse<Comment> {
    public PostCommentResponse(JSONObject json) {
        super(json);
        JSONObject obj = resultObject(json);
        if (obj != null) {
            result = JsonObjectUtils.jsonToComment(obj);
        }
    }
}
