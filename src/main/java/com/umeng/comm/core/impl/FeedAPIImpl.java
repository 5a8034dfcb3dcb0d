/*
 * Implements the feed service interface by turning most calls into one asynchronous HTTP request
 * against a relative endpoint path. Each such method builds a Request or one of its specialised
 * subclasses, adds body parameters (usually a page size from Constants.COUNT), sometimes attaches
 * a "lottery" statistics parameter, then calls performAsync with the response class the listener
 * expects. Results therefore arrive through the listener, never as a return value. The class has
 * no fields, so calls share no state and can be made in any order. Several overloads only fill in
 * a default and delegate to a fuller variant.
 */
package com.umeng.comm.core.impl;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.comm.core.FeedAPI;
import com.umeng.comm.core.beans.Comment.CommentOrder;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.FeedItem.FEED_TYPE;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.StringUtil;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.FeedForwardRequest;
import com.umeng.comm.core.nets.requests.FeedPostRequest;
import com.umeng.comm.core.nets.requests.FeedSpammerRequest;
import com.umeng.comm.core.nets.requests.FeedsRankRequest;
import com.umeng.comm.core.nets.requests.FeedsRequest;
import com.umeng.comm.core.nets.requests.FeedsTopicRankRequest;
import com.umeng.comm.core.nets.requests.PredictionFeedPostRequest;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.Log;

import java.util.List;

/**
 * Stateless: every method builds a fresh request, so one instance can be shared freely between
 * callers.
 */
public class FeedAPIImpl implements FeedAPI {

	/**
	 * Sends DELETE to the same path that favoriteFeed POSTs to, so the HTTP verb alone separates
	 * removing a favourite from adding one; the feed id travels as a body parameter, not in the
	 * URL.
	 */
	@Override
	public void cancelFavoriteFeed(String feedID,
								   SimpleFetchListener<SimpleResponse> listener) {
		Request<SimpleResponse> request = new Request<SimpleResponse>(
				Request.HttpType.DELETE, "v2/feed/favourite",
				listener);
		request.addBodyParams("feed_id", feedID);
		request.performAsync(SimpleResponse.class);
	}

	/**
	 * The listener is a plain CommListener, so the reply is parsed only as the base Response type;
	 * the path ends in a slash and the id is carried in the body rather than appended to the path.
	 */
	@Override
	public void deleteFeed(String feedID, final CommListener listener) {
		final Request<Response> request = new Request<Response>(
				Request.HttpType.DELETE, "v2/feed/", listener);
		request.addBodyParams("feed_id", feedID);
		request.performAsync(Response.class);
	}

	@Override
	public void favoriteFeed(String feedID,
							 SimpleFetchListener<SimpleResponse> listener) {
		Request<SimpleResponse> request = new Request<SimpleResponse>(
				Request.HttpType.POST, "v2/feed/favourite", listener);
		request.addBodyParams("feed_id", feedID);
		request.performAsync(SimpleResponse.class);
	}

