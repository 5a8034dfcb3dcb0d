/*
 * Loads ranked prediction lists into the view's bound list of JSONObjects, throttles identical
 * requests through SharedPreferences, and keeps the rows in step with broadcasts. Query fields set
 * through the setters are joined into cache keys; loadDataFromServer either replays the reply
 * stored under those keys within 10 s or calls one of five mCommunitySDK endpoints chosen by type.
 * Replies are deduplicated against the bound list by id, stamped with listSeq and listType,
 * prepended, and cached with their next-page link, which loadMoreData follows to append further
 * pages. attach registers four receivers: login and logout force a reload by zeroing the
 * timestamp, feed updates patch payment fields in a matching row, and visibility changes redraw
 * the list.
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
 * The presenter holds no list of its own: every read and write goes to view.getBindDataSource(),
 * so rows are changed in place in the list the view shows.
 */
public class FeedListPresenter3 extends BaseFragmentPresenter<List<JSONObject>> {
    MvpUserPredictionRecordDetailView view;
    CommUser user = null;
    /**
     * Selects the endpoint in loadDataFromServer (0 to 4; null or any other value sends no
     * request) and is written into each accepted item as listType.
     */
    Integer type = null;
    /**
     * Must be non-null for loadDataFromServer to do anything; set through setLottery.
     */
    String lottery = null;
    /**
     * page through status are passed to the SDK calls, each call taking a subset, yet all of them
     * go into the cache keys, so changing any of them, even one the current type ignores, starts a
     * fresh cache entry.
     */
    Integer page = null;
    String date = null;
    Integer serial = null;
    Integer count = null;
    String predictionType = null;
    Integer feedCount = null;
    String status = null;
    /**
     * Next-page link for loadMoreData; null or empty means there is no further page.
     * loadDataFromServer resets it to null, then a reply or a cache replay sets it.
     */
    String nextPageUrl ;

    public FeedListPresenter3(MvpUserPredictionRecordDetailView view) {
        this.view = view;
    }

    /**
     * 往列表头部从上往下加新获取的数据
     */
    private void prependItems(JSONArray items, boolean hasNext) {
        // Items whose id already appears in the bound list are dropped; the survivors keep server
        // order, each stamped with listSeq and listType.
        List<JSONObject> jsonObjectList = filterNewItems(items);
        // Index 0 inserts the whole batch at the top in its own order, ahead of rows already
        // shown.
        view.getBindDataSource().addAll(0, jsonObjectList);
        view.recordDataSetChange();

        view.onRefreshEnd();
    }

