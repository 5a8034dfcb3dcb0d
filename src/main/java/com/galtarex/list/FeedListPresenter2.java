/*
 * Loads one ranking list of prediction records into the view's bound data source and pages through
 * it with nextPageUrl. The list is chosen by listType and filtered by lottery, period and the
 * other fields, which the setters must fill before a load, since requests and preference keys read
 * them at call time. loadDataFromServer throttles per filter combination: a request time and the
 * last reply are kept in the default SharedPreferences under keys built from every field, and a
 * reload within 10 seconds replays that reply instead of fetching. Receivers registered in attach
 * and removed in detach handle three events: login or logout clears the time and reloads, a
 * paid-feed update patches matching records in place, and a show/hide change redraws the list.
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奇迹信息&历史信息显示列表控制器
 *
 */
public class FeedListPresenter2 extends BaseFragmentPresenter<List<JSONObject>> {

    /**
     * 用户
     */
    CommUser user = null;
    /**
     * 列表种类 （0、金榜  1、连红榜  2、月榜 3、周榜 4、同期神指 ）
     */
    Integer listType = null;
    /**
     * 彩种
     */
    String lottery = null;
    /**
     * 期号
     */
    Integer period = null;
    /**
     * 月份 （存在于判断列表种类为2、3时，获取列表目标月份）
     */
    String date = null;
    /**
     * 同期序号
     */
    Integer serial = null;
    /**
     * 排名数量
     */
    Integer rank = null;
    /**
     * 球的类型
     */
    String playType = null;
    /**
     * 每个记录的预测数
     */
    Integer feedCount = null;
    /**
     * 号码是否可选
     */
    String okFlag = null;

    /**
     * 是否已从服务器获取过数据
     *
     */
    private boolean hasFetched;


    /**
     * 下一页地址
     */
    String nextPageUrl;

