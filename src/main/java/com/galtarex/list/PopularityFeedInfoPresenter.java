/*
 * Loads a lottery's popularity list of JSON records into an MVP view and keeps the view in step
 * with app broadcasts, using SharedPreferences to throttle repeated loads. loadDataFromServer
 * clears the view. If the same query ran less than ten seconds ago it replays the cached item
 * array. Otherwise it calls predictionPopularityList, prepends the returned items and caches them
 * with the next-page URL. loadMoreData follows nextPageUrl and appends items whose id is not yet
 * listed. attach registers the feed-update, visibility, login and logout receivers and detach
 * unregisters them, while login and logout both clear the throttle timestamp and reload.
 */
package com.galtarex.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.StringUtil;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.mvpview.MvpUserPredictionRecordDetailView;
import com.umeng.common.ui.presenter.BaseFragmentPresenter;
import com.umeng.common.ui.util.BroadcastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularityFeedInfoPresenter extends BaseFragmentPresenter<List<JSONObject>> {

    MvpUserPredictionRecordDetailView view;
    CommUser user = null;
    /**
     * Written into each newly added record as listType by filterNewItems.
     */
    Integer type = null;
    /**
     * A null lottery makes loadDataFromServer return at once, so setLottery must be called before
     * any load.
     */
    String lottery = null;
    String dateFrom = null;
    Integer serial = null;
    Integer count = null;
    String pageType = null;
    /**
     * Null or empty when there is no further page; loadDataFromServer resets it to null, and a
     * server load or a cache replay sets it again.
     */
    String nextPageUrl;
    private boolean hasLoadedFromServer;

    public PopularityFeedInfoPresenter(MvpUserPredictionRecordDetailView mvpView) {
        this.view = mvpView;
    }

    /**
     * 登录广播
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("FeedListPresenter", "接收到用户登录的广播");
            afterUserLogin();
        }
    };

    /**
     * 退出广播
     */
    private BroadcastUtils.DefalutReceiver logoutReceiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("FeedListPresenter", "接收到用户退出登录的广播");
            super.onReceive(context, intent);
            // Only a broadcast of type TYPE_USER_LOGOUT triggers a reload; other user broadcasts
            // reaching this receiver are ignored.
            if (getType(intent) == BroadcastUtils.BROADCAST_TYPE.TYPE_USER_LOGOUT) {
                afterUserLogout();
            }
        }
    };

    /**
     * 帖子显示和隐藏的广播
     */
    private BroadcastReceiver feedVisibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any visibility change redraws the whole list without reloading data.
            view.notifyDataSetChanged();
        }
    };

    /**
     * On a feed update, finds the first listed record whose thePaidFeedId equals the feed's id and
     * copies the feed's charge, purchase, monthly and reward counters into it. Records without
     * thePaidFeedId are passed over, and the list is redrawn only when a record matched.
     */
    protected BroadcastUtils.DefalutReceiver feedUpdateReceiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceiveUpdateFeed(Intent intent) {
            System.out.println("广播监听到：ListUserInfoPresenter-onReceiveUpdateFeed");
            try {
                if (view != null) {
                    FeedItem feed = getFeed(intent);
                    List<JSONObject> listKey = view.getBindDataSource();
                    boolean isKey = false;
                    for (JSONObject nn : listKey) {
                        if (nn.has("thePaidFeedId")) {
                            if (feed.id.equals(nn.getString("thePaidFeedId"))) {
                                nn.put("is_charge_fee", feed.isChargeFee);
                                nn.put("is_buy_feed", feed.isBuyFeed);
                                nn.put("is_master_Monthly", feed.isMasterMonthly);
                                nn.put("virtualBuyFeedCount", feed.virtualBuyFeedCount);
                                nn.put("virtualRewardUserCount", feed.virtualRewardUserCount);
                                nn.put("realRewardUserCount", feed.realRewardUserCount);
                                isKey = true;
                                break;
                            }
                        }
                    }
                    if (isKey) {
                        view.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Inserts the not-yet-listed records at the head of the bound list in their server order, then
     * marks the data as changed and ends the refresh indicator.
     */
    private void prependFeeds(JSONArray result, boolean isLoadMore) {
        view.getBindDataSource().addAll(0, filterNewItems(result));
        view.recordDataSetChange();
        view.onRefreshEnd();
    }


    private void handleResponse(JsonResponse response, boolean isLoadMore) {
        if (NetworkUtils.handleResponseAll(response)) {
            view.onRefreshEnd();
            return;
        }
        if (isLoadMore) {
            view.getBindDataSource().addAll(removeDuplicates(response.result));
            nextPageUrl = response.nextPageUrl;
        } else {
            view.getBindDataSource().addAll(0, removeDuplicates(response.result));
            if (TextUtils.isEmpty(nextPageUrl)) {
                nextPageUrl = response.nextPageUrl;
            }
        }
        view.recordDataSetChange();
        view.onRefreshEnd();
    }

    /**
     * Returns the records of result whose id string matches no record already bound. Each kept
     * record is tagged with listType and, if it has none, a 1-based listSeq that counts only kept
     * records. For example, three records whose second is already listed yield two, with listSeq 1
     * and 2. Any exception, such as a record without an id, stops the scan and returns what was
     * kept so far.
     */
    private List<JSONObject> filterNewItems(JSONArray result) {
        List<JSONObject> results = new ArrayList<>();
        List<JSONObject> feedList = view.getBindDataSource();
        boolean isKey = false;
        try {
            for (int y = 0; y < result.length(); y++) {
                isKey = false;
                JSONObject feed = (JSONObject) result.get(y);
                String id = feed.getString("id");
                for (int i = 0; i < feedList.size(); i++) {
                    if (id.equals(feedList.get(i).getString("id"))) {
                        isKey = true;
                        break;
                    }
                }
                if (!isKey) {
                    results.add(feed);
                    if (!feed.has("listSeq")) {
                        feed.put("listSeq", results.size());
                    }
                    feed.put("listType", type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    private List<JSONObject> removeDuplicates(List<JSONObject> feedItems) {
        List<JSONObject> feedList = view.getBindDataSource();
        try {
            for (int i = 0; i < feedItems.size(); i++) {
                Integer id = feedItems.get(i).getInt("serial");
                for (int j = 0; j < feedList.size(); j++) {
                    if (id.equals(feedList.get(j).getInt("serial"))) {
                        feedItems.remove(i);
                        i--;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedItems;
    }

    private void unregisterBroadcasts() {
        BroadcastUtils.unRegisterBroadcast(mContext, feedUpdateReceiver);
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(feedVisibilityReceiver);
        // Only the login and logout unregistrations are wrapped here, so an exception from them is
        // logged instead of propagating.
        try {
            BroadcastUtils.unRegisterBroadcast(ResFinder.getApplicationContext(), loginReceiver);
            BroadcastUtils.unRegisterBroadcast(mContext, logoutReceiver);
        } catch (Exception e) {
            Log.w("unRegisterBroadcast", e.getMessage());
        }
    }

    private void registerBroadcast() {
        BroadcastUtils.registerFeedUpdateBroadcast(mContext, feedUpdateReceiver);
        // 注册帖子的显示和隐藏的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("LIST_FEED_HIDE_OR_SHOW_CHANGE");
        // The visibility and login receivers go through LocalBroadcastManager on the application
        // context; the feed-update and logout receivers go through BroadcastUtils on the attached
        // context.
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(feedVisibilityReceiver, filter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("umeng.community.login.success");
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(loginReceiver, intentFilter);
        BroadcastUtils.registerUserBroadcast(mContext, logoutReceiver);
    }


    protected void afterUserLogin() {
        fetchDataFromServerByLogin();
    }

    protected void afterUserLogout() {
        fetchDataFromServerByLogin();
    }


    @Override
    public void attach(Context context) {
        // Attached again when the list's arguments change: the receivers are registered once.
        if (mContext != null) {
            unregisterBroadcasts();
        }
        super.attach(context);
        registerBroadcast();
    }

    @Override
    public void detach() {
        unregisterBroadcasts();
    }

    /**
     * Writes 0 under the same timestamp key that loadDataFromServer reads, so the elapsed time
     * there is far above 10000 ms and the cache is skipped. The key string must stay identical to
     * the one built in loadDataFromServer, or the reset has no effect.
     */
    protected void fetchDataFromServerByLogin() {
        String keyword = "popularityLoadDataFromServerTime," + "l:" + lottery + "," + "d:" + dateFrom + "," + "s:" + serial + "," + "c:" + count + "," + "pt:" + pageType;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(keyword, 0);
        // apply updates the in-memory preferences at once, so the loadDataFromServer call that
        // follows already reads the 0.
        editor.apply();
        loadDataFromServer();
    }

    /**
     * These setters only store query fields and none of them reloads; loadDataFromServer must be
     * called afterwards for a change to show.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setSerial(Integer serial) {
        this.serial = serial;
    }

    /**
     * 从服务器加载数据
     */
    @Override
    public void loadDataFromServer() {
        // Without a lottery the list is left untouched and nothing is sent.
        if (lottery == null)
            return;
        view.clearListView();
        nextPageUrl = null;
        // Both keys encode every query field, dateFrom included even though it is not sent with
        // the request, so each combination has its own timestamp and cache entry; a null field
        // appears as the text null.
        String keyword = "popularityLoadDataFromServerTime," + "l:" + lottery + "," + "d:" + dateFrom + "," + "s:" + serial + "," + "c:" + count + "," + "pt:" + pageType;
        String key_data = "popularityLoadDataFromServerData," + "l:" + lottery + "," + "d:" + dateFrom + "," + "s:" + serial + "," + "c:" + count + "," + "pt:" + pageType;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing timestamp reads as 0, and that is always older than the ten-second window.
        Long loadDataFromServerTime = pref.getLong(keyword, 0);
        // 调用太频繁,暂时从缓存取
        if ((System.currentTimeMillis() - loadDataFromServerTime) < 10000) {
            Log.i("ListPopularityFeedInfoPresenter", keyword + ", " + "获取太频繁,从缓存取！");
            try {
                String data = pref.getString(key_data, null);
                // Nothing cached yet (the first request may still be on its way): fetch anyway.
                if (!StringUtil.isEmpty(data)) {
                    JSONArray data_json = new JSONArray(data);
                    prependFeeds(data_json, false);
                    // Restoring the cached next-page URL lets loadMoreData continue from where the
                    // cached result ended.
                    nextPageUrl = pref.getString(key_data + ",next", null);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        SharedPreferences.Editor editor = pref.edit();
        // The timestamp is stored before the request is sent, so the ten-second window starts at
        // send time, whatever the response turns out to be.
        editor.putLong(keyword, System.currentTimeMillis());
        editor.apply();
        try {
            mCommunitySDK.predictionPopularityList(lottery, serial, count, pageType, new Listeners.SimpleFetchListener<SimpleResponse>() {
                @Override
                public void onComplete(SimpleResponse response) {
                    // A true result from handleResponseCheck ends the refresh and leaves the
                    // cleared list empty.
                    if (NetworkUtils.handleResponseCheck(response)) {
                        view.onRefreshEnd();
                        return;
                    }
                    hasLoadedFromServer = true;
                    try {
                        JSONObject jsonObjectRecord = response.mJsonObject;
                        // A body carrying both err_code and err_msg has its message shown as a
                        // toast, and nothing is shown in the list or cached.
                        if (jsonObjectRecord != null && jsonObjectRecord.has("err_code") && jsonObjectRecord.has("err_msg")) {
                            Toast.makeText(mContext, jsonObjectRecord.getString("err_msg"), Toast.LENGTH_SHORT).show();
                            view.onRefreshEnd();
                        } else {
                            if (jsonObjectRecord != null && jsonObjectRecord.has("items")) {
                                JSONArray data = jsonObjectRecord.getJSONArray("items");
                                prependFeeds(data, false);
                                nextPageUrl = jsonObjectRecord.optString("nextPageUrl", null);
                                // The items array and the next-page URL are cached, after they
                                // have been shown, under keys matching the timestamp key.
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString(key_data, data.toString());
                                editor.putString(key_data + ",next", nextPageUrl);
                                editor.apply();
                                Log.i("ListPopularityFeedInfoPresenter", "获取的数据存到缓存:" + "dataKey = " + keyword);
                            } else {
                                // A body without items ends the refresh without caching anything,
                                // so the next call after the window fetches again.
                                view.onRefreshEnd();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.onRefreshEnd();
                    }
                }
            });
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Follows nextPageUrl and appends new records at the tail; with no URL it only ends the
     * refresh.
     */
    @Override
    public void loadMoreData() {
        if (TextUtils.isEmpty(nextPageUrl)) {
            view.onRefreshEnd();
            return;
        }
        mCommunitySDK.fetchNextPageData(nextPageUrl, SimpleResponse.class, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                if (NetworkUtils.handleResponseCheck(response)) {
                    view.onRefreshEnd();
                    return;
                }
                try {
                    JSONObject jsonObjectRecord = response.mJsonObject;
                    if (jsonObjectRecord == null) {
                        view.onRefreshEnd();
                        return;
                    }
                    JSONArray data = jsonObjectRecord.getJSONArray("items");
                    // Records already listed are filtered out by id, so pages that overlap the
                    // prepended head do not duplicate rows.
                    view.getBindDataSource().addAll(filterNewItems(data));
                    // optString with a null fallback leaves nextPageUrl null when the body has no
                    // URL, which stops further loadMoreData requests.
                    nextPageUrl = response.mJsonObject.optString("nextPageUrl", null);
                    view.recordDataSetChange();
                    view.onRefreshEnd();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing the URL after a parse failure ends paging, so the same failing page
                    // is not requested again.
                    nextPageUrl = null;
                    view.onRefreshEnd();
                }

            }
        });
    }

    public void setUser(CommUser user) {
        this.user = user;
    }

    /**
     * Stores the lottery without loading; until it is set, loadDataFromServer does nothing.
     */
    @Override
    public void setLottery(String lottery) {
        this.lottery = lottery;
    }
}
