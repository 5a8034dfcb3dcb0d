/*
 * Posts a comment on a feed and expects a PostCommentResponse. The body is built the same way as
 * CommentRequest's: feed id, text, creator id, image references, an optional custom field and
 * optional reply targets. setComment must be called before prepareParams, since the comment and
 * its creator are read without null checks.
 */
package com.umeng.comm.core.nets.requests;

import android.text.TextUtils;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentforResultRequest extends Request<PostCommentResponse> {

    private Comment mComment;

    public CommentforResultRequest() {
        super(HttpType.POST, "v2/feed/comment");
    }

    /**
     * 准备图片相关的参数
     */
    private void prepareImageParams() {
        // An empty image list adds no image parameter and skips the separator trimming, which
        // would otherwise fail on an empty builder.
        if (mComment.imageUrls.size() <= 0) {
            return;
        }
        // More than three images is only logged as an error, and all of them are still attached.
        if (mComment.imageUrls.size() > 3) {
            Log.e("UPLOAD",
                    "can't attach more than three picture for a comment:You have added "
                            + mComment.imageUrls.size() + "pictures");
        }
        JSONArray jsonArray = new JSONArray();
        StringBuilder urlBuilder = new StringBuilder();
        for (ImageItem item : mComment.imageUrls) {
            // Every image is linked to this comment's id and saved through saveEntity before it is
            // serialized.
            item.commentId = mComment.id;
            item.saveEntity();
            // Under policy 0 each original URL is followed by ";". Under other policies each item
            // becomes a JSON object in the array.
            if (CommConfig.getUploadPolicy() == 0) {
                urlBuilder.append(item.originImageUrl +";");
            } else {
                JSONObject jsonObject = item.toJsonObject();
                jsonArray.put(jsonObject);
            }
        }
        if (CommConfig.getUploadPolicy() == 0) {

            // Removes the trailing separator, so three URLs x, y and z give "x;y;z" rather than
            // "x;y;z;".
            urlBuilder.deleteCharAt(urlBuilder.length() -1);

            mParams.addBodyParam("img_str", urlBuilder.toString());
        } else {
            mParams.addBodyParam("image_urls", jsonArray.toString());
        }
    }

    @Override
    protected void prepareParams() {
        super.prepareParams();
        mParams.addBodyParam("feed_id", mComment.feedId);
        mParams.addBodyParam("content", mComment.text);
        mParams.addBodyParam("cid", mComment.creator.id);
        prepareImageParams(); // 准备图片参数
        if (!TextUtils.isEmpty(mComment.customField)) {
            mParams.addBodyParam("custom", mComment.customField);
        }
        // 附加被回复的用户
        BaseBean replyUser = mComment.replyUser;
        // A reply user with a null or empty id is treated as no reply target.
        if (replyUser != null && !TextUtils.isEmpty(replyUser.id)) {
            mParams.addBodyParam("reply_uid", replyUser.id);
        }

        // The replied-to comment id is sent independently of reply_uid, so either can appear
        // without the other.
        if (!TextUtils.isEmpty(mComment.replyCommentId)) {
            mParams.addBodyParam("reply_comment_id", mComment.replyCommentId);
        }
    }

    public void setComment(Comment comment) {
        mComment = comment;

    }
}
