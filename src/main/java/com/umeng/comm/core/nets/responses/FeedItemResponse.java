/*
 * Reads one feed from the answer's "result" object into a FeedItem. The public static
 * FeedItemParser works on any feed JSON object and calls itself for a forwarded origin feed and an
 * attached feed, so nested feeds are built the same way. A missing result gives a blank FeedItem
 * instead of null.
 */
package com.umeng.comm.core.nets.responses;

import android.location.Location;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.utils.JsonObjectUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/** One feed, under "result"; an empty feed when the answer carries none (a refused post). */
public class FeedItemResponse extends AbsResponse<FeedItem> {

    public FeedItemResponse(JSONObject json) {
        super(json);
        // resultObject returns null for a null body or a missing "result", and parseFeedItem then
        // returns a new FeedItem, so result itself is never null.
        result = FeedItemParser.parseFeedItem(resultObject(json));
    }

    /** Builds a {@link FeedItem} from the server's feed JSON. */
    public static class FeedItemParser {

        public static FeedItem parseFeedItem(JSONObject json) {
            FeedItem feed = new FeedItem();
            // Null input gives a new FeedItem holding only the defaults its constructor sets.
            if (json == null) {
                return feed;
            }
            feed.id = json.optString("id");
            feed.text = json.optString("content");
            feed.title = json.optString("title");
            feed.type = json.optInt("type");
            feed.status = json.optInt("status");
            CommUser creator = JsonObjectUtils.jsonToCommUser(json.optJSONObject("creator"));
            // The creator is replaced only when parsing gives a user, so the FeedItem's own
            // default creator stays otherwise.
            if (creator != null) {
                feed.creator = creator;
            }
            JSONArray images = json.optJSONArray("image_urls");
            if (images != null) {
                for (int i = 0; i < images.length(); i++) {
                    JSONObject image = images.optJSONObject(i);
                    if (image != null) {
                        feed.imageUrls.add(JsonObjectUtils.jsonToImageItem(image));
                        // Each image is tagged with this feed's id, which was read first for this
                        // reason; the item just added is the last of the list.
                        feed.imageUrls.get(feed.imageUrls.size() - 1).feedId = feed.id;
                    }
                }
            }
            JSONArray topics = json.optJSONArray("topics");
            if (topics != null) {
                for (int i = 0; i < topics.length(); i++) {
                    JSONObject topic = topics.optJSONObject(i);
                    if (topic != null) {
                        feed.topics.add(JsonObjectUtils.jsonToTopic(topic));
                    }
                }
            }
            JSONArray friends = json.optJSONArray("related_user");
            if (friends != null) {
                for (int i = 0; i < friends.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object; entries for
                    // which jsonToCommUser gives null are left out.
                    CommUser friend = JsonObjectUtils.jsonToCommUser(friends.optJSONObject(i));
                    if (friend != null) {
                        feed.atFriends.add(friend);
                    }
                }
            }
            JSONObject origin = json.optJSONObject("origin_feed");
            if (origin != null) {
                // The recursion follows the JSON, so a forwarded feed's own origin_feed or
                // add_feed is parsed as deeply as it nests.
                feed.sourceFeed = parseFeedItem(origin);
            }
            JSONObject added = json.optJSONObject("add_feed");
            if (added != null) {
                feed.addFeed = parseFeedItem(added);
            }
            JSONObject location = json.optJSONObject("location");
            if (location != null) {
                // The Location gets an empty provider name; a missing "lat" or "lng" becomes NaN
                // through optDouble.
                feed.location = new Location("");
                feed.location.setLatitude(location.optDouble("lat"));
                feed.location.setLongitude(location.optDouble("lng"));
                feed.locationAddr = location.optString("name");
            }
            feed.customField = json.optString("custom");
            feed.lottery = json.optString("lottery");
            feed.serial = json.optString("serial");
            feed.rich_content = json.optString("rich_content");
            feed.thePaidFeedMoney = json.optString("thePaidFeedMoney");
            feed.thePaidFeedContent = json.optString("thePaidFeedContent");
            // These flags are kept as strings; a missing key gives "false", while the other
            // optString fields give an empty string.
            feed.isChargeFee = json.optString("is_charge_fee", "false");
            feed.isBuyFeed = json.optString("is_buy_feed", "false");
            feed.isMasterMonthly = json.optString("is_master_Monthly", "false");
            // optBoolean and optInt give false or 0 when a key is missing or cannot be converted.
            feed.isCollected = json.optBoolean("has_collected");
            feed.isLiked = json.optBoolean("liked");
            feed.isTop = json.optInt("is_top");
            feed.likeCount = json.optInt("likes_count");
            feed.commentCount = json.optInt("comments_count");
            feed.forwardCount = json.optInt("forward_count");
            feed.distance = json.optInt("distance");
            feed.publishTime = JsonObjectUtils.parseTime(json, "create_time");
            feed.shareLink = json.optString("share_link");
            feed.tag = json.optInt("tag");
            // listSeq is set only when the key is present, so without it the FeedItem keeps its
            // prior value instead of being reset to 0.
            if (json.has("listSeq")) {
                feed.listSeq = json.optInt("listSeq");
            }
            feed.lotteryNumber = json.optString("lotteryNumber");
            feed.yields = json.optString("yields");
            feed.buyerList = json.optString("buyerList");
            feed.realBuyFeedCount = json.optInt("realBuyFeedCount");
            feed.virtualBuyFeedCount = json.optInt("virtualBuyFeedCount");
            feed.realRewardUserCount = json.optInt("realRewardUserCount");
            feed.virtualRewardUserCount = json.optInt("virtualRewardUserCount");
            feed.userMasterTitleInfo = json.optString("userMasterTitleInfo");
            return feed;
        }
    }
}
