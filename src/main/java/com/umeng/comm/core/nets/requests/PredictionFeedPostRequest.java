/*
 * Builds the POST body for publishing a prediction feed from one FeedItem. The constructor only
 * stores the item. prepareParams, run by the base Request, copies the text, type, location, custom
 * field, title and paid amount into mParams. It then passes images, topics and mentioned users to
 * three helpers, each of which folds a list into one body value. A null item produces no body
 * parameters at all.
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

public class PredictionFeedPostRequest extends Request<FeedItemResponse>{

    FeedItem mFeed;
    /**
     * Construct the request <br/>
     * Note: the request type is {@link HttpType#POST}
     */
    public PredictionFeedPostRequest( FeedItem feed,Listeners.FetchListener<FeedItemResponse> listener) {
        super(HttpType.POST, "v2/prediction/predictionFeed/", listener);
        mFeed = feed;
    }
    /**
     * prepare the @ user params for request 
     */
    private void prepareAtUserParams() {
        // Mentioned users become one comma-separated id list, e.g. ids 7 and 9 give "7,9"; a null
        // or empty list adds no related_uids key.
        List<CommUser> atFriends = mFeed.atFriends;
        if (atFriends != null && atFriends.size() > 0) {
            // 如果有@的好友，则设置上去
            int size = atFriends.size();
            StringBuffer buffer = new StringBuffer();
            for (int j = 0; j < size; j++) {
                buffer.append(atFriends.get(j).id);
                if (j != size - 1) {
                    buffer.append(",");
                }
            }
            mParams.addBodyParam("related_uids", buffer.toString());
        }
    }

    @SuppressWarnings("deprecation")
    private void prepareImageParams() {

        // imageUrls is read without a null check, so the item must hold a list; an empty list adds
        // no image key.
        if (mFeed.imageUrls.size() > 0) {
            // 如果有图片链接则采用json的形式，添加，服务端将自动解析该json

            JSONArray imageJsonArray = new JSONArray();
            StringBuilder builder = new StringBuilder();
            for (ImageItem item : mFeed.imageUrls) {
                // With policy 0 each origin URL gets a trailing ';' and the last one is trimmed
                // below, so URLs a and b give "a;b". Any other policy puts each item's JSON object
                // into the array sent as image_urls.
                if (CommConfig.getUploadPolicy() == 0) {
                    builder.append(item.originImageUrl + ";");

                } else {
                    // 如果有图片链接则采用json的形式，添加，服务端将自动解析该json,如果是图片存储在第三方，则跟服务端的字段为image_urls
                    imageJsonArray.put(item.toJsonObject());
                }
            }
            if (CommConfig.getUploadPolicy() == 0) {
                builder.deleteCharAt(builder.length() - 1);
                mParams.addBodyParam("img_str", builder.toString());
            } else {
                mParams.addBodyParam("image_urls", imageJsonArray.toString());
            }

        }
    }

    private void prepareTopicParams() {
        List<Topic> topics = mFeed.topics;
        // Topics are joined the same way as mentions: ids 3 and 5 give topic_ids "3,5".
        if (topics != null && topics.size() > 0) {
            int size = topics.size();
            StringBuffer buffer = new StringBuffer();
            for (int j = 0; j < size; j++) {
                buffer.append(topics.get(j).id);
                if (j != size - 1) {
                    buffer.append(",");
                }
            }
            mParams.addBodyParam("topic_ids", buffer.toString());
        }
    }
    
    @Override
    protected void prepareParams() {
        if (mFeed != null) {
            // 提交feed的内容
            mParams.addBodyParam("content", mFeed.text);
            mParams.addBodyParam("type", mFeed.type);
            
            // Location is sent only when both the coordinates and an address text exist, so all
            // three keys appear together or not at all.
            if (mFeed.location != null && !TextUtils.isEmpty(mFeed.locationAddr)) {
                mParams.addBodyParam("lat", mFeed.location.getLatitude());
                mParams.addBodyParam("lng", mFeed.location.getLongitude());
                mParams.addBodyParam("location", mFeed.locationAddr);
            }
            
            if (!TextUtils.isEmpty(mFeed.customField)) {
                mParams.addBodyParam("custom", mFeed.customField);
            }
            if (!TextUtils.isEmpty(mFeed.title)) {
                // A title longer than the configured limit is left out and only logged, and the
                // post still goes ahead without it.
                if (mFeed.title.length() <= CommConfig.getConfig().mFeedTitleLen) {
                    mParams.addBodyParam("title", mFeed.title);
                }
                else {
                    Log.e("umeng Feed","feed title length can't be more that CommConfig.getConfig().mFeedTitleLen", new Throwable());
                }
            }
            
            // For type 1 the type key is added a second time, as the string "1".
            if (mFeed.type == 1) {
                mParams.addBodyParam("type",  "1");
            }
            if (!TextUtils.isEmpty(mFeed.thePaidFeedMoney)) {
            	mParams.addBodyParam("thePaidFeedMoney", mFeed.thePaidFeedMoney);
            }
            prepareImageParams();
            prepareTopicParams();
            prepareAtUserParams();
        }
    }
}
