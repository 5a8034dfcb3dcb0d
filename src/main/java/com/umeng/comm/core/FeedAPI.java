/*
 * Declares the feed, comment, favourite and prediction-list requests as void methods. Every method
 * except sendFeedShareAnalysis takes a listener, typed by its response class, and the reply
 * arrives there instead of as a return value. Several requests come as overload pairs that add an
 * ordering, a feed type, a day window or a Bundle of options to a shorter form. deleteFeed is the
 * only one that takes a CommListener rather than a fetch listener.
 */
package com.umeng.comm.core;

import android.location.Location;
import android.os.Bundle;

import com.umeng.comm.core.beans.Comment.CommentOrder;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.FeedItem.FEED_TYPE;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.*;

import java.util.List;

/** Feed and prediction calls of the community server (see FeedAPIImpl). */
public interface FeedAPI {

    /**
     * Takes a SimpleFetchListener, as favoriteFeed does, whereas spammerFeed delivers the same
     * SimpleResponse through a FetchListener.
     */
    void cancelFavoriteFeed(String feedID, SimpleFetchListener<SimpleResponse> listener);

    void deleteFeed(String feedID, CommListener listener);

    void favoriteFeed(String feedID, SimpleFetchListener<SimpleResponse> listener);

    /**
     * Has exactly the same signature as fetchFeedsWithIds; only the implementations tell the two
     * apart.
     */
    void fetchComplexFeedsWhithIds(List<String> feedIds, FetchListener<FeedsResponse> listener);

    void fetchFavoritesFeed(String lottery, FetchListener<FeedsResponse> listener);

    void fetchFeedComments(String feedID, SimpleFetchListener<CommentResponse> listener);

    void fetchFeedCommentsByuser(String feedID, String uid, CommentOrder order, SimpleFetchListener<CommentResponse> listener);

    void fetchFeedLikes(String feedID, SimpleFetchListener<LikesResponse> listener);

    /**
     * The short form of the Bundle overload below.
     */
    void fetchFeedWithId(String feedID, FetchListener<FeedItemResponse> listener);

    void fetchFeedWithId(String feedID, Bundle opt, FetchListener<FeedItemResponse> listener);

    void fetchFeedsWithIds(List<String> feedIds, FetchListener<FeedsResponse> listener);

    void fetchFriendsFeed(FetchListener<FeedsResponse> listener);

    /**
     * The listener comes first here and the paging ints follow; the overload without days sits
     * near the end of the interface.
     */
    void fetchHotestFeeds(FetchListener<FeedsResponse> listener, int days, int start);

    void fetchLastestFeeds(FetchListener<FeedsResponse> listener);

    /**
     * issue is a boxed Integer, and the listener gets the base Response type rather than a
     * specific subclass.
     */
    void fetchLsKjData(String lottery, Integer issue, SimpleFetchListener<Response> listener);

    void fetchMyFollowedFeeds(FetchListener<FeedsResponse> listener);

    void fetchNearByFeed(Location location, FetchListener<FeedsResponse> listener);

    /**
     * The three prediction feed queries share one list of five strings, so numeric values travel
     * as text and the compiler cannot catch two of them swapped.
     */
    void fetchPredictionFeedFriends(String serial, String type, String actiptypeid, String feedtypeid, String isChargeFlag, FetchListener<FeedsResponse> listener);

    void fetchPredictionFeedRank(String serial, String type, String actiptypeid, String feedtypeid, String isChargeFlag, FetchListener<FeedsResponse> listener);

    void fetchPredictionFeedStream(String serial, String type, String actiptypeid, String feedtypeid, String isChargeFlag, FetchListener<FeedsResponse> listener);

    void fetchRealTimeFeed(String lottery, FetchListener<FeedsResponse> listener);

    void fetchTopFeeds(FetchListener<FeedsResponse> listener);

    void fetchTopFeedsWithTopicId(String topicId, FetchListener<FeedsResponse> listener);

