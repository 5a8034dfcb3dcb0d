/*
 * A single, eagerly created community SDK that forwards most calls unchanged, in the same argument
 * order, to one of three API objects it owns. Only a few methods do work of their own. initSDK
 * prepares the context, device info, web links and push, then loads the community config for a
 * logged-in user and sends a local broadcast. login and logout wrap the account system's listener
 * with the server login or local cleanup. getLocationAddr, getKjxgxxJson and fetchNextPageData
 * build a Request here and run it asynchronously. Results reach the caller through the passed
 * listener, except for uploadImage(String), which returns its response.
 */
package com.umeng.comm.core.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Comment.CommentOrder;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.FeedItem.FEED_TYPE;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.*;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DeviceInfoHelper;
import com.umeng.comm.core.utils.GaolatUtil;
import com.umeng.comm.core.utils.ResFinder;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * The one {@link CommunitySDK}: server calls go to FeedAPIImpl, UserAPIImpl and AlbumAPIImpl;
 * login goes through the account system LoginSDKManager holds, then to the community server.
 */
public final class CommunitySDKImpl implements CommunitySDK {

    /**
     * Built when the class loads, so getInstance never returns null and needs no locking. Every
     * caller shares this one object and the three API objects below.
     */
    private static final CommunitySDKImpl sInstance = new CommunitySDKImpl();

    /**
     * Each API object exists once for the whole process, so any state it keeps is shared by every
     * SDK call that reaches it.
     */
    private final FeedAPIImpl mFeedAPI = new FeedAPIImpl();
    private final UserAPIImpl mUserAPI = new UserAPIImpl();
    private final AlbumAPIImpl mAlbumAPI = new AlbumAPIImpl();

    /**
     * Private, so getInstance (reached also through CommunityFactory.getCommSDK) is the only way
     * to get the SDK.
     */
    private CommunitySDKImpl() {
    }

    public static CommunitySDKImpl getInstance() {
        return sInstance;
    }

