/*
 * Wraps the community server's user endpoints: most methods build a Request (or a login or profile
 * request subclass), fill in an endpoint path, an HTTP method and body parameters, then call
 * performAsync with the response class, so results reach the caller's listener later. The two
 * public login methods check the user synchronously and then hand off to one of two login
 * endpoints. On success, the login callback clears the old user's cache if needed, records the new
 * user, refreshes the community config and sends local broadcasts. The bitmap portrait upload
 * chains three asynchronous steps: a storage token, an image upload, then an icon-URL update. The
 * JSONObject-driven account methods copy chosen keys into the request and only print any
 * exception. The class has no fields, and shared state is read from CommConfig.
 */
package com.umeng.comm.core.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.comm.core.UserAPI;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.AccessTokenRequest;
import com.umeng.comm.core.nets.requests.AuthTokenRequest;
import com.umeng.comm.core.nets.requests.UpdateProfileRequest;
import com.umeng.comm.core.nets.requests.UploadImageUpRequest;
import com.umeng.comm.core.nets.requests.UserProfileRequest;
import com.umeng.comm.core.nets.responses.AccessTokenResponse;
import com.umeng.comm.core.nets.responses.ConfigResponse;
import com.umeng.comm.core.nets.responses.CurrencyResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ForbidResponse;
import com.umeng.comm.core.nets.responses.GuestStatusResponse;
import com.umeng.comm.core.nets.responses.ImageUpResponse;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.MessageChatListResponse;
import com.umeng.comm.core.nets.responses.MessageChatResponse;
import com.umeng.comm.core.nets.responses.MessageCountResponse;
import com.umeng.comm.core.nets.responses.MessageSessionResponse;
import com.umeng.comm.core.nets.responses.MsgCountResponse;
import com.umeng.comm.core.nets.responses.NearbyUsersResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PointOPResponse;
import com.umeng.comm.core.nets.responses.PointResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.StatusResponse;
import com.umeng.comm.core.nets.responses.UnreadFeedCountResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.LoginHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;

import com.upyun.library.listener.UpCompleteListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless implementation, so one instance can serve any caller. Apart from the login checks that
 * throw, methods return at once and report outcomes only through the listener they were given.
 */
public class UserAPIImpl implements UserAPI {

    /**
     * Only id and name are checked here, not source, unlike loginToUmengServer. Bad input throws
     * IllegalArgumentException on the calling thread with a localized message, and the listener is
     * never called.
     */
    @Override
    public void loginToUmengServerBySelfAccount(Context context, CommUser userProfile,
                                                LoginListener loginListener) {
        if (userProfile == null || TextUtils.isEmpty(userProfile.id)
                || TextUtils.isEmpty(userProfile.name)) {
            throw new IllegalArgumentException(ResFinder.getString("umeng_comm_login_user_invalid"));
        }
        loginToUmeng(context, true, userProfile, loginListener);
    }

    /**
     * Also requires a non-null source, because the login callback later passes user.source to
     * LoginHelper.loginSuccess. A failed check throws before any request is built.
     */
    @Override
    public void loginToUmengServer(Context context, CommUser userProfile,
                                   LoginListener loginListener) {
        if (userProfile == null || TextUtils.isEmpty(userProfile.id)
                || TextUtils.isEmpty(userProfile.name) || userProfile.source == null) {
            throw new IllegalArgumentException(ResFinder.getString("umeng_comm_login_user_invalid"));
        }
        loginToUmeng(context, false, userProfile, loginListener);
    }