    /**
     * Merges a JsonResponse page: on the next-page path rows are appended and nextPageUrl
     * replaced; on the refresh path rows go to the top and nextPageUrl is filled only when empty,
     * so a paging position already reached is kept.
     */
    private void applyPageResult(JsonResponse response, boolean isLoadNextPage) {
        // When handleResponseAll returns true nothing is merged, but the refresh still ends.
        if (NetworkUtils.handleResponseAll(response)) {
            view.onRefreshEnd();
            return;
        }
        if (isLoadNextPage) {
            // removeDuplicates drops rows whose serial is already listed and edits response.result
            // itself.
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
     * Builds a new list of the items whose string id is absent from the bound list, checking each
     * candidate against every bound row, so cost grows with items times rows. Duplicates inside
     * items are not caught, since comparison is only against the bound list. The accepted
     * JSONObjects are the ones held by items, so fields put here also change the caller's array.
     */
    private List<JSONObject> filterNewItems(JSONArray items) {
        boolean bFound = false;
        List<JSONObject> newItems = new ArrayList<JSONObject>();
        List<JSONObject> tempItems = view.getBindDataSource();
        // A non-JSONObject element fails the cast and an item without id fails getString; either
        // exception ends the loop and the items gathered so far are returned.
        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject theItemJson = (JSONObject)items.get(i);
                String newId = theItemJson.getString("id");

                bFound = false;
                for (int j = 0; j < tempItems.size(); j++) {
                    JSONObject checkItem = tempItems.get(j);
                    if (newId.equals(checkItem.getString("id"))) {
                        bFound = true;
                        break;
                    }
                }

                if (!bFound) {
                    newItems.add(theItemJson);
                    // listSeq is the 1-based position among items accepted in this call, set after
                    // the add: with items A (already listed), B, C, B gets 1 and C gets 2. An
                    // existing listSeq is kept, which is how cache replays keep their numbering.
                    if( !theItemJson.has("listSeq") ) {
                        theItemJson.put("listSeq", newItems.size());
                    }
                    // listType is overwritten every time with the current type, which may be null.
                    theItemJson.put("listType", type);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return newItems;
    }

    /**
     * Filters items in place by integer serial against the bound list and returns the same list
     * object.
     */
    private List<JSONObject> removeDuplicates(List<JSONObject> items) {
        boolean bFound = false;

        List<JSONObject> tempItems = view.getBindDataSource();
        //先检查列表重复项
        try {
            // The index advances only when an item is kept: remove(i) shifts the next item into
            // slot i, so advancing after a removal would skip it. Example: serials 5, 5, 7 with 5
            // already listed removes both 5s and keeps 7.
            for (int i = 0; i < items.size();) {
                JSONObject theItemJson = items.get(i);
                Integer newId = theItemJson.getInt("serial");

                bFound = false;
                for (int j = 0; j < tempItems.size(); j++) {
                    JSONObject checkItem = tempItems.get(j);
                    // newId is boxed, so equals compares values; == here would compare Integer
                    // objects.
                    if (newId.equals(checkItem.getInt("serial"))) {
                        bFound = true;
                        break;
                    }
                }

                if (bFound) {
                    items.remove(i);
                } else {
                    i++;
                }
            }
        } catch(Exception e) {
            // An item without an int serial stops the scan; items from that point on stay
            // unfiltered.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // Four receivers are registered: two through BroadcastUtils with mContext and two through
        // LocalBroadcastManager with the application context.
        BroadcastUtils.registerFeedUpdateBroadcast(mContext, feedUpdateReceiver);

        IntentFilter filter = new IntentFilter();
        filter.addAction("LIST_FEED_HIDE_OR_SHOW_CHANGE");
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(feedVisibilityReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("umeng.community.login.success");
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).registerReceiver(loginReceiver, filter1);

        BroadcastUtils.registerUserBroadcast(mContext, logoutReceiver);
    }

    /**
     * Exceptions from the last two calls are caught and logged so the method completes; the first
     * two calls are outside the try, so an exception there propagates to attach or detach.
     */
    private void unregisterReceivers() {
        // Unregister broadcast
        BroadcastUtils.unRegisterBroadcast(mContext, feedUpdateReceiver);
        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).unregisterReceiver(feedVisibilityReceiver);
        try {
            BroadcastUtils.unRegisterBroadcast(ResFinder.getApplicationContext(), loginReceiver);
            BroadcastUtils.unRegisterBroadcast(mContext, logoutReceiver);
        } catch (Exception e) {
            Log.w("unRegisterBroadcast", e.getMessage());
        }
    }

    /**
     * Login and logout both lead to the same forced reload that skips the 10 s cache.
     */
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
            unregisterReceivers();
        }
        super.attach(context);
        registerBroadcast();
    }

    @Override
    public void detach() {
        unregisterReceivers();
    }

    private boolean loaded = false;

    /**
     * Zeroing the timestamp under the current key makes now minus 0 exceed 10 s, so the
     * loadDataFromServer call that follows bypasses the cached reply and requests from the
     * network. The key must be built exactly as in loadDataFromServer or the reset misses.
     */
    protected void fetchDataFromServerByLogin() {
        String loadDataFromServerTime = "loadDataFromServerTime,t:" + type + ",l:" + lottery + ",p:" + page
                + ",d:" + date + ",s:" + serial + ",c:" + count + ",pt:" + predictionType + ",fc:" + feedCount
                + ",ok:" + status ;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putLong(loadDataFromServerTime, 0);
        // apply updates the in-memory preferences at once, so the read in loadDataFromServer
        // already sees the 0 before the disk write finishes.
        spEditor.apply();
        loadDataFromServer();
    }


    /**
     * Setters only store values; nothing reloads until loadDataFromServer runs again, and the new
     * values then form a different cache key.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * 从服务器获取数据
     *
     */
    @Override
    public void loadDataFromServer() {

        // Clears the view, then either replays the reply cached under the current keys or sends
        // one SDK request chosen by type; replies arrive later in a listener that prepends them
        // and refreshes the cache.
        try {
            // Without a lottery nothing is loaded, before the list is cleared or the timestamp is
            // written.
            if (lottery == null ) {
                return;
            }
            view.clearListView();
            // Reset so a previous query's next page is not followed after the parameters change.
            nextPageUrl = null;
            // The keys join every query field, with unset ones written as null, so a type 0 query
            // without date or serial contains ",d:null,s:null". One key holds the time of the last
            // request, the other the cached items JSON, and that one with ",next" appended holds
            // its next-page link.
            String loadDataFromServerTime = "loadDataFromServerTime,t:" + type + ",l:" + lottery + ",p:" + page
                    + ",d:" + date + ",s:" + serial + ",c:" + count + ",pt:" + predictionType + ",fc:" + feedCount
                    + ",ok:" + status ;
            String loadDataFromServerData = "loadDataFromServerData,t:" + type + ",l:" + lottery + ",p:" + page
                    + ",d:" + date + ",s:" + serial + ",c:" + count + ",pt:" + predictionType + ",fc:" + feedCount
                    + ",ok:" + status ;

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            // An absent timestamp reads as 0, which is never within 10 s of the current time, so
            // the cache is not consulted.
            long lastLoadDataTime = sp.getLong(loadDataFromServerTime, 0);
            // Requests with identical parameters less than 10 s apart are served from the cached
            // JSON instead of the network. A clock set backwards gives a negative difference,
            // which also counts as recent.
            if ((System.currentTimeMillis() - lastLoadDataTime) < 10 * 1000) {
                Log.i("ListUserInfoPresenter", loadDataFromServerTime + ", 获取太频繁，从缓存取！");
                String feedsString = sp.getString(loadDataFromServerData, null);
                // Nothing cached yet (the first request may still be on its way): fetch anyway.
                if (!StringUtil.isEmpty(feedsString)) {
                    // The cached next link may be absent, leaving nextPageUrl null and load-more
                    // ending at once.
                    nextPageUrl = sp.getString(loadDataFromServerData + ",next", null);
                    // A cached string that fails to parse throws to the outer catch, which ends
                    // the method without a network request.
                    prependItems(new JSONArray(feedsString), false);
                    return;
                }
            }
            SharedPreferences.Editor editor = sp.edit();
            // The timestamp is written before the request is sent. Within 10 s a reload replays the
            // cached reply, or fetches again when none is cached yet.
            editor.putLong(loadDataFromServerTime, System.currentTimeMillis());
            editor.apply();
            // type is null-checked first because unboxing a null Integer in == would throw. A type
            // outside 0 to 4 sends no request, though the timestamp above is already written.
            if (type != null && type == 0) {
                // Type 0 passes page, count, predictionType, feedCount and status; the other
                // branches pass smaller sets. All five listeners read the reply the same way.
                mCommunitySDK.predictionJinBangList(lottery, page, count, predictionType, feedCount, status, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    @Override
                    public void onComplete(SimpleResponse response) {
                        // When handleResponseCheck returns true the reply is not read; only the
                        // refresh is ended.
                        if (NetworkUtils.handleResponseCheck(response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        loaded = true;

                        try {
                            JSONObject resJson = response.mJsonObject;
                            // Only a response carrying both err_code and err_msg is shown as an
                            // error. One with only err_code still falls through to the items
                            // check.
                            if (resJson != null && resJson.has("err_code")
                                    && resJson.has("err_msg")) {
                                Toast.makeText(mContext, resJson.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (resJson != null && resJson.has("items")) {
                                JSONArray items = resJson.getJSONArray("items");
                                // prependItems runs before items.toString(), and filterNewItems
                                // writes listSeq and listType into these same objects, so the
                                // cached JSON carries those fields and a replay keeps the stored
                                // listSeq.
                                prependItems(items, false);
                                // optString with a null fallback gives null when the reply has no
                                // nextPageUrl, which ends paging for this list.
                                nextPageUrl = resJson.optString("nextPageUrl", null);
                                // sp and both key strings were captured when the request was sent,
                                // so the reply is cached under that request's parameters even if
                                // setters changed them meanwhile.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(loadDataFromServerData, items.toString());
                                editor.putString(loadDataFromServerData + ",next", nextPageUrl);
                                editor.apply();
                                Log.i("ListUserInfoPresenter", "获取的数据存到缓存:dataKey = " + loadDataFromServerTime);
                            } else {
                                view.onRefreshEnd();
                            }
                        } catch (JSONException e) {
                            // A JSONException from getString or getJSONArray still ends the
                            // refresh.
                            e.printStackTrace();
                            view.onRefreshEnd();
                        }

                    }
                });
            } else if (type != null && type == 1) {
                // Type 1 passes page, count and predictionType, without date, serial, feedCount or
                // status.
                mCommunitySDK.predictionLianHongList(lottery, page, count, predictionType, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck(response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        loaded = true;

                        try {
                            JSONObject resJson = response.mJsonObject;
                            if (resJson != null && resJson.has("err_code")
                                    && resJson.has("err_msg")) {
                                Toast.makeText(mContext, resJson.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (resJson != null && resJson.has("items")) {
                                JSONArray items = resJson.getJSONArray("items");
                                prependItems(items, false);
                                nextPageUrl = resJson.optString("nextPageUrl", null);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(loadDataFromServerData, items.toString());
                                editor.putString(loadDataFromServerData + ",next", nextPageUrl);
                                editor.apply();
                                Log.i("ListUserInfoPresenter", "获取的数据存到缓存:dataKey = " + loadDataFromServerTime);
                            } else {
                                view.onRefreshEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onRefreshEnd();
                        }
                    }
                });
            } else if (type != null && type == 2) {
                // Types 2 and 3 add date to page, count and predictionType.
                mCommunitySDK.predictionMonthList(lottery, page, date, count, predictionType, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck(response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        loaded = true;

                        try {
                            JSONObject resJson = response.mJsonObject;
                            if (resJson != null && resJson.has("err_code")
                                    && resJson.has("err_msg")) {
                                Toast.makeText(mContext, resJson.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (resJson != null && resJson.has("items")) {
                                JSONArray items = resJson.getJSONArray("items");
                                prependItems(items, false);
                                nextPageUrl = resJson.optString("nextPageUrl", null);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(loadDataFromServerData, items.toString());
                                editor.putString(loadDataFromServerData + ",next", nextPageUrl);
                                editor.apply();
                                Log.i("ListUserInfoPresenter", "获取的数据存到缓存:dataKey = " + loadDataFromServerTime);
                            } else {
                                view.onRefreshEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onRefreshEnd();
                        }
                    }
                });

            } else if (type != null && type == 3) {
                mCommunitySDK.predictionWeekList(lottery, page, date, count, predictionType, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck(response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        loaded = true;

                        try {
                            JSONObject resJson = response.mJsonObject;
                            if (resJson != null && resJson.has("err_code")
                                    && resJson.has("err_msg")) {
                                Toast.makeText(mContext, resJson.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (resJson != null && resJson.has("items")) {
                                JSONArray items = resJson.getJSONArray("items");
                                prependItems(items, false);
                                nextPageUrl = resJson.optString("nextPageUrl", null);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(loadDataFromServerData, items.toString());
                                editor.putString(loadDataFromServerData + ",next", nextPageUrl);
                                editor.apply();
                                Log.i("ListUserInfoPresenter", "获取的数据存到缓存:dataKey = " + loadDataFromServerTime);
                            } else {
                                view.onRefreshEnd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onRefreshEnd();
                        }
                    }
                });

            } else if (type != null && type == 4) {
                // Type 4 passes serial where types 2 and 3 pass date.
                mCommunitySDK.predictionSerialList(lottery, page, serial, count, predictionType, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck(response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        loaded = true;

                        try {
                            JSONObject resJson = response.mJsonObject;
                            if (resJson != null && resJson.has("err_code")
                                    && resJson.has("err_msg")) {
                                Toast.makeText(mContext, resJson.getString("err_msg"), Toast.LENGTH_SHORT).show();
                                view.onRefreshEnd();
                            } else if (resJson != null && resJson.has("items")) {
                                JSONArray items = resJson.getJSONArray("items");
                                prependItems(items, false);
                                nextPageUrl = resJson.optString("nextPageUrl", null);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(loadDataFromServerData, items.toString());
                                editor.putString(loadDataFromServerData + ",next", nextPageUrl);
                                editor.apply();
                                Log.i("ListUserInfoPresenter", "获取的数据存到缓存:dataKey = " + loadDataFromServerTime);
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


        } catch (Exception e) {
            // Any exception before a request is sent, including an unparsable cached string, is
            // printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 显示或隐藏feed改变之后调用
     */
    private BroadcastReceiver feedVisibilityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from the unchanged bound list; nothing in the intent is read.
            view.notifyDataSetChanged();
        }

    };
    /**
     * Registered through LocalBroadcastManager for the login success action; each delivery forces
     * an uncached reload.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("FeedListPresenter", "接收到用户登录的广播");
            afterUserLogin();
        }

    };

    private BroadcastUtils.DefalutReceiver logoutReceiver = new BroadcastUtils.DefalutReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("FeedListPresenter", "接收到用户退出登录的广播");
            // super.onReceive runs first; getType then filters, so only TYPE_USER_LOGOUT
            // broadcasts trigger the reload and other user broadcast types are ignored.
            super.onReceive(context, intent);
            if (getType(intent) == BroadcastUtils.BROADCAST_TYPE.TYPE_USER_LOGOUT) {
                afterUserLogout();
            }
        }
    };

    /**
     * 收到Feed更新广播后，同步列表中对应项的付费和打赏数据
     */
    protected BroadcastUtils.DefalutReceiver feedUpdateReceiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceiveUpdateFeed(android.content.Intent intent) {

            System.out.println("广播监听到：ListUserInfoPresenter-onReceiveUpdateFeed");
            // Only rows carrying thePaidFeedId are matched, against the id of the feed taken from
            // the intent. The loop stops at the first match, so if several rows share that id only
            // the first is patched.
            if (view != null) {
                try {
                    FeedItem feed = getFeed(intent);
                    boolean isNeedReflash = false;
                    JSONObject json;
                    Iterator<JSONObject> it = view.getBindDataSource().iterator();
                    while (it.hasNext()) {
                        json = it.next();
                        if (json.has("thePaidFeedId") && feed.id.equals(json.getString("thePaidFeedId"))) {
                            isNeedReflash = true;
                            // Six fields are copied from the FeedItem onto the existing row
                            // object.
                            json.put("is_charge_fee", feed.isChargeFee);
                            json.put("is_buy_feed", feed.isBuyFeed);
                            json.put("is_master_Monthly", feed.isMasterMonthly);
                            json.put("virtualBuyFeedCount", feed.virtualBuyFeedCount);
                            json.put("virtualRewardUserCount", feed.virtualRewardUserCount);
                            json.put("realRewardUserCount", feed.realRewardUserCount);
                            break;
                        }
                    }
                    // The view is redrawn only when a row changed.
                    if (isNeedReflash) {
                        view.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void loadMoreData() {
        // A null or empty nextPageUrl means no further page, so the refresh ends at once.
        if (TextUtils.isEmpty(nextPageUrl)) {
            view.onRefreshEnd();
            return;
        }

        // Fetched pages are not written to the SharedPreferences cache, so a replay within 10 s
        // restores only the first page and its next link.
        mCommunitySDK.fetchNextPageData(nextPageUrl, SimpleResponse.class,
                new Listeners.SimpleFetchListener<SimpleResponse>() {

                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseCheck(response)) {
                            view.onRefreshEnd();
                            return;
                        }
                        if (response.mJsonObject == null) {
                            view.onRefreshEnd();
                            return;
                        }
                        JSONArray items = null;
                        try {
                            items = response.mJsonObject.getJSONArray("items");
                            // Appended rows are deduplicated by id through filterNewItems, and
                            // listSeq restarts at 1 for each page: a second page of three new
                            // items gets 1, 2, 3.
                            view.getBindDataSource().addAll(filterNewItems(items));
                            // A page without nextPageUrl sets it to null, which stops further
                            // loads.
                            nextPageUrl = response.mJsonObject.optString("nextPageUrl", null);
                            view.recordDataSetChange();
                            view.onRefreshEnd();
                        } catch (JSONException e) {
                            // If items is missing, nextPageUrl is left unchanged, so the next
                            // load-more call requests the same URL again.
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

    public void setType(Integer type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPredictionType(String predictionType) {
        this.predictionType = predictionType;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSerial(Integer serial) {
        this.serial = serial;
    }

    @Override
    public void setLottery(String lottery) {
        // A non-null lottery is what lets loadDataFromServer proceed past its first check.
        this.lottery = lottery;
    }

    public void setUser(CommUser user) {
        this.user = user;
    }
}
