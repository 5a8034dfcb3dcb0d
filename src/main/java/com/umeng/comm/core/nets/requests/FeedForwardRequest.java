/*
 * Forwards an existing feed. prepareParams sends the source feed's id together with the forwarding
 * feed's type, text, topic ids, custom field, mentioned user ids and location. setNewFeed must be
 * called first; if no feed is set, prepareParams logs an error and adds no body params.
 */
package com.umeng.comm.core.nets.requests;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.utils.Log;

import java.util.List;

/**
 * 用于转发一条feed
 */
public class FeedForwardRequest extends Request<FeedItemResponse> {

    /**
     * This is the forwarding feed itself. Its sourceFeed field identifies the feed being
     * forwarded.
     */
    FeedItem mFeed;

    public FeedForwardRequest(Listeners.FetchListener<FeedItemResponse> listener) {
        super(HttpType.POST, "v2/feed/forward", listener);
    }

    /**
     * 准备话题参数
     */
    private void prepareTopicParams() {
        // Topic ids are joined by commas with no trailing separator, so ids 7 and 9 give "7,9". A
        // null or empty list adds no "topic_ids".
        List<Topic> topics = mFeed.topics;
        if (topics != null && topics.size() > 0) {
            int size = topics.size();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                buffer.append(topics.get(i).id);
                if (i != size - 1) {
                    buffer.append(",");
                }
            }
            mParams.addBodyParam("topic_ids", buffer.toString());
        }
    }

    @Override
    protected void prepareParams() {
        if (mFeed == null) {
            Log.e(TAG, "### 要转发的feed 为空");
            return;
        }
        // The id sent is that of sourceFeed, not of mFeed, so sourceFeed must be non-null.
        mParams.addBodyParam("feed_id", mFeed.sourceFeed.id);
        mParams.addBodyParam("type", mFeed.type);
        mParams.addBodyParam("content", mFeed.text);
        prepareTopicParams();// 准备话题
        if (!TextUtils.isEmpty(mFeed.customField)) {
            mParams.addBodyParam("custom", mFeed.customField);
        }
        List<CommUser> userList = mFeed.atFriends;
        // Mentioned users become "related_uids" in the same comma-joined form. A null or empty
        // list adds nothing.
        if (userList != null && userList.size() > 0) {
            int size = userList.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < size; i++) {
                sb.append(userList.get(i).id);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            mParams.addBodyParam("related_uids", sb.toString());
        }

        // 位置信息
        mParams.addBodyParam("location", mFeed.locationAddr);
    }

    public void setNewFeed(FeedItem feedItem) {
        mFeed = feedItem;
    }
}
