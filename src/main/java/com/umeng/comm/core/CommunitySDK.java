package com.umeng.comm.core;

import android.content.Context;
import android.location.Location;

import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;

import org.json.JSONObject;

/** The community SDK as the app uses it: every server call, login/logout and start-up. */
public interface CommunitySDK extends FeedAPI, UserAPI, AlbumAPI {

    /** Keeps the application context, reads the device ids and the kept login, fetches the settings. */
    void initSDK(Context context);

    /** Logs in with the app's account system, then at the community server. */
    void login(Context context, LoginListener listener);

    void logout(Context context, LoginListener listener);

    /** Brings the app's community screen to the front. */
    void openCommunity(Context context);

    /** Places near a location (reverse geocoding by the server). */
    void getLocationAddr(Location location, SimpleFetchListener<LocationResponse> listener);

    /** Next draw times of the lotteries in json's "lotteryList". */
    void getKjxgxxJson(Context context, JSONObject json, SimpleFetchListener<JsonResponse> listener);

    /** The next page of a list: the "nextPageUrl" a list response gave. */
    <T extends Response> void fetchNextPageData(String url, Class<T> responseClass,
            SimpleFetchListener<T> listener);
}
