/*
 * Declares the user-side requests: login and registration, profiles and portraits, following, fans
 * and blacklists, messages, points and currency, VIP purchases and payments, and phone-number
 * login. upLoadUI is the only method without a listener; every other one gets its reply through a
 * listener or, for server login, a LoginListener. The JSONObject methods take a Context and a
 * request body that the caller builds, so this interface fixes none of their field names.
 */
package com.umeng.comm.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.*;

import org.json.JSONObject;

import java.math.BigDecimal;

/** User, login, VIP/pay and phone-login calls of the community server (see UserAPIImpl). */
public interface UserAPI {

    /**
     * Takes the same parameters as loginToUmengServer and reports through a LoginListener, not a
     * fetch listener.
     */
    void loginToUmengServerBySelfAccount(Context context, CommUser userProfile, LoginListener loginListener);

    void loginToUmengServer(Context context, CommUser userProfile, LoginListener loginListener);

    void register(CommUser user, Listeners.FetchListener<LoginResponse> listener);

    void registerBySelfAccount(CommUser user, Listeners.FetchListener<LoginResponse> listener);

    /**
     * registerByWsq and loginByWsq take the password as a plain String beside the user object.
     */
    void registerByWsq(CommUser usr, String passwd, Listeners.FetchListener<LoginResponse> listener);

    void loginByWsq(CommUser usr, String passwd, Listeners.FetchListener<LoginResponse> listener);

    /**
     * Looks up a profile by uid; the overload below uses an authId paired with a source string.
     */
    void fetchUserProfile(String uid, Listeners.FetchListener<ProfileResponse> listener);

    void fetchUserProfile(String authId, String source, Listeners.FetchListener<ProfileResponse> listener);

    void updateUserProfile(CommUser user, Listeners.CommListener listener);

    /**
     * Takes the portrait as an in-memory Bitmap; the overload takes a url string, and both reply
     * with PortraitUploadResponse.
     */
    void updateUserProtrait(Bitmap portrait, Listeners.SimpleFetchListener<PortraitUploadResponse> listener);

    void updateUserProtrait(String url, Listeners.SimpleFetchListener<PortraitUploadResponse> listener);

    void fetchAccessToken(Listeners.SimpleFetchListener<AccessTokenResponse> listener);

    void fetchFans(String uid, Listeners.FetchListener<FansResponse> listener);

    void fetchFollowedUser(String uid, Listeners.FetchListener<FansResponse> listener);

    /**
     * Following and blacklisting take a whole CommUser and reply with the base Response, while
     * removeFans and spamUser take only a uid string.
     */
    void followUser(CommUser user, Listeners.SimpleFetchListener<Response> listener);

    void cancelFollowUser(CommUser user, Listeners.SimpleFetchListener<Response> listener);

    void removeFans(String fuid, Listeners.FetchListener<SimpleResponse> listener);

    void blackUser(CommUser user, Listeners.SimpleFetchListener<Response> listener);

    void cancelBlackUser(CommUser user, Listeners.SimpleFetchListener<Response> listener);

    void fetchNotifications(Listeners.FetchListener<NotificationResponse> listener);

    void verifyUserNameValid(String userName, Listeners.SimpleFetchListener<SimpleResponse> listener);

    /**
     * The long form passes the name and length rules explicitly; the short form above leaves them
     * to the implementation.
     */
    void verifyUserNameValid(String userName, CommUser.USERNAME_RULE rule, CommUser.USERNAME_LEN_RULE lenRule, Listeners.SimpleFetchListener<SimpleResponse> listener);

    void fetchSessionList(Listeners.SimpleFetchListener<MessageSessionResponse> listener);

    void createSession(String targetUid, Listeners.SimpleFetchListener<MessageSessionResponse> listener);

    void fetchUserMessageCount(Context context, Listeners.SimpleFetchListener<MessageCountResponse> listener);

    void fetchChatList(String targetUId, Listeners.SimpleFetchListener<MessageChatListResponse> listener);

    void sendChatMessage(String targetId, String text, Listeners.SimpleFetchListener<MessageChatResponse> listener);

    void forgetPWD(String uid, Listeners.FetchListener<SimpleResponse> listener);

    /**
     * Longitude comes before latitude here and in upLoadLocation; both are doubles, so swapped
     * arguments still compile.
     */
    void fetchNearByUser(double lng, double lat, Listeners.SimpleFetchListener<NearbyUsersResponse> listener);

    void forbidUser(String uid, String fids, Listeners.FetchListener<ForbidResponse> listener);

    void fetchLikedRecords(String firstPage, String view, Listeners.FetchListener<LikeMeResponse> listener);

    void upLoadLocation(double lng, double lat, Listeners.SimpleFetchListener<SimpleResponse> listener);

    void spamUser(String uid, Listeners.FetchListener<SimpleResponse> listener);

    /**
     * firstId is a plain int, so it cannot be null.
     */
    void fetchBeAtFeeds(int firstId, Listeners.FetchListener<FeedsResponse> listener);