    /**
     * 登录友盟服务器
     */
    private void loginToUmeng(final Context context, boolean isSelfLogin, final CommUser user,
                              final LoginListener listener) {
        // Adapter between the network layer and the caller's LoginListener: it applies the login
        // side effects first and only then forwards the outcome, so the caller sees a completed
        // state.
        Listeners.SimpleFetchListener<LoginResponse> loginListener = new Listeners.SimpleFetchListener<LoginResponse>() {
            @Override
            public void onStart() {
                // The caller's listener may be null, so each forward is guarded.
                if (null != listener) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(LoginResponse response) {
                CommUser result = response.result;
                // Success needs all three conditions. For example, errCode 0 with an empty result
                // id still takes the failure branch and, since 0 matches none of the listed codes,
                // shows the generic login-failed toast.
                if (result != null && !TextUtils.isEmpty(result.id) && response.errCode == 0) {
                    // Runs before LoginHelper.loginSuccess, so the comparison sees the state left
                    // by the previous login rather than the user being stored now.
                    if (CommonUtils.isCleanCacheData(context, result)) {
                        // 如果登录用户与之前登
                        // 录的用户不一致，同时将之前的缓存清除
                        CommonUtils.cleanCurrentUserCache(context);
                    }
                    // The source comes from the caller's input object, not from the server result.
                    // On the self-account path source was never checked, so it may be null here.
                    LoginHelper.loginSuccess(context, result, user.source);
                    Log.d("login", "login success called from " + getClass().getSimpleName());
                    // Calls the private overload, which fetches config only if CommonUtils.isLogin
                    // now reports a logged-in user.
                    initCommConfig(context);

                    // Local broadcast, seen only by receivers registered with
                    // LocalBroadcastManager in this app. It uses the application context from
                    // ResFinder, not the context passed in.
                    Intent intent = new Intent();
                    intent.setAction("umeng.community.login.success");
                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
                } else {
                    // Each listed error code picks its own toast resource by name. Any code not
                    // listed, including 0 with a missing result, falls through to the generic
                    // failure message.
                    if(response.errCode == 10010) {
                        ToastMsg.showShortMsgByResName("umeng_comm_user_name_tips");
                    } else if(response.errCode == 10012) {
                        ToastMsg.showShortMsgByResName("umeng_comm_login_username_sensitive");
                    } else if(response.errCode == 10013) {
                        ToastMsg.showShortMsgByResName("umeng_comm_duplicate_name");
                    } else if(response.errCode == 10002) {
                        ToastMsg.showShortMsgByResName("umeng_comm_user_deleted");
                    } else if(response.errCode == 10016) {
                        ToastMsg.showShortMsgByResName("umeng_comm_user_name_illegal_char");
                    } else if(response.errCode == 10017) {
                        ToastMsg.showShortMsgByResName("umeng_comm_device_forbiddened");
                    } else if(response.errCode == 70017) {
                        ToastMsg.showShortMsgByResName("umeng_comm_close_community");
                        // This is the only failure code that also wipes the current user's cache,
                        // using the application context.
                        CommonUtils.cleanCurrentUserCache( ResFinder.getApplicationContext());
                    }else {
                        ToastMsg.showShortMsgByResName("umeng_comm_login_failed");
                    }
                }
                if (null != listener) {
                    // The user handed back is read from the shared config, not from
                    // response.result, so it reflects whatever CommConfig holds once the branches
                    // above have run.
                    listener.onComplete(response.errCode, CommConfig.getConfig().loginedUser);
                }
            }
        };
        CommConfig.getConfig();
        // The flag picks the endpoint: the self-account login path or the generic login path. Both
        // share the same adapter listener.
        if (isSelfLogin) {
            registerBySelfAccount(user, loginListener);
        } else {
            register(user, loginListener);
        }
    }

    /**
     * Posts the user to the generic login path. The request copies the configured name rules
     * through init before it is sent.
     */
    @Override
    public void register(CommUser user, Listeners.FetchListener<LoginResponse> listener) {
        AuthTokenRequest request = new AuthTokenRequest(user, Request.HttpType.POST, "v2/user/login",
                listener);
        // Must come before performAsync so that the rule fields travel with this request.
        init(request);

        request.performAsync(LoginResponse.class);
    }

    /**
     * Same as register except for the self-account login path.
     */
    @Override
    public void registerBySelfAccount(CommUser user, Listeners.FetchListener<LoginResponse> listener) {
        AuthTokenRequest request = new AuthTokenRequest(user, Request.HttpType.POST,
                "v2/user/login/self_account", listener);
        init(request);

        request.performAsync(LoginResponse.class);
    }

    /**
     * Sign-up variant. The password is set on the request after init and before dispatch, and the
     * result is parsed as a LoginResponse like the login calls.
     */
    @Override
    public void registerByWsq(CommUser usr, String passwd,
                              Listeners.FetchListener<LoginResponse> listener) {
        AuthTokenRequest request = new AuthTokenRequest(usr, Request.HttpType.POST,
                "v2/user/signup", listener);
        init(request);

        request.setPassWord(passwd);
        request.performAsync(LoginResponse.class);
    }

    /**
     * Password login on the wsq path. It is built in the same order as registerByWsq but aims at a
     * different endpoint.
     */
    @Override
    public void loginByWsq(CommUser usr, String passwd,
                           Listeners.FetchListener<LoginResponse> listener) {
        AuthTokenRequest request = new AuthTokenRequest(usr, Request.HttpType.POST,
                "v2/user/login/wsq", listener);
        init(request);

        request.setPassWord(passwd);
        request.performAsync(LoginResponse.class);
    }

    /**
     * Looks a user up by community uid alone.
     */
    @Override
    public void fetchUserProfile(String uid, Listeners.FetchListener<ProfileResponse> listener) {
        UserProfileRequest request = new UserProfileRequest(uid, listener);
        request.performAsync(ProfileResponse.class);
    }

    /**
     * Looks a user up by a third-party identity instead: the uid is left empty and the user is
     * named by the source and source_uid body parameters.
     */
    @Override
    public void fetchUserProfile(String authId, String source,
                                 Listeners.FetchListener<ProfileResponse> listener) {
        UserProfileRequest request = new UserProfileRequest("", listener);
        request.addBodyParams("source", source);
        request.addBodyParams("source_uid", authId);
        request.performAsync(ProfileResponse.class);
    }

    @Override
    public void updateUserProfile(CommUser user, Listeners.CommListener listener) {
        // The result is parsed as the base Response type, so callers get no profile-specific
        // fields back.
        new UpdateProfileRequest(user, listener).performAsync(Response.class);
    }

    /**
     * Three-stage upload. First the image token endpoint returns storage parameters. Next the
     * bitmap is uploaded with those parameters. Last, the server's relative url is joined to
     * viewUrl and PUT to the icon endpoint. Each failure path calls the listener once with a
     * PortraitUploadResponse, and the third step's result comes from that final request.
     */
    @Override
    public void updateUserProtrait(Bitmap portrait,
                                   final Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
        // Shared between the two callbacks: the token callback fills it and the upload callback
        // later reads viewUrl from it. It is also handed to the uploader as its parameter set.
        final Map paramsMap = new HashMap();
        // Created before both callbacks so that the upload callback can delete the cached image
        // file through the same instance.
        final UploadImageUpRequest upload = new UploadImageUpRequest();
        UpCompleteListener uploadListener = new UpCompleteListener() {

            @Override
            public void onComplete(final boolean success, String response) {
                if (success) {
                    try {
                        JSONObject res = new JSONObject(response);
                        // For example, a viewUrl of "A" and a returned url of "/b.jpg" give
                        // "A/b.jpg". This string is the only value sent to the icon endpoint.
                        String imageUrl = paramsMap.get("viewUrl") + res.getString("url");
                        // 更新头像地址
                        Request request = new Request(Request.HttpType.PUT,
                                "v2/user/icon",
                                listener);
                        request.addBodyParams("icon_url_str", imageUrl);
                        request.performAsync(PortraitUploadResponse.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PortraitUploadResponse resp = new PortraitUploadResponse(null);
                        listener.onComplete(resp);
                    }
                } else {
                    // An upload that fails is reported the same way as a parse error, with a
                    // response built from null.
                    PortraitUploadResponse resp = new PortraitUploadResponse(null);
                    listener.onComplete(resp);
                }
                // 上传完毕，需要将缓存的文件删除
                upload.deleteImageFile();
            }

        };
        // First callback in the chain. It runs when the token request completes and decides
        // whether the upload starts at all.
        Listeners.SimpleFetchListener<ImageUpResponse> fetchListener = new Listeners.SimpleFetchListener<ImageUpResponse>() {
            @Override
            public void onComplete(ImageUpResponse response) {
                // A null response or a nonzero errCode ends the chain with a response built from
                // null, and no upload is attempted.
                if (response != null && response.errCode == 0) {
                    try {
                        // 参数列表
                        paramsMap.put("signature", response.getSignature());
                        // The keys written here are the parameter names the uploader reads from
                        // this map. viewUrl is also read later to build the public image URL.
                        paramsMap.put("bucket", response.getBucket());
                        paramsMap.put("policy", response.getPolicy());
                        paramsMap.put("save-key", response.getSavekey());
                        paramsMap.put("upUrl", response.getUpUrl());
                        paramsMap.put("viewUrl", response.getViewUrl());
                        paramsMap.put("expiration", response.getExpiration());
                        paramsMap.put("key", response.getKey());
                        // 上传图片
                        upload.setParamsMap(paramsMap);
                        upload.setImageFile(portrait);
                        // Starts the upload. uploadListener then fires on completion and runs the
                        // icon update or reports failure.
                        upload.upCoin(uploadListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the other failure paths, this one builds a JSON body with
                        // err_code -1 and the exception message, so the listener can show why
                        // setup failed. If building that JSON itself fails, the listener is not
                        // called at all.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("err_code", -1);
                            object.put("err_msg", e.getMessage());
                            PortraitUploadResponse resp = new PortraitUploadResponse(object);
                            listener.onComplete(resp);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    PortraitUploadResponse resp = new PortraitUploadResponse(null);
                    listener.onComplete(resp);
                }
            }
        };
        // The two-argument constructor sets no explicit HTTP method. The body parameter names the
        // storage folder, and its key is spelled "foderName".
        Request<ImageUpResponse> request = new Request("v2/user/upyun_image_token",
                fetchListener);
        request.addBodyParams("foderName", "userIcons");
        // 获取服务器参数
        request.performAsync(ImageUpResponse.class);
    }

    /**
     * Runs only the last stage of the bitmap flow, for a portrait whose URL is already known.
     */
    @Override
    public void updateUserProtrait(String url, Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
        Request request = new Request(Request.HttpType.PUT,
                "v2/user/icon",
                listener);
        request.addBodyParams("icon_url_str", url);
        request.performAsync(PortraitUploadResponse.class);
    }

    @Override
    public void fetchAccessToken(Listeners.SimpleFetchListener<AccessTokenResponse> listener) {
        // No parameters are added; the request type decides what is sent.
        new AccessTokenRequest(listener).performAsync(AccessTokenResponse.class);
    }

    @Override
    public void fetchFans(String uid, Listeners.FetchListener<FansResponse> listener) {
        // The target user goes in as fuid and the page size is Constants.COUNT. No start offset is
        // sent.
        Request request = new Request("v2/user/fans", listener);
        request.addBodyParams("fuid", uid);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FansResponse.class);
    }

    @Override
    public void fetchFollowedUser(String uid, Listeners.FetchListener<FansResponse> listener) {
        // Same shape as fetchFans on the followings path, and it also parses into FansResponse.
        Request request = new Request("v2/user/followings", listener);
        request.addBodyParams("fuid", uid);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FansResponse.class);
    }

    /**
     * Dereferences user.id before sending, so a null user throws on the calling thread.
     * cancelFollowUser uses the same path with DELETE.
     */
    @Override
    public void followUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        Request request = new Request(Request.HttpType.POST, "v2/user/follow",
                listener);
        request.addBodyParams("fuid", user.id);
        request.performAsync(Response.class);
    }

    @Override
    public void cancelFollowUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        Request request = new Request(Request.HttpType.DELETE,
                "v2/user/follow", listener);
        request.addBodyParams("fuid", user.id);
        request.performAsync(Response.class);
    }

