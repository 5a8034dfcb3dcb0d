/*
 * Loads the rows of a user's prediction record for one lottery and merges them into the list the
 * fragment's view exposes. A full load prepends new rows, and a load-more request appends them.
 * Both drop any incoming row whose predictionTypeId is already present, and both track the
 * next-page URL for later paging. Between attach and detach, a feed-update broadcast receiver
 * patches the fee and purchase flags of a matching row in place and asks the view to redraw.
 */
package com.galtarex.record;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.common.ui.mvpview.MvpUserPredictionRecordInfoView;
import com.umeng.common.ui.presenter.BaseFragmentPresenter;
import com.umeng.common.ui.util.BroadcastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictionRecordPresenter extends BaseFragmentPresenter<List<JSONObject>> {
    private boolean loading;
    CommUser user = null;
    String lottery = null;
    String userId = null;
    String nextPageUrl;

    MvpUserPredictionRecordInfoView view;

    public PredictionRecordPresenter(MvpUserPredictionRecordInfoView view) {
        this.view = view;
    }
    @Override
    public void attach(Context activity) {
        super.attach(activity);
        // The receiver stays registered until detach, which removes it through
        // unRegisterBroadcast.
        registerBroadcast();
    }

    private void registerBroadcast() {
        BroadcastUtils.registerFeedUpdateBroadcast(mContext, updateReceiver);
    }

    @Override
    public void detach() {
        unRegisterBroadcast();
    }

    private void handleResponse(JsonResponse response, boolean append) {
        // When handleResponseAll returns true, nothing is merged, and only the refresh indicators
        // are reset.
        if (NetworkUtils.handleResponseAll(response)) {
            view.onRefreshEnd();
            return;
        }
        if(append){
            view.getBindDataSource().addAll(removeExsitItems(response.result));
            //替换成新的nextPageUrl
            this.nextPageUrl = response.nextPageUrl;
        }else{
            // A full reload inserts the new rows at the top. It keeps an existing next-page URL
            // and only takes the response's URL when none is stored yet.
            view.getBindDataSource().addAll(0,removeExsitItems(response.result));
            if(TextUtils.isEmpty(this.nextPageUrl)){
                this.nextPageUrl = response.nextPageUrl;
            }
        }
        view.recordDataSetChange();
        view.onRefreshEnd();
    }

    /**
     * 判断重复
     */
    private List<JSONObject> removeExsitItems(List<JSONObject> obs) {
        // This compares against the rows already shown, not against the other rows in the same
        // response.
        List<JSONObject> dataSource = view.getBindDataSource();
        try {
            if (obs.size() > 0) {
                if (obs.size() > 0) {
                    for (int i = 0; i < obs.size(); i++) {
                        JSONObject observed = obs.get(i);
                        for (JSONObject para : dataSource) {
                            // A match on predictionTypeId removes the incoming row. remove shifts
                            // the later rows left, so i is stepped back to check the row that
                            // moved into slot i. An exception, such as a missing key, stops the
                            // scan and returns the list as filtered so far.
                            if (Integer.valueOf(observed.getInt("predictionTypeId")).equals(para.getInt("predictionTypeId"))) {
                                obs.remove(observed);
                                i--;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obs;
    }
    @Override
    public void loadDataFromServer() {
        // The request uses the lottery and userId set through setLottery and setUser, and both
        // should be set before the first refresh.
        mCommunitySDK.getUserRecord(lottery, userId,
                new Listeners.SimpleFetchListener<JsonResponse>() {
                    @Override
                    public void onComplete(JsonResponse response) {
                        loading = false;
                        handleResponse(response,false);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // Without a next-page URL there is nothing more to fetch, so the load-more footer is
        // simply closed.
        if (TextUtils.isEmpty(nextPageUrl)) {
            view.onRefreshEnd();
        } else {
            mCommunitySDK.fetchNextPageData(nextPageUrl, JsonResponse.class,
                    new Listeners.SimpleFetchListener<JsonResponse>() {
                        @Override
                        public void onComplete(JsonResponse response) {
                            loading = false;
                            handleResponse(response, true);
                        }
                    });
        }
    }

    @Override
    public void setLottery(String lottery) {
        this.lottery = lottery;
    }
    public void setUser(CommUser user) {
        this.user = user;
        // user.id is read here, so passing null throws.
        this.userId = user.id;
    }
    protected BroadcastUtils.DefalutReceiver updateReceiver = new BroadcastUtils.DefalutReceiver() {

        @Override
        public void onReceiveUpdateFeed(Intent intent) {
            System.out.println("广播监听到：PredictionRecordInfoPresenter-onReceiveUpdateFeed");
            if(view != null){
                try {
                    FeedItem feed = getFeed(intent);
                    List<JSONObject> dataList = view.getBindDataSource();
                    boolean flag = false;
                    // Rows without a feedId are skipped. Only the first row whose feedId equals
                    // the broadcast feed's id is updated.
                    for(JSONObject map : dataList){
                        if(!map.has("feedId")){
                            continue;
                        }
                        String id = map.getString("feedId");
                        if(id.equals(feed.id)){
                            //监听到占用文字的属性可见性的变化
                            map.put("charge_fee",feed.isChargeFee);
                            map.put("buy_feed",feed.isBuyFeed);
                            map.put("master_monthly",feed.isMasterMonthly);
                            flag = true;
                            break;
                        }
                    }
                    // The list is redrawn only when a row actually changed.
                    if(flag){
                        view.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    private void unRegisterBroadcast() {
        BroadcastUtils.unRegisterBroadcast(mContext, updateReceiver);
    }
}