    /**
     * 当用户登录成功时进行刷新
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        // Registered on the LocalBroadcastManager for the action umeng.community.login.success. It
        // takes the same reload path as logout.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("FeedListPresenter", "接收到用户登录的广播");
            afterUserLogin();
        }
    };

    /**
     * 当用户退出登录时进行刷新
     */
    private BroadcastUtils.DefalutReceiver logoutReceiver = new BroadcastUtils.DefalutReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("FeedListPresenter", "接收到用户退出登录的广播");
            super.onReceive(context, intent);
            BroadcastUtils.BROADCAST_TYPE type = getType(intent);
            // This receiver gets the user broadcasts registered through BroadcastUtils. Only the
            // logout type causes a reload; any other type is ignored after super has handled it.
            if (type == BroadcastUtils.BROADCAST_TYPE.TYPE_USER_LOGOUT) {
                afterUserLogout();
            }
        }
    };

    /**
     * 更新列表的open or close
     */
    private BroadcastReceiver showHideReceiver = new BroadcastReceiver() {
        // Only redraws. Nothing is read from the intent and nothing is refetched.
        @Override
        public void onReceive(Context context, Intent intent) {
            view.notifyDataSetChanged();
        }
    };

    /**
     * 更新支付feed的广播
     *
     */

    protected BroadcastUtils.DefalutReceiver feedUpdateReceiver = new BroadcastUtils.DefalutReceiver() {
        // Only the first record whose thePaidFeedId equals the updated feed's id is patched, after
        // which the loop stops. For example, with feed id "a" and records tagged "b", "a", "a",
        // only the record at index 1 changes. The view redraws only when a match was found.
        @Override
        public void onReceiveUpdateFeed(Intent intent) {
            System.out.println("广播监听到：ListMiracleInfoPresenter-onReceiveUpdateFeed");
            if (view == null) {
                return;
            }
            try {
                FeedItem feed = getFeed(intent);
                boolean isContentChange = false;
                List<JSONObject> dataSet = view.getBindDataSource();
                for (int i = 0; i < dataSet.size(); i++) {
                    JSONObject jsonObject = dataSet.get(i);
                    // The has check keeps getString from throwing on records that carry no
                    // thePaidFeedId.
                    if(jsonObject.has("thePaidFeedId") && feed.id.equals(jsonObject.getString("thePaidFeedId"))) {
                        jsonObject.put("is_charge_fee", feed.isChargeFee);
                        jsonObject.put("is_buy_feed", feed.isBuyFeed);
                        jsonObject.put("is_master_Monthly", feed.isMasterMonthly);
                        jsonObject.put("virtualBuyFeedCount", feed.virtualBuyFeedCount);
                        jsonObject.put("virtualRewardUserCount", feed.virtualRewardUserCount);
                        jsonObject.put("realRewardUserCount", feed.realRewardUserCount);
                        isContentChange = true;
                        break;
                    }
                }
                if(isContentChange) {
                    view.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * Every list update goes through this view; only the feed update receiver checks it for null.
     */
    MvpUserPredictionRecordDetailView view;

    public FeedListPresenter2(MvpUserPredictionRecordDetailView view) {
        this.view = view;
    }

    /**
     * 直接把新的数据添加到dataSet的前面
     */
    private void prependItems(JSONArray data, boolean isClearOrgData) {
        // Records whose id already appears in the bound list are dropped, the rest are inserted at
        // index 0 in their array order, then the change is recorded and the refresh ended.
        view.getBindDataSource().addAll(0, filterNewItems(data));
        view.recordDataSetChange();
        view.onRefreshEnd();
    }

    /**
     * A response flagged by handleResponseAll only ends the refresh. Otherwise new data is
     * appended and always takes the response's next page URL, while data inserted at the top keeps
     * an existing cursor and takes the response's URL only when none is set.
     */
    private void applyResponse(JsonResponse response, boolean loadNewData) {
        if (NetworkUtils.handleResponseAll(response)) {
            view.onRefreshEnd();
            return;
        }
        if (loadNewData) {
            view.getBindDataSource().addAll(removeDuplicates((List) response.result));
            nextPageUrl = response.nextPageUrl;
        } else {
            view.getBindDataSource().addAll(0, removeDuplicates((List) response.result));
            if (TextUtils.isEmpty(nextPageUrl)) {
                nextPageUrl = response.nextPageUrl;
            }
        }
        view.recordDataSetChange();
        view.onRefreshEnd();
    }

    /**
     * 获取新的数据
     */
    private List<JSONObject> filterNewItems(JSONArray feedsArray) {
        // Each incoming id is compared with every id in the bound list, not with the other
        // incoming items, so two equal ids in one array are both kept. Kept items are changed in
        // place: they are tagged with the current listType, and they get a listSeq only when they
        // lack one.
        List<JSONObject> refreshFeeds = new ArrayList<JSONObject>();
        //判断是否有重复的
        List<JSONObject> feedItemList = view.getBindDataSource();
        try {
            for (int i = 0; i < feedsArray.length(); i++) {
                JSONObject feedItem = (JSONObject) feedsArray.get(i);
                String feedItemId = feedItem.getString("id");
                boolean isFound = false;
                for (int j = 0; j < feedItemList.size(); j++) {
                    JSONObject mfeedItem = feedItemList.get(j);
                    String id = mfeedItem.getString("id");
                    if (feedItemId.equals(id)) {
                        isFound = true;
                        break;
                    }
                }
                if(!isFound) {
                    refreshFeeds.add(feedItem);
                    if(!feedItem.has("listSeq")) {
                        // listSeq is the 1-based count of items kept so far. For incoming ids x,
                        // y, z where y is already listed, x gets 1 and z gets 2.
                        feedItem.put("listSeq", refreshFeeds.size());
                    }
                    feedItem.put("listType", listType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refreshFeeds;
    }

    /**
     * 删除重复列表
     */
    private List<JSONObject> removeDuplicates(List<JSONObject> feedItems) {
        // The passed list is edited in place and returned. Records match when their integer
        // "serial" values are equal.
        List<JSONObject> feedList = view.getBindDataSource();
        try {
            for (int i = 0; i < feedItems.size(); i++) {
                JSONObject dataJsonObject = feedItems.get(i);
                Integer serial = dataJsonObject.getInt("serial");
                for (int j = 0; j < feedList.size(); j++) {
                    JSONObject jsonObject = feedList.get(j);
                    Integer serial2 = jsonObject.getInt("serial");
                    if (serial.equals(serial2)) {
                        feedItems.remove(i);
                        // Stepping i back compensates for the removal. For serials 5, 6, 7 with 6
                        // already listed, index 1 is removed, and the next pass reads index 1
                        // again, which now holds 7.
                        i = i - 1;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A record without a serial stops the scan; removals made so far remain.
            e.printStackTrace();
        }
        return feedItems;
    }

    /**
     * This must run after super.attach, because two receivers are registered with mContext. The
     * show/hide and login receivers go to the LocalBroadcastManager of the application context
     * instead.
     */
    private void registerBroadcast() {
        BroadcastUtils.registerFeedUpdateBroadcast(mContext, feedUpdateReceiver);
        IntentFilter filter = new IntentFilter();
        String LIST_FEED_HIDE_OR_SHOW_CHANGE = "LIST_FEED_HIDE_OR_SHOW_CHANGE";
        filter.addAction(LIST_FEED_HIDE_OR_SHOW_CHANGE);
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(showHideReceiver, filter);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("umeng.community.login.success");
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(loginReceiver, iFilter);
        BroadcastUtils.registerUserBroadcast(mContext, logoutReceiver);
    }

    /**
     * Only the login and logout removals are wrapped, so a failure there is logged as a warning
     * instead of being thrown from detach or attach.
     */
    private void unregisterBroadcasts() {
        BroadcastUtils.unRegisterBroadcast(mContext, feedUpdateReceiver);
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(showHideReceiver);
        try {
            BroadcastUtils.unRegisterBroadcast(ResFinder.getApplicationContext(), loginReceiver);
            BroadcastUtils.unRegisterBroadcast(mContext, logoutReceiver);
        } catch (Exception e) {
            Log.w("unRegisterBroadcast", e.getMessage());
        }
    }


    /**
     * 用户登录成功后重新加载数据
     */
    protected void afterUserLogin() {
        // Login and logout both clear the stored request time and reload, so the list is rebuilt
        // for the new user state.
        fetchDataFromServerByLogin();
    }

    /**
     * 用户退出登录之后重新加载数据
     */
    protected void afterUserLogout() {
        fetchDataFromServerByLogin();
    }

    @Override
    public void attach(Context context) {
        // Attached again when the list's arguments change: the receivers are registered once.
        if (mContext != null) {
            // A non-null mContext means an earlier attach registered the receivers. They are
            // removed before super.attach replaces the context, so removal uses the context they
            // were registered with.
            unregisterBroadcasts();
        }
        super.attach(context);
        registerBroadcast();
    }

    @Override
    public void detach() {
        // All four receivers are removed here.
        unregisterBroadcasts();
    }

    /**
     * 重置获取时间并重新加载数据
     */
    protected void fetchDataFromServerByLogin() {
        // This key has to match the time key built in loadDataFromServer character for character;
        // unset fields appear as "null", for example ",d:null".
        String dataKey2 = "miracleLoadDataFromServerTime," +
                "t:" + listType +
                ",l:" + lottery +
                ",p:" + period +
                ",d:" + date +
                ",s:" + serial +
                ",c:" + rank +
                ",pt:" + playType +
                ",fc:" + feedCount +
                ",ok:" + okFlag +
                "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // Storing 0 rather than removing the key has the same effect. apply updates the in-memory
        // preferences at once, so the following load reads 0, and now minus 0 always exceeds 10
        // seconds, which forces a fetch.
        editor.putLong(dataKey2, 0);
        editor.apply();
        loadDataFromServer();
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    @Override
    public void loadDataFromServer() {
        try {
            // Without a lottery the list is left untouched and nothing is sent.
            if (lottery == null) {
                return;
            }
            // The list is cleared before the cache check, so replayed and fetched data both start
            // from an empty list. Resetting nextPageUrl keeps loadMoreData from paging with the
            // previous filter's cursor.
            view.clearListView();
            nextPageUrl = null;
            // This key holds the time of the last request. The key below holds the last reply's
            // items, and the same key with ",nextPageUrl" appended holds its page cursor.
            String dataKey2 = "miracleLoadDataFromServerTime," +
                    "t:" + listType +
                    ",l:" + lottery +
                    ",p:" + period +
                    ",d:" + date +
                    ",s:" + serial +
                    ",c:" + rank +
                    ",pt:" + playType +
                    ",fc:" + feedCount +
                    ",ok:" + okFlag +
                    "";
            final String dataKey = "miracleLoadDataFromServerData" +
                    ",t:" + listType +
                    ",l:" + lottery +
                    ",p:" + period +
                    ",d:" + date +
                    ",s:" + serial +
                    ",c:" + rank +
                    ",pt:" + playType +
                    ",fc:" + feedCount +
                    ",ok:" + okFlag +
                    "";
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            long lastGetTime = prefs.getLong(dataKey2, 0);
            // Example: a request at time T followed by a reload at T+9500 ms gives 9500 < 10000,
            // so the cache is used; at T+10000 the request is sent.
            if (System.currentTimeMillis() - lastGetTime < 1000 * 10) {
                //否则就从缓存取
                Log.i("ListMiracleInfoPresenter", dataKey2 + ", 获取太频繁，从缓存取！");
                String historyFeedListStr = prefs.getString(dataKey, null);
                // Nothing cached yet (the first request may still be on its way): fetch anyway.
                if (!StringUtil.isEmpty(historyFeedListStr)) {
                    //历史数据不需要清除之前的
                    prependItems(new JSONArray(historyFeedListStr), false);
                    // The cursor saved with that reply is restored, so paging continues from it.
                    nextPageUrl = prefs.getString(dataKey + ",nextPageUrl", null);
                    return;
                }
            }
            // The time is written before the request is made. Within 10 seconds a reload replays
            // the cached reply, or fetches again when none is cached yet. A listType outside 0 to 4
            // records a time without fetching anything.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(dataKey2, System.currentTimeMillis());
            editor.apply();
            // The null check comes first because comparing a null Integer with an int would unbox
            // it and throw.
            if(listType != null && listType == 0){
                //金榜
                mCommunitySDK.predictionJinBangList(lottery, period, rank, playType, feedCount, okFlag, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    // When handleResponseCheck reports the response as handled, only the refresh
                    // ends and hasFetched stays unchanged.
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck(response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        hasFetched = true;
                        try {
                            JSONObject jsonObject = response.mJsonObject;
                            // A toast is shown only when both err_code and err_msg are present.
                            // If neither that nor items is present, only the refresh is ended, yet
                            // hasFetched is already true.
                            if (jsonObject != null && jsonObject.has("err_code") && jsonObject.has("err_msg")) {
                                Toast.makeText(mContext, jsonObject.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (jsonObject != null && jsonObject.has("items")) {
                                JSONArray feedsArray = jsonObject.getJSONArray("items");
                                // Because the list was cleared, the id filter mainly strips
                                // duplicates against data that arrived in the meantime. The kept
                                // objects inside feedsArray gain listSeq and listType in place.
                                prependItems(feedsArray, false);
                                // optString with a null fallback gives null when the reply has no
                                // cursor, and putString with null removes the stored cursor, so a
                                // replay then has no next page.
                                nextPageUrl = jsonObject.optString("nextPageUrl", null);
                                SharedPreferences.Editor editor = prefs.edit();
                                // The cached string is written after prependItems, so it already
                                // includes the listSeq and listType added to kept items; a replay
                                // keeps those listSeq values.
                                editor.putString(dataKey, feedsArray.toString());
                                editor.putString(dataKey + ",nextPageUrl", nextPageUrl);
                                editor.apply();
                                Log.i("ListMiracleInfoPresenter", "获取的数据存到缓存:dataKey = " + dataKey2);
                            } else {
                                view.onRefreshEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onRefreshEnd();
                        }
                    }
                });
            } else if(listType != null && listType == 1){
                //连红榜
                mCommunitySDK.predictionLianHongList(lottery, period, rank, playType, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    // The streak list is handled like the gold list, but its request sends neither
                    // feedCount nor okFlag.
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck(response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        hasFetched = true;
                        try {
                            JSONObject jsonObject = response.mJsonObject;
                            if (jsonObject != null && jsonObject.has("err_code") && jsonObject.has("err_msg")) {
                                Toast.makeText(mContext, jsonObject.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (jsonObject != null && jsonObject.has("items")) {
                                JSONArray feedsArray = jsonObject.getJSONArray("items");
                                prependItems(feedsArray, false);
                                nextPageUrl = jsonObject.optString("nextPageUrl", null);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(dataKey, feedsArray.toString());
                                editor.putString(dataKey + ",nextPageUrl", nextPageUrl);
                                editor.apply();
                                Log.i("ListMiracleInfoPresenter", "获取的数据存到缓存:dataKey = " + dataKey2);
                            } else {
                                view.onRefreshEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onRefreshEnd();
                        }
                    }
                });
            } else if(listType != null && listType == 2){
                //月榜
                mCommunitySDK.predictionMonthList(lottery, period, date, rank, playType, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    // The monthly list also sends date, along with lottery, period, rank and
                    // playType.
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck( response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        hasFetched = true;
                        try {
                            JSONObject jsonObject = response.mJsonObject;
                            if (jsonObject != null && jsonObject.has("err_code") && jsonObject.has("err_msg")) {
                                Toast.makeText(mContext, jsonObject.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (jsonObject != null && jsonObject.has("items")) {
                                JSONArray feedsArray = jsonObject.getJSONArray("items");
                                prependItems(feedsArray, false);
                                nextPageUrl = jsonObject.optString("nextPageUrl", null);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(dataKey, feedsArray.toString());
                                editor.putString(dataKey + ",nextPageUrl", nextPageUrl);
                                editor.apply();
                                Log.i("ListMiracleInfoPresenter", "获取的数据存到缓存:dataKey = " + dataKey2);
                            } else {
                                view.onRefreshEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onRefreshEnd();
                        }
                    }
                });
            } else if(listType != null && listType == 3){
                //周榜
                mCommunitySDK.predictionWeekList(lottery, period, date, rank, playType, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    // The weekly list sends the same arguments as the monthly one, including date.
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck(response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        hasFetched = true;
                        try {
                            JSONObject jsonObject = response.mJsonObject;
                            if (jsonObject != null && jsonObject.has("err_code") && jsonObject.has("err_msg")) {
                                Toast.makeText(mContext, jsonObject.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (jsonObject != null && jsonObject.has("items")) {
                                JSONArray feedsArray = jsonObject.getJSONArray("items");
                                prependItems(feedsArray, false);
                                nextPageUrl = jsonObject.optString("nextPageUrl", null);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(dataKey, feedsArray.toString());
                                editor.putString(dataKey + ",nextPageUrl", nextPageUrl);
                                editor.apply();
                                Log.i("ListMiracleInfoPresenter", "获取的数据存到缓存:dataKey = " + dataKey2);
                            } else {
                                view.onRefreshEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onRefreshEnd();
                        }
                    }
                });
            } else if(listType != null && listType == 4){
                //同期榜
                mCommunitySDK.predictionSerialList(lottery, period, serial, rank, playType, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    // The same-period list sends serial in place of date; the reply is handled the
                    // same way as in the other branches.
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck( response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        hasFetched = true;
                        try {
                            JSONObject jsonObject = response.mJsonObject;
                            if (jsonObject != null && jsonObject.has("err_code") && jsonObject.has("err_msg")) {
                                Toast.makeText(mContext, jsonObject.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (jsonObject != null && jsonObject.has("items")) {
                                JSONArray feedsArray = jsonObject.getJSONArray("items");
                                prependItems(feedsArray, false);
                                nextPageUrl = jsonObject.optString("nextPageUrl", null);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(dataKey, feedsArray.toString());
                                editor.putString(dataKey + ",nextPageUrl", nextPageUrl);
                                editor.apply();
                                Log.i("ListMiracleInfoPresenter", "获取的数据存到缓存:dataKey = " + dataKey2);
                            } else {
                                view.onRefreshEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onRefreshEnd();
                        }
                    }
                });
            }
        } catch(Exception e){
            // An exception thrown before a request is sent, for example while parsing the cached
            // string, is only printed. The refresh is not ended on this path.
            e.printStackTrace();
        }

    }

    @Override
    public void loadMoreData() {
        // An empty or null cursor means there is no next page, so no request is made.
        if (TextUtils.isEmpty(nextPageUrl)) {
            view.onRefreshEnd();
            return;
        }
        mCommunitySDK.fetchNextPageData(nextPageUrl, SimpleResponse.class, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                if (NetworkUtils.handleResponseCheck( response)) {
                    view.onRefreshEnd();
                    return;
                }
                try {
                    JSONObject jsonObject = response.mJsonObject;
                    // Without a JSON body only the refresh ends, and nextPageUrl is kept for a
                    // later try.
                    if (jsonObject == null) {
                        view.onRefreshEnd();
                        return;
                    }
                    // A reply without "items" throws here; the catch ends the refresh and keeps
                    // the old cursor, so the next call asks for the same page.
                    JSONArray feedsArray = jsonObject.getJSONArray("items");
                    // The page is appended at the end. Its listSeq values start again at 1 for
                    // items that lack one.
                    view.getBindDataSource().addAll(filterNewItems(feedsArray));
                    // A reply without nextPageUrl sets the cursor to null, which stops further
                    // paging.
                    nextPageUrl = response.mJsonObject.optString("nextPageUrl", null);
                    view.recordDataSetChange();
                    view.onRefreshEnd();
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onRefreshEnd();
                }
            }
        });
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFeedCount(Integer feedCount) {
        this.feedCount = feedCount;
    }

    /**
     * The value selects the request in loadDataFromServer: 0 to 4 each pick one list, and any
     * other value or null sends nothing.
     */
    public void setType(Integer listType) {
        this.listType = listType;
    }

    public void setOkFlag(String okFlag) {
        this.okFlag = okFlag;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setSerial(Integer serial) {
        this.serial = serial;
    }

    /**
     * While lottery is null, loadDataFromServer returns at once and leaves the list as it is.
     */
    @Override
    public void setLottery(String lottery) {
        this.lottery = lottery;
    }

    public void setUser(CommUser user) {
        this.user = user;
    }
}