    void fetchBlacklistUsers(Listeners.FetchListener<UsersResponse> listener);

    /**
     * fetchReceivedComments and fetchPostedComments page with an int start and share
     * FeedCommentResponse.
     */
    void fetchReceivedComments(int start, Listeners.SimpleFetchListener<FeedCommentResponse> listener);

    void fetchPostedComments(int start, Listeners.SimpleFetchListener<FeedCommentResponse> listener);

    /**
     * Has no listener or return value, so the caller gets no result from this call.
     */
    void upLoadUI(String user);

    void initCommConfig(Listeners.SimpleFetchListener<ConfigResponse> listener);

    void fetchUserFeedCounts(int readTag, Listeners.SimpleFetchListener<UnreadFeedCountResponse> listener);

    void fetchStatus(Listeners.SimpleFetchListener<StatusResponse> l);

    void fetchUnReadMessageCount(Listeners.FetchListener<MsgCountResponse> listener);

    /**
     * point and units are ints, and desc and identity are strings.
     */
    void addPoint(int point, String desc, int units, String identity, Listeners.FetchListener<PointOPResponse> listener);

    /**
     * start is a String here and in getPointDetail, unlike the int starts used elsewhere.
     */
    void getCurrencyDetail(String start, Listeners.FetchListener<CurrencyResponse> listener);

    void getPointDetail(String start, Listeners.FetchListener<PointResponse> listener);

    void settingNickName(String fuid, String value, Listeners.CommListener listener);

    void getUserRecord(String qishu, String userId, Listeners.SimpleFetchListener<JsonResponse> listener);

    /**
     * Takes eight filters, most of them strings in a long row; the compiler cannot catch two of
     * them swapped, so callers must follow this order exactly.
     */
    void getUserRecordDetail(String userId, String qishu, Integer playId, String notify, String startOfNotify, String endOfNotify, String startDate, String endDate, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getPredictionSetting(Integer vLotteryId, Listeners.SimpleFetchListener<SimpleResponse> listener);

    void getVipRoleList(String deviceType, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getUserRoleList(String roleId, String fuid, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getUserInfo(Listeners.SimpleFetchListener<JsonResponse> listener);

    void checkUserIsVip(Listeners.SimpleFetchListener<JsonResponse> listener);

    void getMyPermissions(String deviceType, Listeners.SimpleFetchListener<JsonResponse> listener);

    /**
     * The month count is an Integer here but a BigDecimal in appUserBuyMasterMonthly, which also
     * takes totalFee as BigDecimal; goldCoinFee is a String in both.
     */
    void appUserBuyVip(String vipRoleId, Integer chooseKthyType, String couponIdList, String goldCoinFee, Integer roleBuyMonthCount, String payType, Listeners.SimpleFetchListener<JsonResponse> listener);

    void appUserBuyMasterMonthly(String vipRoleId, String couponIdList, String goldCoinFee, BigDecimal roleBuyMonthCount, BigDecimal totalFee, String payType, Listeners.SimpleFetchListener<JsonResponse> listener);

    /**
     * payPassword is passed as a plain String next to the other payment values.
     */
    void userBuyThePaidFeedWithWxPay(String goldCoinFee, String couponIdList, String feedId, String payPassword, String payType, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getVipConfigInfo(Listeners.SimpleFetchListener<JsonResponse> listener);

    void getFbYctPermissions(String xplay, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getUserAccountInfo(String xplay, String pageFlag, Listeners.SimpleFetchListener<JsonResponse> listener);

    /**
     * start is a boxed Integer, while start_time, end_time and order_type are strings.
     */
    void getUserBill(String type, String start_time, String end_time, String order_type, Integer start, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getUserBillByMonth(String start_time, String end_time, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getUserBillDetailById(String billId, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getPosterList(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getMyConsumption(String id, Integer start, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getUserCouponList(String fuid, Listeners.SimpleFetchListener<JsonResponse> listener);

    /**
     * vipRoleId is an Integer here but a String in appUserBuyVip.
     */
    void getBuyVipOffsetTotalFee(Integer vipRoleId, Integer chooseKthyType, Listeners.SimpleFetchListener<JsonResponse> listener);

    void appUserTopUpGoldCoin(String total_fee, String extraBO, String couponType, String payType, Listeners.SimpleFetchListener<JsonResponse> listener);

    void appRewardUser(String total_fee, String feed_id, String id, String goldCoinFee, String payType, Listeners.SimpleFetchListener<JsonResponse> listener);

    /**
     * Starts the phone-number group; each of these calls takes a Context and a caller-built JSON
     * body and replies with JsonResponse.
     */
    void getPhoneVerifiCode(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getPhoneNumberVerify(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getUserInfoByUnionId(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void firstSetPassword(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void bindingPhoneNumber(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void getGaolatUserDefaultLoginCode(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void phoneNumberLogin(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void bindingPhoneNumberByToken(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void userInfoMerge(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void userPhoneRegister(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void userInfoMergeByNewWx(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);

    void userPhoneRetrievePd(Context context, JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener);
}