    @Override
    public void initSDK(final Context context) {
        // These steps run again on every initSDK call, including enabling the current push SDK
        // with the passed context. Web links are set from the server url that GaolatUtil gives.
        ResFinder.initContext(context);
        DeviceInfoHelper.initDeviceInfo(context);
        Constants.initWebLinks(GaolatUtil.getGaolatServerUrl());
        PushSDKManager.getInstance().getCurrentSDK().enable(context);
        // The config is loaded only for a user who is already logged in. Otherwise no init-success
        // broadcast is sent here, and receivers waiting for it hear nothing from initSDK.
        if (CommonUtils.isLogin(context)) {
            mUserAPI.initCommConfig(new SimpleFetchListener<ConfigResponse>() {
                @Override
                public void onComplete(ConfigResponse response) {
                    // Sent on every onComplete without reading the response. It goes through the
                    // application context from ResFinder, not the context passed in, so receivers
                    // registered with LocalBroadcastManager on that context get it.
                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext())
                            .sendBroadcast(new Intent("umeng.community.init.success"));
                }
            });
        }
    }

    @Override
    public void login(final Context context, final LoginListener listener) {
        // The account system that LoginSDKManager holds at the time of the call.
        Loginable loginable = LoginSDKManager.getInstance().getCurrentSDK();
        if (loginable == null) {
            // With no account system, the caller gets code -1 and a null user at once, and its
            // onStart is never called.
            listener.onComplete(-1, null);
            return;
        }
        // The wrapper passes onStart straight through. For onComplete, it decides whether the
        // community server login follows.
        loginable.login(context, new LoginListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onComplete(int stCode, CommUser user) {
                // A code other than 200, or a null user, is passed on as is. For example, 200 with
                // user.source null takes the self-account path, and 200 with a source set takes
                // the third-party path.
                if (stCode != 200 || user == null) {
                    listener.onComplete(stCode, user);
                } else if (user.source == null) {
                    // the app's own account (no third-party source)
                    mUserAPI.loginToUmengServerBySelfAccount(context, user, listener);
                } else {
                    // On both server paths the caller's own listener is handed on, so its final
                    // onComplete comes from the user API and not from this wrapper.
                    mUserAPI.loginToUmengServer(context, user, listener);
                }
            }
        });
    }

    @Override
    public void logout(final Context context, final LoginListener listener) {
        Loginable loginable = LoginSDKManager.getInstance().getCurrentSDK();
        // Local logout and clearing of the cached user always happen before the caller hears the
        // result, whatever code the account system reports.
        LoginListener done = new LoginListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onComplete(int stCode, CommUser user) {
                // The logged-in state is dropped first, then the stored user data for this context
                // is removed.
                CommonUtils.logout();
                CommonUtils.cleanCurrentUserCache(context);
                listener.onComplete(stCode, user);
            }
        };
        if (loginable == null) {
            // With no account system, logout counts as success (200 with a null user), and local
            // state is still cleared.
            done.onComplete(200, null);
        } else {
            loginable.logout(context, done);
        }
    }

    @Override
    public void openCommunity(Context context) {
        // Relaunches the app's own launcher activity. A package with no launcher entry gives null,
        // and then nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK lets a non-activity context start the activity. CLEAR_TOP finishes any
            // activities above an existing instance of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void getLocationAddr(Location location, SimpleFetchListener<LocationResponse> listener) {
        // Latitude is sent as lat and longitude as lng. The location must not be null, since both
        // getters are called on it.
        Request<LocationResponse> request = new Request<LocationResponse>("v2/location/address", listener);
        request.addBodyParams("lat", location.getLatitude());
        request.addBodyParams("lng", location.getLongitude());
        request.performAsync(LocationResponse.class);
    }

    @Override
    public void getKjxgxxJson(Context context, JSONObject json, SimpleFetchListener<JsonResponse> listener) {
        Request<JsonResponse> request = new Request<JsonResponse>("v2/getKjxgxxJson", listener);
        // Only the lotteryList value is read from the JSON, and optString does not throw when the
        // key is missing, so the request is still sent. The context argument is unused here.
        request.addBodyParams("lotteryList", json.optString("lotteryList"));
        request.performAsync(JsonResponse.class);
    }

    @Override
    public <T extends Response> void fetchNextPageData(String url, Class<T> responseClass,
            SimpleFetchListener<T> listener) {
        // The path is empty and the given url becomes the base url. The url must therefore be the
        // complete next-page address. The reply is parsed as responseClass and delivered to the
        // listener.
        Request<T> request = new Request<T>("", listener);
        request.setBaseUrl(url);
        request.performAsync(responseClass);
    }

    @Override
    public void fetchAlbums(String uid, Listeners.FetchListener<AlbumResponse> listener) {
        // Album listing and image uploads all go to the album API.
        mAlbumAPI.fetchAlbums(uid, listener);
    }

    @Override
    public ImageResponse uploadImage(String path) {
        // The only method here that hands its response back as a return value instead of through a
        // listener.
        return mAlbumAPI.uploadImage(path);
    }

    @Override
    public void uploadImage(String imgUri, Listeners.SimpleFetchListener<ImageResponse> listener) {
        // Same upload, but the image is given as a uri string, and the result arrives through the
        // listener.
        mAlbumAPI.uploadImage(imgUri, listener);
    }

    @Override
    public void uploadImage(Bitmap bitmap, Listeners.SimpleFetchListener<ImageResponse> listener) {
        // Same upload again, from an in-memory bitmap.
        mAlbumAPI.uploadImage(bitmap, listener);
    }

    @Override
    public void cancelFavoriteFeed(String feedID, SimpleFetchListener<SimpleResponse> listener) {
        // Feed calls from here on are passed to the feed API with no checks, so any handling of
        // null ids or listeners happens there.
        mFeedAPI.cancelFavoriteFeed(feedID, listener);
    }

    @Override
    public void deleteFeed(String feedID, CommListener listener) {
        // Reports through a CommListener rather than a typed fetch listener.
        mFeedAPI.deleteFeed(feedID, listener);
    }

    @Override
    public void favoriteFeed(String feedID, SimpleFetchListener<SimpleResponse> listener) {
        mFeedAPI.favoriteFeed(feedID, listener);
    }

    @Override
    public void fetchComplexFeedsWhithIds(List<String> feedIds, FetchListener<FeedsResponse> listener) {
        // Takes a list of ids, like fetchFeedsWithIds below; the two differ only in the feed API
        // method they reach.
        mFeedAPI.fetchComplexFeedsWhithIds(feedIds, listener);
    }

    @Override
    public void fetchFavoritesFeed(String lottery, FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchFavoritesFeed(lottery, listener);
    }

    @Override
    public void fetchFeedComments(String feedID, SimpleFetchListener<CommentResponse> listener) {
        // Overload without an order; the ordered one is further down.
        mFeedAPI.fetchFeedComments(feedID, listener);
    }

    @Override
    public void fetchFeedCommentsByuser(String feedID, String uid, CommentOrder order, SimpleFetchListener<CommentResponse> listener) {
        // Comments on a feed filtered by uid, with an explicit order. An overload without the
        // order follows later.
        mFeedAPI.fetchFeedCommentsByuser(feedID, uid, order, listener);
    }

    @Override
    public void fetchFeedLikes(String feedID, SimpleFetchListener<LikesResponse> listener) {
        mFeedAPI.fetchFeedLikes(feedID, listener);
    }

    @Override
    public void fetchFeedWithId(String feedID, FetchListener<FeedItemResponse> listener) {
        mFeedAPI.fetchFeedWithId(feedID, listener);
    }

    @Override
    public void fetchFeedWithId(String feedID, Bundle opt, FetchListener<FeedItemResponse> listener) {
        // Same as the overload above, plus a Bundle of extra options that is passed on untouched.
        mFeedAPI.fetchFeedWithId(feedID, opt, listener);
    }

    @Override
    public void fetchFeedsWithIds(List<String> feedIds, FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchFeedsWithIds(feedIds, listener);
    }

    @Override
    public void fetchFriendsFeed(FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchFriendsFeed(listener);
    }

    @Override
    public void fetchHotestFeeds(FetchListener<FeedsResponse> listener, int days, int start) {
        // Unlike most methods here, the listener comes first, followed by days and then start. The
        // overload that takes only start is further down.
        mFeedAPI.fetchHotestFeeds(listener, days, start);
    }

    @Override
    public void fetchLastestFeeds(FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchLastestFeeds(listener);
    }

    @Override
    public void fetchLsKjData(String lottery, Integer issue, SimpleFetchListener<Response> listener) {
        // The listener is typed to the base Response, so any response subclass can be delivered to
        // it.
        mFeedAPI.fetchLsKjData(lottery, issue, listener);
    }

    @Override
    public void fetchMyFollowedFeeds(FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchMyFollowedFeeds(listener);
    }

    @Override
    public void fetchNearByFeed(Location location, FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchNearByFeed(location, listener);
    }

    @Override
    public void fetchPredictionFeedFriends(String serial, String type, String actiptypeid, String feedtypeid, String isChargeFlag, FetchListener<FeedsResponse> listener) {
        // The friends, rank and stream prediction fetches all take the same five strings in the
        // same order: serial, type, actiptypeid, feedtypeid and isChargeFlag.
        mFeedAPI.fetchPredictionFeedFriends(serial, type, actiptypeid, feedtypeid, isChargeFlag, listener);
    }

    @Override
    public void fetchPredictionFeedRank(String serial, String type, String actiptypeid, String feedtypeid, String isChargeFlag, FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchPredictionFeedRank(serial, type, actiptypeid, feedtypeid, isChargeFlag, listener);
    }

    @Override
    public void fetchPredictionFeedStream(String serial, String type, String actiptypeid, String feedtypeid, String isChargeFlag, FetchListener<FeedsResponse> listener) {
        // Stream variant, with the same arguments as the two above.
        mFeedAPI.fetchPredictionFeedStream(serial, type, actiptypeid, feedtypeid, isChargeFlag, listener);
    }

    @Override
    public void fetchRealTimeFeed(String lottery, FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchRealTimeFeed(lottery, listener);
    }

    @Override
    public void fetchTopFeeds(FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchTopFeeds(listener);
    }

    @Override
    public void fetchTopFeedsWithTopicId(String topicId, FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchTopFeedsWithTopicId(topicId, listener);
    }

    @Override
    public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchTopicFeed(topicId, listener);
    }

    @Override
    public void fetchTopicHotestFeeds(String topicId, FetchListener<FeedsResponse> listener, int days, int start) {
        // The topic-scoped form of fetchHotestFeeds. Here the topic id comes first and the
        // listener second, before days and start.
        mFeedAPI.fetchTopicHotestFeeds(topicId, listener, days, start);
    }

    @Override
    public void fetchTopicRecommendFeed(String topicId, FetchListener<FeedsResponse> listener) {
        mFeedAPI.fetchTopicRecommendFeed(topicId, listener);
    }

    @Override
    public void fetchUserPredictionTimeLine(String fuid, String lottery, String serial, String serialFrom, String serialTo, FetchListener<FeedsResponse> listener) {
        // Like fetchUserTimeLine, but narrowed by serial and a serialFrom–serialTo range.
        mFeedAPI.fetchUserPredictionTimeLine(fuid, lottery, serial, serialFrom, serialTo, listener);
    }

    @Override
    public void fetchUserTimeLine(String fuid, String lottery, FetchListener<FeedsResponse> listener) {
        // Overload without a feed type; the one taking FEED_TYPE is further down.
        mFeedAPI.fetchUserTimeLine(fuid, lottery, listener);
    }

    @Override
    public void forward(FeedItem item, SimpleFetchListener<FeedItemResponse> listener) {
        mFeedAPI.forward(item, listener);
    }

    @Override
    public void getBdUpdateTime(String lottery, SimpleFetchListener<JsonResponse> listener) {
        mFeedAPI.getBdUpdateTime(lottery, listener);
    }

    @Override
    public void getFavourableActivityConfigInfo(String activityType, SimpleFetchListener<JsonResponse> listener) {
        mFeedAPI.getFavourableActivityConfigInfo(activityType, listener);
    }

    @Override
    public void getLookMyFeed(Integer start, FetchListener<JsonResponse> listener) {
        // start is a boxed Integer, so null can be passed on. The result is a raw JsonResponse,
        // not a feed list.
        mFeedAPI.getLookMyFeed(start, listener);
    }

    @Override
    public void getNextSerial(String lottery, SimpleFetchListener<SimpleResponse> listener) {
        mFeedAPI.getNextSerial(lottery, listener);
    }

    @Override
    public void getPredictionInfo(String lottery, String feedId, SimpleFetchListener<JsonResponse> listener) {
        mFeedAPI.getPredictionInfo(lottery, feedId, listener);
    }

    @Override
    public void getSystemConfig(String configId, String version, String key, SimpleFetchListener<JsonResponse> listener) {
        // Config lookup by id, version and key, all passed on as strings.
        mFeedAPI.getSystemConfig(configId, version, key, listener);
    }

    @Override
    public void getUserPurchase(String lottery, FetchListener<FeedsResponse> listener) {
        mFeedAPI.getUserPurchase(lottery, listener);
    }

    @Override
    public void postFeed(FeedItem feedItem, SimpleFetchListener<FeedItemResponse> listener) {
        // Posts an ordinary feed; prediction feeds go through postPredictionFeed below.
        mFeedAPI.postFeed(feedItem, listener);
    }

    @Override
    public void postPredictionFeed(FeedItem addParamsFeedItem, SimpleFetchListener<FeedItemResponse> listener) {
        mFeedAPI.postPredictionFeed(addParamsFeedItem, listener);
    }

    @Override
    public void predictionJinBangList(String lottery, Integer predictiontypeid, Integer count, String pageType, Integer days, String orderByKey, SimpleFetchListener<SimpleResponse> listener) {
        // The ranking lists come in pairs. Each predictionXxxList takes filters and a count, and
        // each matching XxxKjxxList further down takes only the lottery.
        mFeedAPI.predictionJinBangList(lottery, predictiontypeid, count, pageType, days, orderByKey, listener);
    }

    @Override
    public void predictionLianHongList(String lottery, Integer predictiontypeid, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener) {
        // Same as the list above without days and orderByKey.
        mFeedAPI.predictionLianHongList(lottery, predictiontypeid, count, pageType, listener);
    }

    @Override
    public void predictionMonthList(String lottery, Integer predictiontypeid, String dateForm, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener) {
        // Month and week lists take a dateForm string in place of a serial.
        mFeedAPI.predictionMonthList(lottery, predictiontypeid, dateForm, count, pageType, listener);
    }

    @Override
    public void predictionMonthListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener) {
        mFeedAPI.predictionMonthListKjxxList(lottery, listener);
    }

    @Override
    public void predictionPopularityList(String lottery, Integer serial, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener) {
        // Ranks by a serial number; it has no predictiontypeid.
        mFeedAPI.predictionPopularityList(lottery, serial, count, pageType, listener);
    }

    @Override
    public void predictionPopularitylListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener) {
        mFeedAPI.predictionPopularitylListKjxxList(lottery, listener);
    }

    @Override
    public void predictionSerialList(String lottery, Integer predictiontypeid, Integer serial, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener) {
        // Serial list: the type id and the serial together, then count and pageType.
        mFeedAPI.predictionSerialList(lottery, predictiontypeid, serial, count, pageType, listener);
    }

    @Override
    public void predictionSerialListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener) {
        mFeedAPI.predictionSerialListKjxxList(lottery, listener);
    }

    @Override
    public void predictionWeekList(String lottery, Integer predictiontypeid, String dateForm, Integer count, String pageType, SimpleFetchListener<SimpleResponse> listener) {
        // The weekly counterpart of predictionMonthList, with the same argument order.
        mFeedAPI.predictionWeekList(lottery, predictiontypeid, dateForm, count, pageType, listener);
    }

    @Override
    public void predictionWeekListKjxxList(String lottery, SimpleFetchListener<JsonResponse> listener) {
        mFeedAPI.predictionWeekListKjxxList(lottery, listener);
    }

    @Override
    public void sendFeedShareAnalysis(String feedId, String platform) {
        // Takes no listener, so the caller never learns whether the share record reached the
        // server.
        mFeedAPI.sendFeedShareAnalysis(feedId, platform);
    }

    @Override
    public void spammerFeed(String feedId, FetchListener<SimpleResponse> listener) {
        // Reports a feed as spam, with its result on a full FetchListener.
        mFeedAPI.spammerFeed(feedId, listener);
    }

    @Override
    public void fetchFeedComments(String feedID, CommentOrder order, SimpleFetchListener<CommentResponse> listener) {
        // Comments overload with an explicit CommentOrder.
        mFeedAPI.fetchFeedComments(feedID, order, listener);
    }

    @Override
    public void fetchTopicFeed(String topicId, FeedItem.FeedOrder order, FetchListener<FeedsResponse> listener) {
        // Topic feed overload with a FeedOrder.
        mFeedAPI.fetchTopicFeed(topicId, order, listener);
    }

    @Override
    public void fetchUserTimeLine(String fuid, String lottery, FEED_TYPE feedType, FetchListener<FeedsResponse> listener) {
        // Timeline overload that also filters by FEED_TYPE.
        mFeedAPI.fetchUserTimeLine(fuid, lottery, feedType, listener);
    }

    @Override
    public void fetchHotestFeeds(FetchListener<FeedsResponse> listener, int start) {
        // Hot feeds overload without days, with the listener again first.
        mFeedAPI.fetchHotestFeeds(listener, start);
    }

    @Override
    public void fetchFeedCommentsByuser(String feedID, String uid, SimpleFetchListener<CommentResponse> listener) {
        // Comments by user without an order.
        mFeedAPI.fetchFeedCommentsByuser(feedID, uid, listener);
    }

    @Override
    public void loginToUmengServerBySelfAccount(Context context, CommUser userProfile, LoginListener loginListener) {
        // Calls the self-account server login directly, skipping the account system step that
        // login runs first.
        mUserAPI.loginToUmengServerBySelfAccount(context, userProfile, loginListener);
    }

    @Override
    public void loginToUmengServer(Context context, CommUser userProfile, LoginListener loginListener) {
        // Third-party server login, also reached from login when user.source is set.
        mUserAPI.loginToUmengServer(context, userProfile, loginListener);
    }

    @Override
    public void register(CommUser user, Listeners.FetchListener<LoginResponse> listener) {
        // Registration variants: plain, self-account, and one with a separate password string.
        mUserAPI.register(user, listener);
    }

    @Override
    public void registerBySelfAccount(CommUser user, Listeners.FetchListener<LoginResponse> listener) {
        mUserAPI.registerBySelfAccount(user, listener);
    }

    @Override
    public void registerByWsq(CommUser usr, String passwd, Listeners.FetchListener<LoginResponse> listener) {
        mUserAPI.registerByWsq(usr, passwd, listener);
    }

    @Override
    public void loginByWsq(CommUser usr, String passwd, Listeners.FetchListener<LoginResponse> listener) {
        // Password login, with the same argument shape as registerByWsq.
        mUserAPI.loginByWsq(usr, passwd, listener);
    }

    @Override
    public void fetchUserProfile(String uid, Listeners.FetchListener<ProfileResponse> listener) {
        // Profile by community uid.
        mUserAPI.fetchUserProfile(uid, listener);
    }

    @Override
    public void fetchUserProfile(String authId, String source, Listeners.FetchListener<ProfileResponse> listener) {
        // Profile looked up by the account system id plus its source name, instead of by uid.
        mUserAPI.fetchUserProfile(authId, source, listener);
    }

    @Override
    public void updateUserProfile(CommUser user, Listeners.CommListener listener) {
        mUserAPI.updateUserProfile(user, listener);
    }

    @Override
    public void updateUserProtrait(Bitmap portrait, Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
        // Portrait from a bitmap. The next overload takes a url instead.
        mUserAPI.updateUserProtrait(portrait, listener);
    }

    @Override
    public void updateUserProtrait(String url, Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
        mUserAPI.updateUserProtrait(url, listener);
    }

    @Override
    public void fetchAccessToken(Listeners.SimpleFetchListener<AccessTokenResponse> listener) {
        mUserAPI.fetchAccessToken(listener);
    }

    @Override
    public void fetchFans(String uid, Listeners.FetchListener<FansResponse> listener) {
        mUserAPI.fetchFans(uid, listener);
    }

    @Override
    public void fetchFollowedUser(String uid, Listeners.FetchListener<FansResponse> listener) {
        mUserAPI.fetchFollowedUser(uid, listener);
    }

    @Override
    public void followUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        // Follow, unfollow, block and unblock each take the whole CommUser and report on
        // SimpleFetchListener<Response>. removeFans instead takes only a uid.
        mUserAPI.followUser(user, listener);
    }

    @Override
    public void cancelFollowUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        mUserAPI.cancelFollowUser(user, listener);
    }

    @Override
    public void removeFans(String fuid, Listeners.FetchListener<SimpleResponse> listener) {
        mUserAPI.removeFans(fuid, listener);
    }

    @Override
    public void blackUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        mUserAPI.blackUser(user, listener);
    }

    @Override
    public void cancelBlackUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        mUserAPI.cancelBlackUser(user, listener);
    }

    @Override
    public void fetchNotifications(Listeners.FetchListener<NotificationResponse> listener) {
        mUserAPI.fetchNotifications(listener);
    }

    @Override
    public void verifyUserNameValid(String userName, Listeners.SimpleFetchListener<SimpleResponse> listener) {
        // Name check with default rules. The next overload passes character and length rules
        // explicitly.
        mUserAPI.verifyUserNameValid(userName, listener);
    }

    @Override
    public void verifyUserNameValid(String userName, CommUser.USERNAME_RULE rule, CommUser.USERNAME_LEN_RULE lenRule, Listeners.SimpleFetchListener<SimpleResponse> listener) {
        mUserAPI.verifyUserNameValid(userName, rule, lenRule, listener);
    }

    @Override
    public void fetchSessionList(Listeners.SimpleFetchListener<MessageSessionResponse> listener) {
        // Private messaging: the session list, opening a session with one user, counts, the chat
        // history and sending text.
        mUserAPI.fetchSessionList(listener);
    }

    @Override
    public void createSession(String targetUid, Listeners.SimpleFetchListener<MessageSessionResponse> listener) {
        mUserAPI.createSession(targetUid, listener);
    }

    @Override
    public void fetchUserMessageCount(Context context, Listeners.SimpleFetchListener<MessageCountResponse> listener) {
        // The only messaging call that also takes a Context, which is passed on.
        mUserAPI.fetchUserMessageCount(context, listener);
    }

    @Override
    public void fetchChatList(String targetUId, Listeners.SimpleFetchListener<MessageChatListResponse> listener) {
        mUserAPI.fetchChatList(targetUId, listener);
    }

    @Override
    public void sendChatMessage(String targetId, String text, Listeners.SimpleFetchListener<MessageChatResponse> listener) {
        mUserAPI.sendChatMessage(targetId, text, listener);
    }

    @Override
    public void forgetPWD(String uid, Listeners.FetchListener<SimpleResponse> listener) {
        mUserAPI.forgetPWD(uid, listener);
    }

    @Override
    public void fetchNearByUser(double lng, double lat, Listeners.SimpleFetchListener<NearbyUsersResponse> listener) {
        // Takes longitude before latitude, unlike getLocationAddr, which reads latitude first.
        // Swapping the two compiles without error, because both are doubles.
        mUserAPI.fetchNearByUser(lng, lat, listener);
    }

    @Override
    public void forbidUser(String uid, String fids, Listeners.FetchListener<ForbidResponse> listener) {
        mUserAPI.forbidUser(uid, fids, listener);
    }

    @Override
    public void fetchLikedRecords(String firstPage, String view, Listeners.FetchListener<LikeMeResponse> listener) {
        mUserAPI.fetchLikedRecords(firstPage, view, listener);
    }

    @Override
    public void upLoadLocation(double lng, double lat, Listeners.SimpleFetchListener<SimpleResponse> listener) {
        // Also longitude first, then latitude.
        mUserAPI.upLoadLocation(lng, lat, listener);
    }

    @Override
    public void spamUser(String uid, Listeners.FetchListener<SimpleResponse> listener) {
        mUserAPI.spamUser(uid, listener);
    }

    @Override
    public void fetchBeAtFeeds(int firstId, Listeners.FetchListener<FeedsResponse> listener) {
        // Paging starts from a numeric firstId.
        mUserAPI.fetchBeAtFeeds(firstId, listener);
    }

    @Override
    public void fetchBlacklistUsers(Listeners.FetchListener<UsersResponse> listener) {
        mUserAPI.fetchBlacklistUsers(listener);
    }

    @Override
    public void fetchReceivedComments(int start, Listeners.SimpleFetchListener<FeedCommentResponse> listener) {
        // Received and posted comments both page by an int start.
        mUserAPI.fetchReceivedComments(start, listener);
    }

    @Override
    public void fetchPostedComments(int start, Listeners.SimpleFetchListener<FeedCommentResponse> listener) {
        mUserAPI.fetchPostedComments(start, listener);
    }

    @Override
    public void upLoadUI(String user) {
        // No listener; the caller gets no result.
        mUserAPI.upLoadUI(user);
    }

    @Override
    public void initCommConfig(Listeners.SimpleFetchListener<ConfigResponse> listener) {
        // The same config call initSDK makes. Called directly, it sends no init-success broadcast,
        // only the listener's callbacks.
        mUserAPI.initCommConfig(listener);
    }

    @Override
    public void fetchUserFeedCounts(int readTag, Listeners.SimpleFetchListener<UnreadFeedCountResponse> listener) {
        // readTag is passed unchanged to the user API.
        mUserAPI.fetchUserFeedCounts(readTag, listener);
    }

    @Override
    public void fetchStatus(Listeners.SimpleFetchListener<StatusResponse> l) {
        mUserAPI.fetchStatus(l);
    }

    @Override
    public void fetchUnReadMessageCount(Listeners.FetchListener<MsgCountResponse> listener) {
        mUserAPI.fetchUnReadMessageCount(listener);
    }

    @Override
    public void addPoint(int point, String desc, int units, String identity, Listeners.FetchListener<PointOPResponse> listener) {
        // Point operations: point value, description, units and an identity string, in that order.
        mUserAPI.addPoint(point, desc, units, identity, listener);
    }

    @Override
    public void getCurrencyDetail(String start, Listeners.FetchListener<CurrencyResponse> listener) {
        // Currency and point details page by a string start.
        mUserAPI.getCurrencyDetail(start, listener);
    }

    @Override
    public void getPointDetail(String start, Listeners.FetchListener<PointResponse> listener) {
        mUserAPI.getPointDetail(start, listener);
    }

    @Override
    public void settingNickName(String fuid, String value, Listeners.CommListener listener) {
        // Sets a nickname value for the user fuid.
        mUserAPI.settingNickName(fuid, value, listener);
    }

    @Override
    public void getUserRecord(String qishu, String userId, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Takes qishu before userId, while getUserRecordDetail below takes userId first.
        mUserAPI.getUserRecord(qishu, userId, listener);
    }

    @Override
    public void getUserRecordDetail(String userId, String qishu, Integer playId, String notify, String startOfNotify, String endOfNotify, String startDate, String endDate, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Nine arguments passed in order, so swapping two strings of the same type compiles
        // silently.
        mUserAPI.getUserRecordDetail(userId, qishu, playId, notify, startOfNotify, endOfNotify, startDate, endDate, listener);
    }

    @Override
    public void getPredictionSetting(Integer vLotteryId, Listeners.SimpleFetchListener<SimpleResponse> listener) {
        // Prediction settings for one lottery id.
        mUserAPI.getPredictionSetting(vLotteryId, listener);
    }

    @Override
    public void getVipRoleList(String deviceType, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Role and permission lookups take a deviceType or role id string and reply with raw JSON.
        mUserAPI.getVipRoleList(deviceType, listener);
    }

    @Override
    public void getUserRoleList(String roleId, String fuid, Listeners.SimpleFetchListener<JsonResponse> listener) {
        mUserAPI.getUserRoleList(roleId, fuid, listener);
    }

    @Override
    public void getUserInfo(Listeners.SimpleFetchListener<JsonResponse> listener) {
        // User info and the VIP check need no arguments besides the listener.
        mUserAPI.getUserInfo(listener);
    }

    @Override
    public void checkUserIsVip(Listeners.SimpleFetchListener<JsonResponse> listener) {
        mUserAPI.checkUserIsVip(listener);
    }

    @Override
    public void getMyPermissions(String deviceType, Listeners.SimpleFetchListener<JsonResponse> listener) {
        mUserAPI.getMyPermissions(deviceType, listener);
    }

    @Override
    public void appUserBuyVip(String vipRoleId, Integer chooseKthyType, String couponIdList, String goldCoinFee, Integer roleBuyMonthCount, String payType, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // The VIP purchase uses an Integer month count. The master-monthly purchase below uses
        // BigDecimal for both the month count and the total fee.
        mUserAPI.appUserBuyVip(vipRoleId, chooseKthyType, couponIdList, goldCoinFee, roleBuyMonthCount, payType, listener);
    }

    @Override
    public void appUserBuyMasterMonthly(String vipRoleId, String couponIdList, String goldCoinFee, BigDecimal roleBuyMonthCount, BigDecimal totalFee, String payType, Listeners.SimpleFetchListener<JsonResponse> listener) {
        mUserAPI.appUserBuyMasterMonthly(vipRoleId, couponIdList, goldCoinFee, roleBuyMonthCount, totalFee, payType, listener);
    }

    @Override
    public void userBuyThePaidFeedWithWxPay(String goldCoinFee, String couponIdList, String feedId, String payPassword, String payType, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Paid-feed purchase: the fee, coupons, feed id, pay password and pay type are handed on
        // untouched.
        mUserAPI.userBuyThePaidFeedWithWxPay(goldCoinFee, couponIdList, feedId, payPassword, payType, listener);
    }

    @Override
    public void getVipConfigInfo(Listeners.SimpleFetchListener<JsonResponse> listener) {
        // VIP config info.
        mUserAPI.getVipConfigInfo(listener);
    }

    @Override
    public void getFbYctPermissions(String xplay, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Permission and account info, keyed by an xplay string.
        mUserAPI.getFbYctPermissions(xplay, listener);
    }

    @Override
    public void getUserAccountInfo(String xplay, String pageFlag, Listeners.SimpleFetchListener<JsonResponse> listener) {
        mUserAPI.getUserAccountInfo(xplay, pageFlag, listener);
    }

    @Override
    public void getUserBill(String type, String start_time, String end_time, String order_type, Integer start, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Bill list filtered by type, a time range and an order type, paged by a boxed start.
        mUserAPI.getUserBill(type, start_time, end_time, order_type, start, listener);
    }

    @Override
    public void getUserBillByMonth(String start_time, String end_time, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Monthly bills over a time range.
        mUserAPI.getUserBillByMonth(start_time, end_time, listener);
    }

    @Override
    public void getUserBillDetailById(String billId, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // A single bill by id.
        mUserAPI.getUserBillDetailById(billId, listener);
    }

    @Override
    public void getPosterList(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // From here, most methods pass the Context and the whole JSONObject to the user API,
        // unlike getKjxgxxJson, which picks out one key itself.
        mUserAPI.getPosterList(context, json, listener);
    }

    @Override
    public void getMyConsumption(String id, Integer start, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Consumption records for an id, paged by start.
        mUserAPI.getMyConsumption(id, start, listener);
    }

    @Override
    public void getUserCouponList(String fuid, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Coupons of user fuid.
        mUserAPI.getUserCouponList(fuid, listener);
    }

    @Override
    public void getBuyVipOffsetTotalFee(Integer vipRoleId, Integer chooseKthyType, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Price offset for a VIP role and choice type, before buying.
        mUserAPI.getBuyVipOffsetTotalFee(vipRoleId, chooseKthyType, listener);
    }

    @Override
    public void appUserTopUpGoldCoin(String total_fee, String extraBO, String couponType, String payType, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Gold coin top-up and user rewards: fee strings and a payType passed on in order.
        mUserAPI.appUserTopUpGoldCoin(total_fee, extraBO, couponType, payType, listener);
    }

    @Override
    public void appRewardUser(String total_fee, String feed_id, String id, String goldCoinFee, String payType, Listeners.SimpleFetchListener<JsonResponse> listener) {
        mUserAPI.appRewardUser(total_fee, feed_id, id, goldCoinFee, payType, listener);
    }

    @Override
    public void getPhoneVerifiCode(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Phone verification code request; the JSON is passed whole.
        mUserAPI.getPhoneVerifiCode(context, json, listener);
    }

    @Override
    public void getPhoneNumberVerify(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Phone number verification; the JSON is passed whole.
        mUserAPI.getPhoneNumberVerify(context, json, listener);
    }

    @Override
    public void getUserInfoByUnionId(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // User lookup by union id, from the JSON.
        mUserAPI.getUserInfoByUnionId(context, json, listener);
    }

    @Override
    public void firstSetPassword(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Sets a first password; the JSON is passed whole.
        mUserAPI.firstSetPassword(context, json, listener);
    }

    @Override
    public void bindingPhoneNumber(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Phone binding. A token-based variant follows below.
        mUserAPI.bindingPhoneNumber(context, json, listener);
    }

    @Override
    public void getGaolatUserDefaultLoginCode(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Default login code request.
        mUserAPI.getGaolatUserDefaultLoginCode(context, json, listener);
    }

    @Override
    public void phoneNumberLogin(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Phone number login; the JSON is passed whole.
        mUserAPI.phoneNumberLogin(context, json, listener);
    }

    @Override
    public void bindingPhoneNumberByToken(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Binding by token instead of by code.
        mUserAPI.bindingPhoneNumberByToken(context, json, listener);
    }

    @Override
    public void userInfoMerge(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Account merge, with a separate variant for a new WeChat account below.
        mUserAPI.userInfoMerge(context, json, listener);
    }

    @Override
    public void userPhoneRegister(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Phone registration.
        mUserAPI.userPhoneRegister(context, json, listener);
    }

    @Override
    public void userInfoMergeByNewWx(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Merge for a new WeChat account.
        mUserAPI.userInfoMergeByNewWx(context, json, listener);
    }

    @Override
    public void userPhoneRetrievePd(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Password retrieval by phone, the last pass-through to the user API.
        mUserAPI.userPhoneRetrievePd(context, json, listener);
    }
}
