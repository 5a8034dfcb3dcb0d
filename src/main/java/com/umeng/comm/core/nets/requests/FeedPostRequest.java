/*
 * Publishes a new feed given to the constructor. prepareParams sends text and type, location only
 * when both coordinates and an address exist, and an optional custom field and title. It then adds
 * image references, topic ids and mentioned user ids through three helpers. A null feed adds no
 * body params. Images are encoded by upload policy: under policy 0 as one ";"-joined string of
 * original URLs, otherwise as a JSON array.
 */
package com.umeng.comm.core.nets.requests;

import android.text.TextUtils;
import android.util.Log;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.FeedItemResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于发一条feed
 */
public class FeedPostRequest extends Request<FeedItemResponse> {

    FeedItem mFeed;

    public FeedPostRequest(FeedItem feedItem, Listeners.FetchListener<FeedItemResponse> listener) {
        super(HttpType.POST, "v2/feed/", listener);
        mFeed = feedItem;
    }

    /**
     * 准备AT用户的参数
     */
    private void prepareAtUserParams() {
        // Mentioned user ids are joined by commas with no trailing comma, so users 3, 5 and 8 give
        // "3,5,8". A null or empty list sends no "related_uids".
        List<CommUser> userList = mFeed.atFriends;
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

    }

    /**
     * 准备图片相关的参数
     */
    private void prepareImageParams() {
        // imageUrls is read without a null check, so it must be non-null. An empty list adds
        // nothing and keeps the trimming below from running on an empty builder.
        if (mFeed.imageUrls.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            StringBuilder urlBuilder = new StringBuilder();
            for (ImageItem item : mFeed.imageUrls) {
                // The policy is checked for each item and again after the loop, so both checks
                // must see the same value for the matching builder to hold data.
                if (CommConfig.getUploadPolicy() == 0) {
                    urlBuilder.append(item.originImageUrl +";");
                } else {
                    JSONObject jsonObject = item.toJsonObject();
                    jsonArray.put(jsonObject);
                }
            }
            if (CommConfig.getUploadPolicy() == 0) {

                // Removes the last ";", turning "a;b;" into "a;b".
                urlBuilder.deleteCharAt(urlBuilder.length() -1);

                mParams.addBodyParam("img_str", urlBuilder.toString());
            } else {
                mParams.addBodyParam("image_urls", jsonArray.toString());
            }
        }
    }

    /**
     * 准备话题参数
     */
    private void prepareTopicParams() {
        List<Topic> topics = mFeed.topics;
        if (topics != null && topics.size() > 0) {
            int size = topics.size();
            StringBuffer buffer = new StringBuffer();
            // The comma goes only between items, which is why the loop checks for the last index.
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
        if (mFeed != null) {
            mParams.addBodyParam("content", mFeed.text);
            mParams.addBodyParam("type", mFeed.type);
            // lat, lng and location are sent together only when the location object and a
            // non-empty address are both present; otherwise none of the three is sent.
            if (mFeed.location != null && !TextUtils.isEmpty(mFeed.locationAddr)) {
                mParams.addBodyParam("lat", mFeed.location.getLatitude());
                mParams.addBodyParam("lng", mFeed.location.getLongitude());
                mParams.addBodyParam("location", mFeed.locationAddr);
            }
            if (!TextUtils.isEmpty(mFeed.customField)) {
                mParams.addBodyParam("custom", mFeed.customField);
            }
            if (!TextUtils.isEmpty(mFeed.title)) {
                // With a configured limit of 30, for example, a 31-character title is logged with
                // a stack trace and left out, while the rest of the feed is still sent.
                if (mFeed.title.length() <= CommConfig.getConfig().mFeedTitleLen) {
                    mParams.addBodyParam("title", mFeed.title);
                } else {
                    Log.e(
                            "umeng Feed",
                            "feed title length can't be more that CommConfig.getConfig().mFeedTitleLen",
                            new Throwable());
                }

            }

            if (mFeed.type == 1) {
                mParams.addBodyParam("type", "1");
            }

            prepareImageParams(); // 准备图片相关的参数
            prepareTopicParams(); // 准备话题参数
            prepareAtUserParams(); // 准备AT用户的参数
        }
    }
}