    void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener);

    void fetchTopicHotestFeeds(String topicId, FetchListener<FeedsResponse> listener, int days, int start);

    void fetchTopicRecommendFeed(String topicId, FetchListener<FeedsResponse> listener);

    /**
     * Takes a serial plus separate serialFrom and serialTo values, all as strings, in addition to
     * fuid and lottery.
     */
    void fetchUserPredictionTimeLine(String fuid, String lottery, String serial, String serialFrom, String serialTo, FetchListener<FeedsResponse> listener);

    void fetchUserTimeLine(String fuid, String lottery, FetchListener<FeedsResponse> listener);

    void forward(FeedItem item, SimpleFetchListener<FeedItemResponse> listener);

    void getBdUpdateTime(String lottery, SimpleFetchListener<JsonResponse> listener);

    void getFavourableActivityConfigInfo(String activityType, SimpleFetchListener<JsonResponse> listener);

    /**
     * start is a boxed Integer here, while the other feed paging calls use a plain int.
     */
    void getLookMyFeed(Integer start, FetchListener<JsonResponse> listener);

    void getNextSerial(String lottery, SimpleFetchListener<SimpleResponse> listener);

    void getPredictionInfo(String lottery, String feedId, SimpleFetchListener<JsonResponse> listener);

    void getSystemConfig(String configId, String version, String key, SimpleFetchListener<JsonResponse> listener);

    void getUserPurchase(String lottery, FetchListener<FeedsResponse> listener);

    /**
     * Shares its parameter and response types with postPredictionFeed; which server call is made
     * depends on the chosen method.
     */
    void postFeed(FeedItem feedItem, SimpleFetchListener<FeedItemResponse> listener);

    void postPredictionFeed(FeedItem addParamsFeedItem, SimpleFetchListener<FeedItemResponse> listener);

    /**
     * Returns SimpleResponse like the other ranking lists, whose KjxxList partners take only the
     * lottery and return JsonResponse.
     */
    void predictionJinBangList(String lottery, Integer predictiontypeid, Integer count, String pageType, Integer days, String orderByKey, SimpleFetchListener<SimpleResponse> listener);

    void predictionLianHongList(String lottery, Integer predictiontypeid, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener);

    void predictionMonthList(String lottery, Integer predictiontypeid, String dateForm, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener);

    void predictionMonthListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener);

    /**
     * Unlike its neighbours, this ranking takes a serial in place of a predictiontypeid.
     */
    void predictionPopularityList(String lottery, Integer serial, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener);

    void predictionPopularitylListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener);

    void predictionSerialList(String lottery, Integer predictiontypeid, Integer serial, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener);

    void predictionSerialListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener);

    void predictionWeekList(String lottery, Integer predictiontypeid, String dateForm, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener);

    void predictionWeekListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener);

    /**
     * Has no listener or return value, so the caller cannot see the reply.
     */
    void sendFeedShareAnalysis(String feedId, String platform);

    void spammerFeed(String feedId, FetchListener<SimpleResponse> listener);

    /**
     * Adds a CommentOrder to the two-argument form; fetchFeedCommentsByuser has the same pair.
     */
    void fetchFeedComments(String feedID, CommentOrder order, SimpleFetchListener<CommentResponse> listener);

    /**
     * Adds a FeedOrder to fetchTopicFeed(topicId, listener).
     */
    void fetchTopicFeed(String topicId, FeedItem.FeedOrder order, FetchListener<FeedsResponse> listener);

    /**
     * Adds a FEED_TYPE filter to fetchUserTimeLine(fuid, lottery, listener).
     */
    void fetchUserTimeLine(String fuid, String lottery, FEED_TYPE feedType, FetchListener<FeedsResponse> listener);

    /**
     * The form of fetchHotestFeeds without the days window.
     */
    void fetchHotestFeeds(FetchListener<FeedsResponse> listener, int start);

    void fetchFeedCommentsByuser(String feedID, String uid, SimpleFetchListener<CommentResponse> listener);
}
