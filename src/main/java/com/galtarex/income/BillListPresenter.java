/*
 * Loads a user's paid-feed purchase records page by page into the view's list. A refresh fetches
 * offset 0 and puts new records at the front, and loading more fetches from feedOffset and
 * appends. Both paths go through appendPurchaseRecords, which drops records whose "id" is already
 * listed, then updates feedOffset and nextPageToken by comparing the page size with
 * Constants.COUNT, then notifies the view. feedOffset and nextPageToken persist across calls and
 * decide whether and where the next page is requested.
 */
package com.galtarex.income;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.common.ui.mvpview.MvpUserBillInfoView;
import com.umeng.common.ui.presenter.BaseFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单列表页Presenter
 */
public class BillListPresenter extends BaseFragmentPresenter<List<JSONObject>> {

    CommUser user = null;
    String userId = null;
    String feedTag = null;
    Integer feedOffset = 0;
    String nextPageToken;
    MvpUserBillInfoView view;
    private boolean loading;
    
    public BillListPresenter(MvpUserBillInfoView view) {
        this.view = view;
    }

    @Override
    public void loadDataFromServer() {
        // Requests the first page, and the results new to the list are inserted at its front.
        mCommunitySDK.getLookMyFeed(0, new Listeners.SimpleFetchListener<JsonResponse>() {

            @Override
            public void onComplete(JsonResponse response) {
                loading = false;
                BillListPresenter.this.appendPurchaseRecords(response, false);
            }
        });
    }

    @Override
    public void loadMoreData() {
        // nextPageToken starts null, so loading more before any full page has arrived only ends
        // the refresh.
        if (TextUtils.isEmpty(nextPageToken)) {// 没有下一页
            view.onRefreshEnd();
            return;
        }

        // feedOffset counts records received in full pages, including any dropped as duplicates.
        mCommunitySDK.getLookMyFeed(feedOffset, new Listeners.SimpleFetchListener<JsonResponse>() {

            @Override
            public void onComplete(JsonResponse response) {
                loading = false;
                appendPurchaseRecords(response, true);
            }
        });
    }
    
    /**
     * Any JSON error is logged, ends the refresh and returns before recordDataSetChange is called.
     */
    private void appendPurchaseRecords(JsonResponse response, boolean append) {
        try {
            JSONObject obj = response.mJsonObject;
            // A null body or an absent list key adds nothing and leaves paging state unchanged.
            // The view is still notified and the refresh ended.
            if (obj != null && obj.has("userThepaidfeedPurchaseRecordList")) {
                JSONArray feedArray = obj.getJSONArray("userThepaidfeedPurchaseRecordList");
                List<JSONObject> result = new ArrayList<JSONObject>();
                for (int i = 0; i < feedArray.length(); i++) {
                    // Every array element must be a JSON object for this cast to succeed.
                    result.add((JSONObject) feedArray.get(i));
                }
                if( append ) {
                    view.getBindDataSource().addAll(removeExsitItems(result));
                } else {
                    // For example, with [A, B] shown and a refreshed page [C, A], A is dropped and
                    // C is inserted, giving [C, A, B].
                    view.getBindDataSource().addAll(0, removeExsitItems(result));
                }

                // Only a page of at least Constants.COUNT records keeps paging open, and a shorter
                // page ends it without moving feedOffset.
                if (feedArray.length() >= Constants.COUNT) {
                    // A refresh advances the offset only while it is still 0. With a COUNT of 10,
                    // a full first refresh gives 10 and a full load-more gives 20; a later full
                    // refresh leaves 20.
                    if (append || feedOffset == 0) feedOffset += feedArray.length();
                    nextPageToken = "hasNextPage";
                } else {
                    nextPageToken = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onRefreshEnd();
            return;
        }
        view.recordDataSetChange();
        view.onRefreshEnd();
    }
    
    /**
     * 去掉已存在的记录
     */
    private List<JSONObject> removeExsitItems(List<JSONObject> addedFeeds) {
        // Records are compared only against rows already in the list, so duplicates within the
        // same page all stay.
        List<JSONObject> feedDatas = view.getBindDataSource();
        try {
            if (addedFeeds.size() > 0) {
                // 添加新数据之前，先remove掉已经存在的数据
                if (addedFeeds.size() > 0) {
                    for (int i = 0; i < addedFeeds.size(); i++) {
                        JSONObject newFeed = addedFeeds.get(i);

                        try {
                            for (JSONObject feed : feedDatas) {
                                // A missing "id" on either side throws inside the inner try. It is
                                // logged, and that new record is kept.
                                if (newFeed.getString("id").equals(
                                        feed.getString("id"))) {
                                    // Stepping i back makes the next pass read the element that
                                    // shifted into this index. For example, removing X from [X, Y]
                                    // leaves Y checked at index 0.
                                    addedFeeds.remove(newFeed);
                                    i--;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addedFeeds;
    }

    public void setFeedTag(String feedTag) {
        this.feedTag = feedTag;
    }
    
/**
 * Reads user.id, so a null user throws.
 */
public void setUser(CommUser user) {
    this.user = user;
    userId = user.id;
}
}
