/*
 * Fetches pages of the user's bills for BillInfoFragment and merges them into the list the view
 * binds. loadDataFromServer always requests from offset 0 and puts new bills at the front.
 * loadMoreData requests from the stored offset and appends, but only after a full page has set
 * hasNextPage. handleResponse drops bills already shown, advances the offset and then tells the
 * view to redraw and end its refresh.
 */
package com.galtarex.bill;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.common.ui.mvpview.MvpUserBillInfoView;
import com.umeng.common.ui.presenter.BaseFragmentPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillInfoPresenter extends BaseFragmentPresenter<List<JSONObject>> {

    MvpUserBillInfoView view;
    CommUser user = null;
    String userId = null;
    String tradeType = null;
    String orderStatus = null;
    String keyword = null;
    Integer sortOrder = null;
    Integer offset = 0;
    String hasNextPage;
    private boolean loading;

    public BillInfoPresenter(MvpUserBillInfoView view) {
        this.view = view;
    }

    /**
     * 处理账单列表响应
     *
     * @param response 请求得到的账单列表
     * @param refresh  为true时追加到列表末尾，否则插入到列表开头
     */
    private void handleResponse(JsonResponse response, boolean refresh) {
        try {
            // A missing body, or a body without userBillList, adds nothing, but the view is still
            // redrawn and its refresh ended.
            JSONObject json = response.mJsonObject;
            if (json != null && json.has("userBillList")) {
                JSONArray feedsDataArray = json.getJSONArray("userBillList");
                List<JSONObject> feeds = new ArrayList<JSONObject>();

                for (int i = 0; i < feedsDataArray.length(); i++) {
                    JSONObject feed = (JSONObject) feedsDataArray.get(i);
                    feeds.add(feed);
                }

                if (refresh) {
                    // When refresh is true (load more), bills are appended after the shown ones;
                    // when it is false (first page or pull-down), they are inserted before them.
                    view.getBindDataSource().addAll(removeExsitItems(feeds));
                } else {
                    view.getBindDataSource().addAll(0, removeExsitItems(feeds));
                }
                // A page at least Constants.COUNT long is taken to mean more may follow. A shorter
                // page clears hasNextPage, so loadMoreData then only ends the refresh.
                if (feedsDataArray.length() >= Constants.COUNT) {
                    // The offset grows on load-more, or on a first fetch while it is still 0, by
                    // the page length counted before duplicates are removed. Example: a full first
                    // page of N bills sets the offset to N, the next full page makes it 2N, and a
                    // later pull-down leaves it at 2N.
                    if (refresh || offset == 0) offset = offset + feedsDataArray.length();
                    hasNextPage = "hasNextPage";
                } else {
                    hasNextPage = null;
                }

            }
        } catch (JSONException e) {
            // On a parse error, only the refresh is ended.
            e.printStackTrace();
            view.onRefreshEnd();
            return;
        }
        view.recordDataSetChange();
        view.onRefreshEnd();
    }

    // 查重，如果当前已经显示的包含从服务器获取的账单，则需要移除。
    private List<JSONObject> removeExsitItems(List<JSONObject> feeds) {
        // Matches on the string id field against every bill already bound, and removes matches
        // from the fetched list only; the bound list is left as it is.
        List<JSONObject> profileFeeds = view.getBindDataSource();
        try {
            if (feeds.size() > 0 && feeds.size() > 0) {
                for (int i = 0; i < feeds.size(); i++) {
                    JSONObject feed = feeds.get(i);
                    try {
                        Iterator<JSONObject> iterator = profileFeeds.iterator();
                        while (iterator.hasNext()) {
                            JSONObject profileFeed = iterator.next();
                            if(feed.getString("id").equals(profileFeed.getString("id"))){
                                // Removing shifts later items left, so i-- makes the next pass
                                // look at the same index again. Example: fetched ids [a, b] with b
                                // already shown; at i=1, b is removed, i drops to 0 and then rises
                                // to 1, and the loop ends with [a].
                                feeds.remove(feed);
                                i--;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feeds;
    }

    /**
     * 设置需要查询的关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 设置需要查询的排序关键字
     */
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * 设置需要查询的订单状态
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * 设置需要查询的订单类型
     */
    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setUser(CommUser user) {
        this.user = user;
        this.userId = user.id;
    }

    @Override
    public void loadDataFromServer() {
        // sortOrder is converted with toString, so it must be set before any load; the offset
        // argument here is fixed at 0.
        mCommunitySDK.getUserBill(tradeType, orderStatus, keyword, sortOrder.toString(), 0,
                new Listeners.SimpleFetchListener<JsonResponse>() {
                    @Override
                    public void onComplete(JsonResponse response) {
                        loading = false;
                        handleResponse(response, false);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // Without a next-page marker, no request is sent and the view is just told the load has
        // finished.
        if (TextUtils.isEmpty(hasNextPage)) {
            view.onRefreshEnd();
        } else {
            mCommunitySDK.getUserBill(tradeType, orderStatus, keyword, sortOrder.toString(), offset,
                    new Listeners.SimpleFetchListener<JsonResponse>() {
                        @Override
                        public void onComplete(JsonResponse response) {
                            loading = false;
                            handleResponse(response, true);
                        }
                    });
        }
    }
}