    /**
     * Takes a raw uid rather than a CommUser, and uses POST on a separate delete path instead of
     * an HTTP DELETE.
     */
    @Override
    public void removeFans(String fuid, Listeners.FetchListener<SimpleResponse> listener) {
        Request request = new Request(Request.HttpType.POST,
                "v2/user/deletefans", listener);
        request.addBodyParams("fuid", fuid);
        request.performAsync(SimpleResponse.class);
    }

    /**
     * POST adds the user to the blacklist. cancelBlackUser below sends DELETE to the same path
     * with the same fuid.
     */
    @Override
    public void blackUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        Request request = new Request(Request.HttpType.POST, "v2/user/black",
                listener);
        request.addBodyParams("fuid", user.id);
        request.performAsync(Response.class);
    }

    @Override
    public void cancelBlackUser(CommUser user, Listeners.SimpleFetchListener<Response> listener) {
        Request request = new Request(Request.HttpType.DELETE,
                "v2/user/black", listener);
        request.addBodyParams("fuid", user.id);
        request.performAsync(Response.class);
    }

    @Override
    public void fetchNotifications(Listeners.FetchListener<NotificationResponse> listener) {
        // Only the page size is sent.
        Request request = new Request("v2/notification/notices", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(NotificationResponse.class);
    }

    @Override
    public void verifyUserNameValid(String userName,
                                    Listeners.SimpleFetchListener<SimpleResponse> listener) {
        // Passes DEFAULT for both rules, so the delegate adds neither name_p nor name_l.
        verifyUserNameValid(userName, CommUser.USERNAME_RULE.DEFAULT,
                CommUser.USERNAME_LEN_RULE.DEFAULT, listener);
    }

    @Override
    public void verifyUserNameValid(String userName, CommUser.USERNAME_RULE rule,
                                    CommUser.USERNAME_LEN_RULE lenRule,
                                    Listeners.SimpleFetchListener<SimpleResponse> listener) {
        Request request = new Request(Request.HttpType.POST,
                "v2/user/check_username", listener);
        request.addBodyParams("name", userName);
        // null and DEFAULT are treated alike. Only a non-default rule adds name_p, using the enum
        // constant's toString.
        if (rule != null && rule != CommUser.USERNAME_RULE.DEFAULT) {
            request.addBodyParams("name_p", rule.toString());
        }
        // The length rule follows the same pattern as the name rule above, under name_l.
        if (lenRule != null && lenRule != CommUser.USERNAME_LEN_RULE.DEFAULT) {
            request.addBodyParams("name_l", lenRule.toString());
        }
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void fetchSessionList(Listeners.SimpleFetchListener<MessageSessionResponse> listener) {
        // The list and createSession below share this path and differ by method: GET lists
        // sessions and POST creates one.
        Request request = new Request(Request.HttpType.GET,
                "v2/user/message/chats/", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(MessageSessionResponse.class);
    }

    @Override
    public void createSession(String targetUid,
                              Listeners.SimpleFetchListener<MessageSessionResponse> listener) {
        Request request = new Request(Request.HttpType.POST,
                "v2/user/message/chats/", listener);
        // An empty target only logs an error. The request is still sent with that to_uid value.
        if(TextUtils.isEmpty(targetUid)) {
            Log.e("umeng", "targetuid参数异常");
        }
        request.addBodyParams("to_uid", targetUid);
        request.performAsync(MessageSessionResponse.class);
    }

    @Override
    public void fetchUserMessageCount(Context context,Listeners.SimpleFetchListener<MessageCountResponse> listener) {
        // When no user is logged in nothing is sent and the listener is never called, so callers
        // must not wait on it.
        if(CommonUtils.isLogin(context)) {
            Request request = new Request(Request.HttpType.GET,
                    "v2/notification/message_box", listener);
            request.addBodyParams("count", Constants.COUNT);
            request.performAsync(MessageCountResponse.class);
        }
    }

    @Override
    public void fetchChatList(String targetUId,
                              Listeners.SimpleFetchListener<MessageChatListResponse> listener) {
        // Reads messages with one user, first page only, since no start offset is sent.
        Request request = new Request(Request.HttpType.GET,
                "v2/user/message/", listener);
        request.addBodyParams("to_uid", targetUId);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(MessageChatListResponse.class);
    }

    @Override
    public void sendChatMessage(String targetId, String text,
                                Listeners.SimpleFetchListener<MessageChatResponse> listener) {
        // Same path as fetchChatList with POST, carrying the recipient and the text.
        Request request = new Request(Request.HttpType.POST,
                "v2/user/message/", listener);
        request.addBodyParams("to_uid", targetId);
        request.addBodyParams("content", text);
        request.performAsync(MessageChatResponse.class);
    }

    @Override
    public void forgetPWD(String uid, Listeners.FetchListener<SimpleResponse> listener) {
        // The argument is sent as source_uid, not as a community uid.
        Request request = new Request(Request.HttpType.POST, "v2/user/forget_pwd", listener);
        request.addBodyParams("source_uid", uid);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void fetchNearByUser(double lng, double lat,
                                Listeners.SimpleFetchListener<NearbyUsersResponse> listener) {
        // Both coordinates are sent as doubles with a page size. upLoadLocation posts the same two
        // values without a count.
        Request request = new Request(Request.HttpType.GET,
                "v2/user/nearby", listener);
        request.addBodyParams("lng", lng);
        request.addBodyParams("lat", lat);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(NearbyUsersResponse.class);
    }

    @Override
    public void forbidUser(String uid, String fids, Listeners.FetchListener<ForbidResponse> listener) {
        Request request = new Request(Request.HttpType.POST, "v2/user/forbid",
                listener);
        request.addBodyParams("fuid", uid);
        request.addBodyParams("tids", fids);
        request.performAsync(ForbidResponse.class);
    }

    /**
     * The start offset is fixed at 0, and view is added as the lottery statistics parameter only
     * when it is non-empty.
     */
    @Override
    public void fetchLikedRecords(String firstPage, String view,
                                  Listeners.FetchListener<LikeMeResponse> listener) {
        Request request = new Request("v2/user/likes/received", listener);
        if (!TextUtils.isEmpty(view)) {
            request.setStatisticsParams("lottery", view);
        }
        request.addBodyParams("start", 0);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("isMobile", 1);
        request.performAsync(LikeMeResponse.class);
    }

    @Override
    public void upLoadLocation(double lng, double lat,
                               Listeners.SimpleFetchListener<SimpleResponse> listener) {
        // Records the caller's position. It is sent in the order lat then lng, which has no effect
        // on the keys.
        Request request = new Request(Request.HttpType.POST,
                "v2/user/located", listener);
        request.addBodyParams("lat", lat);
        request.addBodyParams("lng", lng);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void spamUser(String uid, Listeners.FetchListener<SimpleResponse> listener) {
        Request request = new Request(Request.HttpType.POST,
                "v2/spammer/user", listener);
        // The reported uid goes under target_id, not fuid as in the follow calls.
        request.addBodyParams("target_id", uid);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void fetchBeAtFeeds(int firstId, Listeners.FetchListener<FeedsResponse> listener) {
        Request request = new Request("v2/user/feeds/mentioned", listener);
        // Zero and negative ids both send 0. For example, -5 sends 0 and 20 sends 20.
        request.addBodyParams("start", firstId > 0 ? firstId : 0);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void fetchBlacklistUsers(Listeners.FetchListener<UsersResponse> listener) {
        // First page of the blacklist, parsed as a plain user list.
        Request request = new Request("v2/user/blacks", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(UsersResponse.class);
    }

    @Override
    public void fetchReceivedComments(int start,
                                      Listeners.SimpleFetchListener<FeedCommentResponse> listener) {
        Request request = new Request("v2/user/comments/received",
                listener);
        // Negative starts are clamped, so -1 sends 0 while 0 and positive values go through as
        // given. isMobile is fixed at 1.
        request.addBodyParams("start", start < 0 ? 0 : start);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("isMobile", 1);
        request.performAsync(FeedCommentResponse.class);
    }

    @Override
    public void fetchPostedComments(int start,
                                    Listeners.SimpleFetchListener<FeedCommentResponse> listener) {
        // Same clamping and paging as fetchReceivedComments, on the sent-comments path.
        Request request = new Request("v2/user/comments/sent",
                listener);
        request.addBodyParams("start", start < 0 ? 0 : start);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("isMobile", 1);
        request.performAsync(FeedCommentResponse.class);
    }

    /**
     * Reads both rules from the global config on each call, so a rule change affects every later
     * login or sign-up request.
     */
    private void init(AuthTokenRequest request) {
        request.mRule = CommConfig.getConfig().mRule;
        request.mUserNameLenRule = CommConfig.getConfig().mUserNameLenRule;
    }

    @Override
    public void upLoadUI(String user) {
        // A null listener means no caller learns the outcome, and the response is parsed and
        // dropped.
        Request request = new Request("v2/distinguish", null);
        request.addBodyParams("style", user);
        request.performAsync(SimpleResponse.class);
    }

    /**
     * Runs after a login succeeds. Nothing is fetched if the login state is not set, so the init
     * broadcast is skipped too.
     */
    private void initCommConfig(Context context) {
        if (CommonUtils.isLogin(context)) {
            // 初始化社区配置信息
            initCommConfig(new Listeners.SimpleFetchListener<ConfigResponse>() {

                @Override
                public void onComplete(ConfigResponse response) {
                    // Sent from onComplete whatever the response holds, so receivers of this
                    // action cannot assume the config loaded without error.
                    Intent intent = new Intent();
                    intent.setAction("umeng.community.init.success");
                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
                }

            });
        }
    }

    @Override
    public void initCommConfig(Listeners.SimpleFetchListener<ConfigResponse> listener) {
        // Public form with no login check; callers supply their own listener.
        Request request = new Request("v2/user/initial_data", listener);
        request.performAsync(ConfigResponse.class);
    }

    @Override
    public void fetchUserFeedCounts(int readTag, Listeners.SimpleFetchListener<UnreadFeedCountResponse> listener) {
        // The read tag is passed through unchanged.
        Request req = new Request(Request.HttpType.GET, "v2/user/feeds_count", listener);
        req.addBodyParams("read_tag", readTag);
        req.performAsync(UnreadFeedCountResponse.class);
    }

    @Override
    public void fetchStatus(Listeners.SimpleFetchListener<StatusResponse> l) {
        // No parameters; the whole result is parsed as StatusResponse.
        new Request(Request.HttpType.GET, "v2/community/stats", l)
                .performAsync(StatusResponse.class);
    }

    @Override
    public void fetchUnReadMessageCount(Listeners.FetchListener<MsgCountResponse> listener) {
        // Same path as fetchUserMessageCount but with no login check, no count, no explicit method
        // and a different response class.
        new Request("v2/notification/message_box", listener).performAsync(MsgCountResponse.class);
    }

    @Override
    public void addPoint(int point, String desc, int units, String identity, Listeners.FetchListener<PointOPResponse> listener) {
        // The units argument is sent as use_unit; identity and desc go as given.
        Request req = new Request(Request.HttpType.POST, "v2/pointbank/point/op/", listener);
        req.addBodyParams("point", point);
        req.addBodyParams("desc", desc);
        req.addBodyParams("use_unit", units);
        req.addBodyParams("identity", identity);
        req.performAsync(PointOPResponse.class);
    }

    @Override
    public void getCurrencyDetail(String start, Listeners.FetchListener<CurrencyResponse> listener) {
        // Here start is a string cursor passed through unchanged, unlike the clamped integer
        // starts above.
        Request req = new Request("v2/pointbank/currency/details/", listener);
        req.addBodyParams("start", start);
        req.addBodyParams("count", Constants.COUNT);
        req.performAsync(CurrencyResponse.class);
    }

    @Override
    public void getPointDetail(String start, Listeners.FetchListener<PointResponse> listener) {
        // Same paging as getCurrencyDetail, on the point details path.
        Request req = new Request("v2/pointbank/point/details/", listener);
        req.addBodyParams("start", start);
        req.addBodyParams("count", Constants.COUNT);
        req.performAsync(PointResponse.class);
    }

    @Override
    public void settingNickName(String fuid, String value, final Listeners.CommListener listener) {
        // Takes a CommListener but parses the result as SimpleResponse.
        Request req = new Request(Request.HttpType.POST, "v2/user/settingNickName", listener);
        req.addBodyParams("fuid", fuid);
        req.addBodyParams("nickName", value);
        req.performAsync(SimpleResponse.class);
    }

    @Override
    public void getUserRecord(String qishu, String userId, Listeners.SimpleFetchListener<JsonResponse> listener) {
        Request request = new Request("v2/user/getUserRecord", listener);
        // The period value goes both into the lottery statistics parameter and into the body under
        // the same key.
        request.setStatisticsParams("lottery", qishu);
        request.addBodyParams("lottery", qishu);
        request.addBodyParams("fuid", userId);
        request.performAsync(JsonResponse.class);
    }

    /**
     * Only the period, play type and user are always sent. Each string filter is added only when
     * non-empty, so an empty date range sends no date keys at all.
     */
    @Override
    public void getUserRecordDetail(String userId, String qishu, Integer playId, String notify, String startOfNotify, String endOfNotify, String startDate, String endDate, Listeners.SimpleFetchListener<JsonResponse> listener) {
        Request request = new Request("v2/user/getUserRecordDetail", listener);
        request.setStatisticsParams("lottery", qishu);
        request.addBodyParams("lottery", qishu);
        // Added without any check, unlike the string filters below.
        request.addBodyParams("predictionTypeId", playId);
        request.addBodyParams("fuid", userId);
        if(!TextUtils.isEmpty(notify)) {
            request.addBodyParams("serial", notify);
        }
        if(!TextUtils.isEmpty(startOfNotify)) {
            request.addBodyParams("serialFrom", startOfNotify);
        }
        if(!TextUtils.isEmpty(endOfNotify)) {
            request.addBodyParams("serialTo", endOfNotify);
        }
        if(!TextUtils.isEmpty(startDate)) {
            request.addBodyParams("dateFrom", startDate);
        }
        if(!TextUtils.isEmpty(endDate)) {
            request.addBodyParams("dateEnd", endDate);
        }
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getPredictionSetting(Integer vLotteryId, Listeners.SimpleFetchListener<SimpleResponse> listener) {
        Request request = new Request("v2/prediction/getPredictionSetting", listener);
        // The argument is sent as version, and predictionLottery is fixed at 0.
        request.addBodyParams("version", vLotteryId);
        request.addBodyParams("predictionLottery", 0);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void getVipRoleList(String deviceType, Listeners.SimpleFetchListener<JsonResponse> listener) {
        Request request = new Request(Request.HttpType.POST, "v2/vip/getVipRoleList", listener);
        // The deviceType argument is sent under roleId.
        request.addBodyParams("roleId", deviceType);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getUserRoleList(String roleId, String fuid, Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Sends both the user and the role.
        Request request = new Request(Request.HttpType.POST, "v2/vip/getUserRoleList", listener);
        request.addBodyParams("fuid",fuid);
        request.addBodyParams("roleId", roleId);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getUserInfo(Listeners.SimpleFetchListener<JsonResponse> listener) {
        // Uses the web/ path prefix rather than v2/, like several phone and account methods
        // further down.
        Request req = new Request(Request.HttpType.GET,"web/user/getUserInfo",listener);
        req.performAsync(JsonResponse.class);
    }

    @Override
    public void checkUserIsVip(Listeners.SimpleFetchListener<JsonResponse> listener) {
        // No parameters; the server decides from its own session data.
        Request req = new Request(Request.HttpType.GET,"v2/vip/checkUserIsVip",listener);
        req.performAsync(JsonResponse.class);
    }

    @Override
    public void getMyPermissions(String deviceType,final Listeners.SimpleFetchListener<JsonResponse> listener){
        Request request = new Request(Request.HttpType.POST,"v2/vip/getMyPermissions", listener);
        // The deviceType argument is sent under fuid.
        request.addBodyParams("fuid",deviceType);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void appUserBuyVip(String vipRoleId, Integer chooseKthyType, String couponIdList, String goldCoinFee, Integer roleBuyMonthCount,String payType,Listeners.SimpleFetchListener<JsonResponse> listener){
        // The source is fixed to "app", and the coupon list goes under coupon_id_list.
        Request request = new Request(Request.HttpType.POST,"v2/pay/userBuyVip", listener);
        request.addBodyParams("coupon_id_list",couponIdList);
        request.addBodyParams("goldCoinFee",goldCoinFee);
        request.addBodyParams("vipRoleId",vipRoleId);
        request.addBodyParams("roleBuyMonthCount",roleBuyMonthCount);
        request.addBodyParams("chooseKthyType",chooseKthyType);
        request.addBodyParams("payType",payType);
        request.addBodyParams("source","app");
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void appUserBuyMasterMonthly(String vipRoleId, String couponIdList, String goldCoinFee, BigDecimal roleBuyMonthCount, BigDecimal totalFee,String payType,Listeners.SimpleFetchListener<JsonResponse> listener){
        Request request = new Request(Request.HttpType.POST,"v2/pay/userBuyVip", listener);
        // 月包固定使用角色 5
        request.addBodyParams("vipRoleId",5);
        request.addBodyParams("coupon_id_list",couponIdList);
        request.addBodyParams("goldCoinFee",goldCoinFee);
        // BigDecimal.intValue drops any fraction, so 2.9 sends 2. A null count throws on the
        // calling thread before anything is sent.
        request.addBodyParams("roleBuyMonthCount",roleBuyMonthCount.intValue());
        request.addBodyParams("payType",payType);
        request.addBodyParams("source","app");
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void userBuyThePaidFeedWithWxPay(String goldCoinFee, String couponIdList, String feedId, String payPassword,String payType,Listeners.SimpleFetchListener<JsonResponse> listener){
        // Posts the feed purchase with the coupon list, feed id, fee and pay type, with source
        // fixed to "app".
        Request request = new Request(Request.HttpType.POST,"v2/vip/userBuyThePaidFeedWithWxPay", listener);
        request.addBodyParams("coupon_id_list",couponIdList);
        request.addBodyParams("feed_id",feedId);
        request.addBodyParams("source","app");
        request.addBodyParams("goldCoinFee",goldCoinFee);
        request.addBodyParams("payType",payType);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getVipConfigInfo(Listeners.SimpleFetchListener<JsonResponse> listener) {
        // No parameters.
        Request request = new Request(Request.HttpType.GET, "v2/vip/getVipConfigInfo",listener);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getFbYctPermissions(String xplay,Listeners.SimpleFetchListener<JsonResponse> listener){
        // The argument is sent under lottery.
        Request request = new Request(Request.HttpType.GET,"v2/vip/getFbYctPermissions",listener);
        request.addBodyParams("lottery",xplay);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getUserAccountInfo(String xplay,String pageFlag,Listeners.SimpleFetchListener<JsonResponse> listener){
        Request request = new Request("v2/vip/getUserAccountInfo",listener);
        // Only pageFlag goes into the body.
        request.addBodyParams("pageFlag",pageFlag);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getUserBill(String type,String start_time,String end_time,String order_type,Integer start,Listeners.SimpleFetchListener<JsonResponse> listener){
        // Filters by type, a time range and order type, and pages through start and
        // Constants.COUNT.
        Request request = new Request(Request.HttpType.POST,"v2/vip/getUserBill", listener);
        request.addBodyParams("type",type);
        request.addBodyParams("start_time",start_time);
        request.addBodyParams("end_time",end_time);
        request.addBodyParams("order_type",order_type);
        request.addBodyParams("count",Constants.COUNT);
        request.addBodyParams("start",start);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getUserBillByMonth(String start_time,String end_time,Listeners.SimpleFetchListener<JsonResponse> listener){
        // Sends only the time range, without paging.
        Request request = new Request(Request.HttpType.POST,"v2/vip/getUserBillByMonth", listener);
        request.addBodyParams("start_time",start_time);
        request.addBodyParams("end_time",end_time);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getUserBillDetailById(String billId,Listeners.SimpleFetchListener<JsonResponse> listener){
        // A single bill, fetched by its id.
        Request request = new Request(Request.HttpType.GET,"v2/vip/getUserBillDetailById", listener);
        request.addBodyParams("billId",billId);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getPosterList(Context context, JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            // posterType is required: if it is missing, or json is null, the exception is caught
            // and printed, nothing is sent and the listener is never called.
            Request request = new Request(Request.HttpType.GET, "v2/getPosterList", listener);
            request.addBodyParams("posterType", json.getString("posterType"));
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMyConsumption(String id,Integer start,Listeners.SimpleFetchListener<JsonResponse> listener){
        // The id argument is sent as orderType, paged by start and count.
        Request request = new Request(Request.HttpType.GET,"v2/vip/getMyConsumption", listener);
        request.addBodyParams("orderType",id);
        request.addBodyParams("count",Constants.COUNT);
        request.addBodyParams("start",start);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getUserCouponList(String fuid,Listeners.SimpleFetchListener<JsonResponse> listener){
        Request request = new Request(Request.HttpType.POST,"v2/vip/getUserCouponList", listener);
        // Sends only the user id.
        request.addBodyParams("fuid",fuid);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getBuyVipOffsetTotalFee(Integer vipRoleId,Integer chooseKthyType,Listeners.SimpleFetchListener<JsonResponse> listener){
        Request request = new Request(Request.HttpType.GET,"v2/vip/getBuyVipOffsetTotalFee", listener);
        // The role id is sent under roleId, with the chosen type.
        request.addBodyParams("roleId",vipRoleId);
        request.addBodyParams("chooseKthyType",chooseKthyType);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void appUserTopUpGoldCoin(String total_fee, String extraBO, String couponType,String payType,Listeners.SimpleFetchListener<JsonResponse> listener){
        Request request = new Request(Request.HttpType.POST, "v2/vip/appUserTopUpGoldCoin", listener);
        // The extraBO argument is sent under the key source.
        request.addBodyParams("total_fee",total_fee);
        request.addBodyParams("source",extraBO);
        request.addBodyParams("payType",payType);
        request.addBodyParams("couponType",couponType);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void appRewardUser(String total_fee,String feed_id,String id,String goldCoinFee,String payType,Listeners.SimpleFetchListener<JsonResponse> listener){
        Request request = new Request(Request.HttpType.POST, "v2/vip/appRewardUser", listener);
        // The argument named feed_id is sent as payee, and the argument named id as feedId.
        request.addBodyParams("payee",feed_id);
        request.addBodyParams("total_fee",total_fee);
        request.addBodyParams("feedId",id);
        request.addBodyParams("goldCoinFee",goldCoinFee);
        request.addBodyParams("source","app");
        request.addBodyParams("payType",payType);
        request.performAsync(JsonResponse.class);
    }

    @Override
    public void getPhoneVerifiCode(Context context,JSONObject json, Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            Request request = new Request(Request.HttpType.GET, "web/user/getPhoneVerifiCode", listener);
            // Each key is copied only if present, so absent keys are simply left out. getInt
            // throws if oprType cannot be read as an int, and the catch then prevents any request.
            if(json.has("phoneNumber")) {
                request.addBodyParams("phoneNumber", json.getString("phoneNumber"));
            }

            if(json.has("name")) {
                request.addBodyParams("name", json.getString("name"));
            }

            if(json.has("oprType")) {
                request.addBodyParams("oprType", json.getInt("oprType"));
            }

            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getPhoneNumberVerify(Context context, JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            Request request = new Request(Request.HttpType.POST, "web/user/getPhoneNumberVerify", listener);
            // Only token is forwarded, and it is skipped if absent.
            if(json.has("token")) {
                request.addBodyParams("token", json.getString("token"));
            }
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getUserInfoByUnionId(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            Request request = new Request(Request.HttpType.GET, "v2/user/getUserInfoByUnionId", listener);
            // Looks up a user by unionId; with no unionId the request is sent empty.
            if(json.has("unionId")) {
                request.addBodyParams("unionId", json.getString("unionId"));
            }
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void firstSetPassword(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            // Both keys are required and read with getString. Either one missing throws, is
            // printed, and no request is sent.
            Request request = new Request(Request.HttpType.GET, "web/user/firstSetPassword", listener);
            request.addBodyParams("userId", json.getString("userId"));
            request.addBodyParams("password", json.getString("password"));
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindingPhoneNumber(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            // bindingPhoneNumber, phoneNumberLogin, userPhoneRegister and userPhoneRetrievePd all
            // post to this one verification path and differ only in which keys they copy.
            Request request = new Request(Request.HttpType.POST, "web/user/checkPhoneVerifiCode", listener);
            if(json.has("phoneNumber")) {
                request.addBodyParams("phoneNumber", json.getString("phoneNumber"));
            }
            if(json.has("phoneVerifiCode")) {
                request.addBodyParams("phoneVerifiCode", json.getString("phoneVerifiCode"));
            }

            if(json.has("password")) {
                request.addBodyParams("password", json.getString("password"));
            }

            if(json.has("oprType")) {
                request.addBodyParams("oprType", json.getInt("oprType"));
            }
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGaolatUserDefaultLoginCode(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            // The json argument is not read, so the POST carries no body parameters.
            Request request = new Request(Request.HttpType.POST, "v2/user/getGaolatUserDefaultLoginCode", listener);
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void phoneNumberLogin(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            // Copies the phone number, password and oprType but never a verification code.
            Request request = new Request(Request.HttpType.POST, "web/user/checkPhoneVerifiCode", listener);
            if(json.has("phoneNumber")) {
                request.addBodyParams("phoneNumber", json.getString("phoneNumber"));
            }
            if(json.has("password")) {
                request.addBodyParams("password", json.getString("password"));
            }

            if(json.has("oprType")) {
                request.addBodyParams("oprType", json.getInt("oprType"));
            }
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindingPhoneNumberByToken(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            // Each of token, password and uid is forwarded only when present.
            Request request = new Request(Request.HttpType.POST, "web/user/bindingPhoneNumberByToken", listener);
            if(json.has("token")) {
                request.addBodyParams("token", json.getString("token"));
            }
            if(json.has("password")) {
                request.addBodyParams("password", json.getString("password"));
            }
            if(json.has("uid")) {
                request.addBodyParams("uid", json.getString("uid"));
            }
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userInfoMerge(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            // Sends both user ids when present; either may be left out.
            Request request = new Request(Request.HttpType.GET, "web/user/userInfoMerge", listener);
            if(json.has("baseUserId")) {
                request.addBodyParams("baseUserId", json.getString("baseUserId"));
            }
            if(json.has("mergeUserId")) {
                request.addBodyParams("mergeUserId", json.getString("mergeUserId"));
            }
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userPhoneRegister(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            // Copies up to five keys, one more than bindingPhoneNumber: the name.
            Request request = new Request(Request.HttpType.POST, "web/user/checkPhoneVerifiCode", listener);
            if(json.has("phoneNumber")) {
                request.addBodyParams("phoneNumber", json.getString("phoneNumber"));
            }

            if(json.has("name")) {
                request.addBodyParams("name", json.getString("name"));
            }

            if(json.has("password")) {
                request.addBodyParams("password", json.getString("password"));
            }

            if(json.has("phoneVerifiCode")) {
                request.addBodyParams("phoneVerifiCode", json.getString("phoneVerifiCode"));
            }
            if(json.has("oprType")) {
                request.addBodyParams("oprType", json.getInt("oprType"));
            }
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userInfoMergeByNewWx(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            // Forwards unionId, sourceUid and iconUrl when present.
            Request request = new Request(Request.HttpType.GET, "v2/user/userInfoMergeByNewWx", listener);
            if(json.has("unionId")) {
                request.addBodyParams("unionId", json.getString("unionId"));
            }
            if(json.has("sourceUid")) {
                request.addBodyParams("sourceUid", json.getString("sourceUid"));
            }
            if(json.has("iconUrl")) {
                request.addBodyParams("iconUrl", json.getString("iconUrl"));
            }

            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userPhoneRetrievePd(Context context,JSONObject json,Listeners.SimpleFetchListener<JsonResponse> listener) {
        try {
            Request request = new Request(Request.HttpType.POST, "web/user/checkPhoneVerifiCode", listener);
            // Here all four keys are required. A missing one throws and no request is sent.
            request.addBodyParams("phoneNumber", json.getString("phoneNumber"));
            request.addBodyParams("phoneVerifiCode", json.getString("phoneVerifiCode"));
            request.addBodyParams("password", json.getString("password"));
            request.addBodyParams("oprType", json.getInt("oprType"));
            request.performAsync(JsonResponse.class);
        } catch(Exception e) {
            // The exception is only printed, so the listener never hears of the failure.
            e.printStackTrace();
        }
    }

}
