/*
 * Loads a user's consumption records in pages through the community SDK and merges them into the
 * view's bound list. loadDataFromServer fetches from offset 0 and puts results at the front.
 * loadMoreData fetches from the running offset in page and appends, but only while nextPageToken
 * is set. handleResponse parses each reply, drops records whose id is already shown, updates the
 * offset and token, and then tells the view to redraw and end refreshing.
 */
package com.galtarex.consumption;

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

public class ConsumptionPresenter extends BaseFragmentPresenter<List<JSONObject>> {

    CommUser user = null;
    String userId = null;
    String listType = null;

    MvpUserBillInfoView view;
    /**
     * Offset for the next load-more request, counted in records rather than pages.
     */
    Integer page = 0;

    // use to load more
    String nextPageToken;
    private boolean loading;

    public ConsumptionPresenter(MvpUserBillInfoView view) {
        this.view = view;
    }

    private void handleResponse(JsonResponse response, boolean hasNextPage) {
        try {
            JSONObject jsonData = response.mJsonObject;
            // A reply without userConsumptionList changes no list or paging state, but the view is
            // still redrawn and told refreshing ended.
            if (jsonData != null && jsonData.has("userConsumptionList")) {
                JSONArray userConsumptionList = jsonData.getJSONArray("userConsumptionList");
                List<JSONObject> infoArray = new ArrayList<JSONObject>();
                for (int i = 0; i < userConsumptionList.length(); i++) {
                    infoArray.add((JSONObject) userConsumptionList.get(i));
                }
                // Load-more results are appended at the end; refresh results are inserted at index
                // 0, above the rows already shown.
                if (hasNextPage) {
                    view.getBindDataSource().addAll(removeExsitItems(infoArray));
                } else {
                    view.getBindDataSource().addAll(0, removeExsitItems(infoArray));
                }
                // Only a full page, at least Constants.COUNT records, keeps paging open; the
                // offset grows by the raw count, before duplicates were removed.
                if(userConsumptionList.length() >= Constants.COUNT){
                    // With a page size of 10: the first refresh moves page from 0 to 10, a
                    // load-more moves it to 20, and a later refresh leaves it at 20, so refreshes
                    // never move the offset back.
                    if (hasNextPage || page == 0) page = page + userConsumptionList.length();
                    nextPageToken = "hasNextPage";
                }else{
                    // A short page ends paging, so the next loadMoreData only ends the refresh.
                    nextPageToken = null;
                }

            }
        } catch (JSONException e) {
            // On a parse error the view is not redrawn, but is told that refreshing has ended.
            e.printStackTrace();
            view.onRefreshEnd();
            return;
        }
        view.recordDataSetChange();
        view.onRefreshEnd();
    }

    /**
     * 移除重复的Item
     *
     * @param list 新加载的Item
     */
    private List<JSONObject> removeExsitItems(List<JSONObject> list) {
        // Duplicates are matched by the string id field and removed from the incoming list in
        // place, so the returned list is the same object that was passed in.
        List<JSONObject> bindData = view.getBindDataSource();

        try {
            if (list.size() > 0) {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject item = list.get(i);
                        try {
                            for (JSONObject ui : bindData) {
                                if (item.getString("id").equals(ui.getString("id"))) {
                                    // JSONObject keeps Object's equality, so remove takes out this
                                    // exact item, and i-- keeps the index on the element that
                                    // shifted into its slot.
                                    list.remove(item);
                                    i--;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // An item with no id makes getString throw here; the item is kept and
                            // the outer loop goes on.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setUser(CommUser user) {
        this.user = user;
        // Reads user.id, so user must not be null.
        this.userId = user.id;
    }

    @Override
    public void loadDataFromServer() {
        // A refresh always asks for offset 0, whatever the value of page.
        mCommunitySDK.getMyConsumption(listType, 0, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                loading = false;
                handleResponse(response, false);
            }
        });
    }

    @Override
    public void loadMoreData() {
        // No further page is known, so no request is sent, but the view still has to end its
        // loading indicator.
        if (TextUtils.isEmpty(nextPageToken)) {
            view.onRefreshEnd();
            return;
        }
        mCommunitySDK.getMyConsumption(listType, page, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                loading = false;
                handleResponse(response, true);
            }
        });
    }

}