	/**
	 * Same parameters as fetchFeedsWithIds but against the v1 path; the id list is handed to
	 * addBodyParams whole, so how it is encoded is decided inside Request.
	 */
	@Override
	public void fetchComplexFeedsWhithIds(List<String> feedIds,
										  FetchListener<FeedsResponse> listener) {

		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v1/feeds/", listener);
		request.addBodyParams("feed_ids", feedIds);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * The lottery statistics parameter is attached only when StringUtil.isEmpty reports it
	 * non-empty, unlike getUserPurchase, which sets it unconditionally; isMobile is always sent as
	 * 1.
	 */
	@Override
	public void fetchFavoritesFeed(String lottery, FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/user/favourites", listener);

		if(!StringUtil.isEmpty(lottery)) {
			request.setStatisticsParams("lottery",lottery);
		}
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("isMobile", 1);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Defaults to CommentOrder.DESC by delegating to the three-argument overload, which sends no
	 * order parameter for DESC.
	 */
	@Override
	public void fetchFeedComments(String feedID,
								  SimpleFetchListener<CommentResponse> listener) {
		fetchFeedComments(feedID, CommentOrder.DESC, listener);
	}

	/**
	 * Same request as the three-argument fetchFeedComments, plus comment_uid to narrow the
	 * comments to one user.
	 */
	@Override
	public void fetchFeedCommentsByuser(String feedID, String uid, CommentOrder order,
										SimpleFetchListener<CommentResponse> listener) {
		Request<CommentResponse> request = new Request<CommentResponse>(
				"v2/feed/comments", listener);
		// Only ASC and MOST_LIKED_FIRST add an "order" parameter; DESC or a null order falls
		// through both branches and sends none.
		if (order == CommentOrder.ASC) {
			request.addBodyParams("order", CommentOrder.ASC.toString());
		} else if (order == CommentOrder.MOST_LIKED_FIRST) {
			request.addBodyParams("order",
					CommentOrder.MOST_LIKED_FIRST.toString());
		}
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("feed_id", feedID);
		request.addBodyParams("comment_uid", uid);
		request.performAsync(CommentResponse.class);
	}

	@Override
	public void fetchFeedLikes(String feedID,
							   SimpleFetchListener<LikesResponse> listener) {
		Request<LikesResponse> request = new Request<LikesResponse>(
				"v2/feed/likes", listener);
		request.addBodyParams("feed_id", feedID);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(LikesResponse.class);
	}

	/**
	 * Delegates with a null Bundle, so only feed_id and count are sent.
	 */
	@Override
	public void fetchFeedWithId(String feedID,
								FetchListener<FeedItemResponse> listener) {
		fetchFeedWithId(feedID, null, listener);
	}

	@Override
	public void fetchFeedWithId(String feedID, Bundle opt,
								FetchListener<FeedItemResponse> listener) {
		Request<FeedItemResponse> request = new Request<FeedItemResponse>(
				"v2/feed/", listener);
		request.addBodyParams("feed_id", feedID);
		request.addBodyParams("count", Constants.COUNT);
		// A null Bundle skips the loop; otherwise every entry is copied into the body as-is, e.g.
		// a Bundle holding "source" -> "push" adds source=push beside feed_id and count.
		if (opt != null) {
			for (String key : opt.keySet()) {
				request.addBodyParams(key, opt.get(key));
				// Logs every extra key at error level with an empty tag; the value is read through
				// getString for the log only, while the request receives opt.get(key).
				Log.e("", "### 我的参数 " + key + ", 参数值 : "
						+ opt.getString(key));
			}
		}
		request.performAsync(FeedItemResponse.class);
	}

	@Override
	public void fetchFeedsWithIds(List<String> feedIds,
								  FetchListener<FeedsResponse> listener) {

		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/feeds/", listener);
		request.addBodyParams("feed_ids", feedIds);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Identical to fetchMyFollowedFeeds apart from the extra source=friends parameter on the same
	 * FeedsRequest.
	 */
	@Override
	public void fetchFriendsFeed(FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new FeedsRequest(listener);
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("source", "friends");
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * FeedsRankRequest supplies the endpoint; days and start are passed through unchecked, so
	 * paging and the time window are entirely the caller's choice.
	 */
	@Override
	public void fetchHotestFeeds(FetchListener<FeedsResponse> listener, int days, int start) {
		Request<FeedsResponse> request = new FeedsRankRequest(listener);
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("days", days);
		request.addBodyParams("start", start);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Alias: "latest" feeds are fetched with exactly the followed-feeds request.
	 */
	@Override
	public void fetchLastestFeeds(FetchListener<FeedsResponse> listener) {
		fetchMyFollowedFeeds(listener);
	}

	/**
	 * A null lottery or null issue is simply omitted from the body; the issue is sent under the
	 * key "qs".
	 */
	@Override
	public void fetchLsKjData(String lottery, Integer issue,
							  SimpleFetchListener<Response> listener) {
		Request<Response> request = new Request<Response>("v2/prediction/selectLsKjData",
				listener);
		if (lottery != null) {
			request.addBodyParams("lottery", lottery);
		}

		if (issue != null) {
			request.addBodyParams("qs", issue);
		}
		request.performAsync(Response.class);
	}

	@Override
	public void fetchMyFollowedFeeds(FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new FeedsRequest(listener);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * location must be non-null because getLatitude is called on it directly; latitude and
	 * longitude are sent in the decimal degrees Location reports.
	 */
	@Override
	public void fetchNearByFeed(Location location,
								FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/feed/nearby", listener);
		request.addBodyParams("lat", location.getLatitude());
		request.addBodyParams("lng", location.getLongitude());
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Parameter names and body keys differ: serial goes to "type", type to "feedType", actiptypeid
	 * to "predictionTypeIds" and feedtypeid to "serial". For example serial=null,
	 * feedtypeid="1001" sends serial=1001 and no type key.
	 */
	@Override
	public void fetchPredictionFeedFriends(String serial, String type, String actiptypeid, String feedtypeid,
			String isChargeFlag, FetchListener<FeedsResponse> listener) {

		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/user/feeds", listener);
		request.addBodyParams("count", Constants.COUNT);
		// Null arguments are omitted, while isChargeFlag is also omitted when empty, because
		// TextUtils.isEmpty covers both null and "".
		if (serial != null) {
			request.addBodyParams("type", serial);
		}
		if (type != null) {
			request.addBodyParams("feedType", type);
		}
		if (actiptypeid != null) {
			request.addBodyParams("predictionTypeIds", actiptypeid);
		}
		if (feedtypeid != null) {
			request.addBodyParams("serial", feedtypeid);
		}
		if(!TextUtils.isEmpty(isChargeFlag)){
			request.addBodyParams("is_charge_flag", isChargeFlag);
		}
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Same parameter mapping as fetchPredictionFeedFriends and fetchPredictionFeedStream,
	 * differing only in path; the three bodies must be kept in step when one changes.
	 */
	@Override
	public void fetchPredictionFeedRank(String serial, String type, String actiptypeid, String feedtypeid,
			String isChargeFlag, FetchListener<FeedsResponse> listener) {

		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/feeds/rank", listener);
		request.addBodyParams("count", Constants.COUNT);
		if (serial != null) {
			request.addBodyParams("type", serial);
		}
		if (type != null) {
			request.addBodyParams("feedType", type);
		}
		if (actiptypeid != null) {
			request.addBodyParams("predictionTypeIds", actiptypeid);
		}
		if (feedtypeid != null) {
			request.addBodyParams("serial", feedtypeid);
		}
		if(!TextUtils.isEmpty(isChargeFlag)){
			request.addBodyParams("is_charge_flag", isChargeFlag);
		}
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Shares its path with fetchRealTimeFeed; both put their first string argument into the "type"
	 * key.
	 */
	@Override
	public void fetchPredictionFeedStream(String serial, String type, String actiptypeid, String feedtypeid,
			String isChargeFlag, FetchListener<FeedsResponse> listener) {

		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/feeds/stream", listener);
		request.addBodyParams("count", Constants.COUNT);
		if (serial != null) {
			request.addBodyParams("type", serial);
		}
		if (type != null) {
			request.addBodyParams("feedType", type);
		}
		if (actiptypeid != null) {
			request.addBodyParams("predictionTypeIds", actiptypeid);
		}
		if (feedtypeid != null) {
			request.addBodyParams("serial", feedtypeid);
		}
		if(!TextUtils.isEmpty(isChargeFlag)){
			request.addBodyParams("is_charge_flag", isChargeFlag);
		}
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Simpler form of the stream request: only count and, when non-null, lottery under "type".
	 */
	@Override
	public void fetchRealTimeFeed(String lottery, FetchListener<FeedsResponse> listener) {

		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/feeds/stream", listener);
		request.addBodyParams("count", Constants.COUNT);
		if (lottery != null) {
			request.addBodyParams("type", lottery);
		}
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Uses an explicit GET; the constructors that take only a path leave the verb to Request's
	 * default.
	 */
	@Override
	public void fetchTopFeeds(FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>(
				Request.HttpType.GET, "v2/feed/tops", listener);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Same as fetchTopFeeds but scoped by topic_id on the topic_tops path.
	 */
	@Override
	public void fetchTopFeedsWithTopicId(String topicId,
										 FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>(
				Request.HttpType.GET, "v2/feed/topic_tops",
				listener);
		request.addBodyParams("topic_id", topicId);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Delegates with a null order, so the topic request carries no order parameter.
	 */
	@Override
	public void fetchTopicFeed(String topicId,
							   FetchListener<FeedsResponse> listener) {
		fetchTopicFeed(topicId, null, listener);
	}

	/**
	 * Topic-scoped counterpart of the three-argument fetchHotestFeeds: same count, days and start,
	 * plus topic_id, with FeedsTopicRankRequest supplying the endpoint.
	 */
	@Override
	public void fetchTopicHotestFeeds(String topicId, FetchListener<FeedsResponse> listener,
									  int days, int start) {
		Request<FeedsResponse> request = new FeedsTopicRankRequest(listener);
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("days", days);
		request.addBodyParams("start", start);
		request.addBodyParams("topic_id", topicId);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Explicit GET with topic_id and the standard page size.
	 */
	@Override
	public void fetchTopicRecommendFeed(String topicId, FetchListener<FeedsResponse> listener) {

		Request<FeedsResponse> request = new Request<FeedsResponse>(Request.HttpType.GET,
				"v2/topic/recommended_feed", listener);
		request.addBodyParams("topic_id", topicId);
		request.addBodyParams("count", Constants.COUNT);
		request.performAsync(FeedsResponse.class);
	}


	/**
	 * type is always sent as 2; serial, serialFrom and serialTo are each omitted when null or
	 * empty, so the caller can send any subset of the range bounds.
	 */
	@Override
	public void fetchUserPredictionTimeLine(String fuid, String lottery, String serial, String serialFrom, String serialTo, FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>("v2/prediction/predictionTimeline", listener);
		request.addBodyParams("fuid", fuid);
		request.addBodyParams("type", 2);
		request.addBodyParams("count", Constants.COUNT);
		if (!TextUtils.isEmpty(serial)) {
			request.addBodyParams("serial", serial);
		}
		if (!TextUtils.isEmpty(serialFrom)) {
			request.addBodyParams("serialFrom", serialFrom);
		}
		if (!TextUtils.isEmpty(serialTo)) {
			request.addBodyParams("serialTo", serialTo);
		}
		// The lottery statistics parameter is set without an emptiness check, unlike
		// fetchFavoritesFeed.
		request.setStatisticsParams("lottery", lottery);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Delegates with FEED_TYPE.MULT, which the four-argument overload treats as "send no type", so
	 * all feed types are requested.
	 */
	@Override
	public void fetchUserTimeLine(String fuid, String lottery,
								  FetchListener<FeedsResponse> listener) {
		fetchUserTimeLine(fuid, lottery, FEED_TYPE.MULT, listener);
	}

	@Override
	public void forward(FeedItem item,
						SimpleFetchListener<FeedItemResponse> listener) {
		// FeedForwardRequest builds its body from the item given to setNewFeed, which therefore
		// has to be called before performAsync.
		FeedForwardRequest request = new FeedForwardRequest(listener);
		request.setNewFeed(item);
		request.performAsync(FeedItemResponse.class);
	}

	/**
	 * Carries no body parameters at all; lottery is sent only as a statistics parameter.
	 */
	@Override
	public void getBdUpdateTime(String lottery, SimpleFetchListener<JsonResponse> listener) {

		Request<JsonResponse> request = new Request<JsonResponse>("v2/prediction/getBdUpdateTime", listener);
		request.setStatisticsParams("lottery", lottery);
		request.performAsync(JsonResponse.class);
	}

	/**
	 * activityType is passed through as given, null included.
	 */
	@Override
	public void getFavourableActivityConfigInfo(String activityType,
												SimpleFetchListener<JsonResponse> listener) {

		Request<JsonResponse> request = new Request<JsonResponse>("v2/vip/getFavourableActivityConfigInfo", listener);
		request.addBodyParams("activityType", activityType);
		request.performAsync(JsonResponse.class);
	}

	/**
	 * start is an Integer and is added even when null; count is fixed at Constants.COUNT.
	 */
	@Override
	public void getLookMyFeed(Integer start, FetchListener<JsonResponse> listener) {

		Request<JsonResponse> request = new Request<JsonResponse>("v2/vip/getLookMyFeed", listener);
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("start", start);
		request.performAsync(JsonResponse.class);
	}

	/**
	 * lottery is sent twice: once as a statistics parameter and once as a body parameter.
	 */
	@Override
	public void getNextSerial(String lottery, SimpleFetchListener<SimpleResponse> listener) {

		Request<SimpleResponse> request = new Request<SimpleResponse>("v2/prediction/getNextSerial", listener);
		request.setStatisticsParams("lottery", lottery);
		request.addBodyParams("lottery", lottery);
		request.performAsync(SimpleResponse.class);
	}

	/**
	 * feedId is sent under the body key "serial", not "feed_id".
	 */
	@Override
	public void getPredictionInfo(String lottery, String feedId, SimpleFetchListener<JsonResponse> listener) {

		Request<JsonResponse> request = new Request<JsonResponse>("v2/prediction/predictionInfo", listener);
		request.setStatisticsParams("lottery", lottery);
		request.addBodyParams("serial", feedId);
		request.performAsync(JsonResponse.class);

	}

	/**
	 * All three values go into the body unchanged, with no null or empty checks.
	 */
	@Override
	public void getSystemConfig(String configId, String version,
								String key, SimpleFetchListener<JsonResponse> listener) {

		Request<JsonResponse> request = new Request<JsonResponse>("v2/getSystemConfig", listener);
		request.addBodyParams("configId", configId);
		request.addBodyParams("version", version);
		request.addBodyParams("key", key);
		request.performAsync(JsonResponse.class);
	}

	/**
	 * Mirrors fetchFavoritesFeed's count and isMobile=1, but sets the lottery statistics parameter
	 * unconditionally.
	 */
	@Override
	public void getUserPurchase(String lottery, FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>("v2/vip/getUserPurchase"
				, listener);
		request.setStatisticsParams("lottery", lottery);
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("isMobile", 1);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * feedItem must be non-null, since its lottery is read before anything else.
	 */
	@Override
	public void postFeed(FeedItem feedItem,
						 SimpleFetchListener<FeedItemResponse> listener) {
		Request<FeedItemResponse> request = new FeedPostRequest(feedItem, listener);
		request.setStatisticsParams("lottery",feedItem.lottery);
		// When StringUtil.isHttpFeed returns false the method logs and returns before
		// performAsync, so no request is sent and the listener is never called; the statistics
		// parameter set just above is discarded with the unsent request.
		if (!StringUtil.isHttpFeed(feedItem)) {
			// 图片未上传时不请求该接口
			Log.e("!!!!!!!", "您图片上传的路径有错，请先上传图片");
			return;
		}
		request.performAsync(FeedItemResponse.class);
	}

	/**
	 * Unlike postFeed there is no isHttpFeed check; addParamsFeedItem and its imageUrls must be
	 * non-null, because imageUrls.toString() is called directly and its text form is what gets
	 * sent.
	 */
	@Override
	public void postPredictionFeed(FeedItem addParamsFeedItem, SimpleFetchListener<FeedItemResponse> listener) {
		Request<FeedItemResponse> request = new PredictionFeedPostRequest(addParamsFeedItem, listener);
		request.setStatisticsParams("lottery",addParamsFeedItem.lottery);
		request.addBodyParams("predictionContent", addParamsFeedItem.rich_content);
		request.addBodyParams("serial", addParamsFeedItem.serial);
		request.addBodyParams("image_urls", addParamsFeedItem.imageUrls.toString());
		request.addBodyParams("lottery", addParamsFeedItem.lottery);
		request.addBodyParams("content", addParamsFeedItem.text);
		request.performAsync(FeedItemResponse.class);
	}

	/**
	 * The days argument is sent under the key "feedCount", and count here is the caller's value
	 * rather than Constants.COUNT; lottery goes both to statistics and to the body.
	 */
	@Override
	public void predictionJinBangList(String lottery, Integer predictiontypeid, Integer count, String pageType,
			Integer days, String orderByKey, SimpleFetchListener<SimpleResponse> listener) {

		Request<SimpleResponse> request = new Request<SimpleResponse>("v2/prediction/predictionJinBangList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.addBodyParams("lottery", lottery);
		request.addBodyParams("predictionTypeId", predictiontypeid);
		request.addBodyParams("count", count);
		request.addBodyParams("page_type", pageType);
		request.addBodyParams("feedCount", days);
		request.addBodyParams("orderByKey", orderByKey);
		request.performAsync(SimpleResponse.class);
	}

	/**
	 * Same shape as predictionSerialList without the serial parameter.
	 */
	@Override
	public void predictionLianHongList(String lottery, Integer predictiontypeid,
			Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener) {

		Request<SimpleResponse> request = new Request<SimpleResponse>("v2/prediction/predictionLianHongList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.addBodyParams("lottery", lottery);
		request.addBodyParams("predictionTypeId", predictiontypeid);
		request.addBodyParams("count", count);
		request.addBodyParams("page_type", pageType);
		request.performAsync(SimpleResponse.class);

	}

	/**
	 * The dateForm argument is sent under the key "dateFrom".
	 */
	@Override
	public void predictionMonthList(String lottery, Integer predictiontypeid,
			String dateForm, Integer count, String pageType,
			SimpleFetchListener<SimpleResponse> listener) {

		Request<SimpleResponse> request = new Request<SimpleResponse>("v2/prediction/predictionMonthList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.addBodyParams("lottery", lottery);
		request.addBodyParams("predictionTypeId", predictiontypeid);
		request.addBodyParams("dateFrom", dateForm);
		request.addBodyParams("count", count);
		request.addBodyParams("page_type", pageType);
		request.performAsync(SimpleResponse.class);

	}

	/**
	 * Like the other three *KjxxList calls, it sends only the lottery statistics parameter and no
	 * body.
	 */
	@Override
	public void predictionMonthListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener) {

		Request<JsonResponse> request = new Request<JsonResponse>("v2/prediction/predictionMonthListKjxxList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.performAsync(JsonResponse.class);
	}

	/**
	 * Uses serial where the other ranking lists send predictionTypeId.
	 */
	@Override
	public void predictionPopularityList(String lottery, Integer serial,
			Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener) {

		Request<SimpleResponse> request = new Request<SimpleResponse>("v2/prediction/predictionPopularityList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.addBodyParams("lottery", lottery);
		request.addBodyParams("serial", serial);
		request.addBodyParams("count", count);
		request.addBodyParams("page_type", pageType);
		request.performAsync(SimpleResponse.class);
	}

	/**
	 * Same statistics-only request as predictionMonthListKjxxList, on the popularity path.
	 */
	@Override
	public void predictionPopularitylListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener) {

		Request<JsonResponse> request = new Request<JsonResponse>("v2/prediction/predictionPopularitylListKjxxList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.performAsync(JsonResponse.class);
	}

	/**
	 * Ranking by serial: sends lottery, predictionTypeId, serial, caller-chosen count and
	 * page_type.
	 */
	@Override
	public void predictionSerialList(String lottery, Integer predictiontypeid,
			Integer serial, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener) {
		Request<SimpleResponse> request = new Request<SimpleResponse>("v2/prediction/predictionSerialList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.addBodyParams("lottery", lottery);
		request.addBodyParams("predictionTypeId", predictiontypeid);
		request.addBodyParams("serial", serial);
		request.addBodyParams("count", count);
		request.addBodyParams("page_type", pageType);
		request.performAsync(SimpleResponse.class);
	}

	/**
	 * Statistics-only request for the serial list.
	 */
	@Override
	public void predictionSerialListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener) {
		Request<JsonResponse> request = new Request<JsonResponse>("v2/prediction/predictionSerialListKjxxList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.performAsync(JsonResponse.class);
	}

	/**
	 * Same parameters as predictionMonthList, including the dateForm-to-"dateFrom" key mapping, on
	 * the week path.
	 */
	@Override
	public void predictionWeekList(String lottery, Integer predictiontypeid,
			String dateForm, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener) {
		Request<SimpleResponse> request = new Request<SimpleResponse>("v2/prediction/predictionWeekList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.addBodyParams("lottery", lottery);
		request.addBodyParams("predictionTypeId", predictiontypeid);
		request.addBodyParams("dateFrom", dateForm);
		request.addBodyParams("count", count);
		request.addBodyParams("page_type", pageType);
		request.performAsync(SimpleResponse.class);
	}

	/**
	 * Statistics-only request for the week list.
	 */
	@Override
	public void predictionWeekListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener) {
		Request<JsonResponse> request = new Request<JsonResponse>("v2/prediction/predictionWeekListKjxxList", listener);
		request.setStatisticsParams("lottery", lottery);
		request.performAsync(JsonResponse.class);
	}

	@Override
	public void sendFeedShareAnalysis(String feedId, String platform) {
		// Built without a listener, so the outcome is never reported to the caller; this is a
		// fire-and-forget notification.
		Request<SimpleResponse> request = new Request<SimpleResponse>("v2/feed/share_callback");
		request.addBodyParams("feed_id", feedId);
		request.addBodyParams("platform", platform);
		request.performAsync(SimpleResponse.class);

	}

	@Override
	public void spammerFeed(String feedId, FetchListener<SimpleResponse> listener) {
		// FeedSpammerRequest takes the feed id in its constructor, and the request object is not
		// kept after performAsync.
		new FeedSpammerRequest(feedId, listener).performAsync(SimpleResponse.class);

	}

	@Override
	public void fetchFeedComments(String feedID, CommentOrder order,
								  SimpleFetchListener<CommentResponse> listener) {
		Request<CommentResponse> request = new Request<CommentResponse>(
				"v2/feed/comments", listener);
		// Same ordering rule as fetchFeedCommentsByuser: only ASC and MOST_LIKED_FIRST send an
		// "order" value, so DESC and null both leave it out.
		if (order == CommentOrder.ASC) {
			request.addBodyParams("order", CommentOrder.ASC.toString());
		} else if (order == CommentOrder.MOST_LIKED_FIRST) {
			request.addBodyParams("order",
					CommentOrder.MOST_LIKED_FIRST.toString());
		}
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("feed_id", feedID);
		request.performAsync(CommentResponse.class);
	}

	@Override
	public void fetchTopicFeed(String topicId, final FeedItem.FeedOrder order,
							   FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/topic/feeds", listener);
		request.addBodyParams("topic_id", topicId);
		request.addBodyParams("count", Constants.COUNT);
		// A null order is omitted; otherwise the enum's toString text is sent as the order value.
		if (order != null) {
			request.addBodyParams("order", order.toString());
		}
		request.performAsync(FeedsResponse.class);
	}

	@Override
	public void fetchUserTimeLine(String fuid, String lottery, FEED_TYPE feedType,
								  FetchListener<FeedsResponse> listener) {
		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/user/timeline", listener);
		request.addBodyParams("fuid", fuid);
		request.addBodyParams("count", Constants.COUNT);
		// The lottery statistics parameter is set on every call, whatever the feed type.
		request.setStatisticsParams("lottery", lottery);
		// Null and MULT both send no type key; any other FEED_TYPE is sent as its toString text,
		// e.g. a non-MULT value adds type=<that constant's text>.
		if (feedType != null && feedType != FeedItem.FEED_TYPE.MULT) {
			request.addBodyParams("type", feedType.toString());
		}
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Unlike the three-argument overload, it uses the realtime_hot path directly and sends no days
	 * window, only count and start.
	 */
	@Override
	public void fetchHotestFeeds(FetchListener<FeedsResponse> listener, int start) {
		Request<FeedsResponse> request = new Request<FeedsResponse>(
				"v2/feeds/realtime_hot", listener);
		request.addBodyParams("count", Constants.COUNT);
		request.addBodyParams("start", start);
		request.performAsync(FeedsResponse.class);
	}

	/**
	 * Defaults to CommentOrder.DESC, so the delegated request carries no order parameter.
	 */
	@Override
	public void fetchFeedCommentsByuser(String feedID, String uid,
										SimpleFetchListener<CommentResponse> listener) {
		fetchFeedCommentsByuser(feedID, uid, CommentOrder.DESC, listener);
	}


}
