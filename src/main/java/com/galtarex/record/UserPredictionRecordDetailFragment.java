/*
 * Shows a user's prediction records in a list that refreshes on a swipe and loads more pages at
 * its end. The query setters only store values in fields, which createPresenters copies into the
 * presenter, so setter calls made after that never reach it. A swipe or the footer calls the
 * presenter, which adds records to the adapter's list through getBindDataSource. The presenter
 * then calls recordDataSetChange and onRefreshEnd.
 */
package com.galtarex.record;

import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.mvpview.MvpUserPredictionRecordDetailView;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

import org.json.JSONObject;

public class UserPredictionRecordDetailFragment
        extends
        BaseFragment<List<JSONObject>, UserPredictionRecordDetailPresenter>
        implements MvpUserPredictionRecordDetailView {

    private RefreshLvLayout refreshLayout;
    private ListView listView;
    private PredictionRecordAdapter adapter;
    private BaseView emptyView;

    CommUser user = null;

    String userId = null;
    String lottery = null;
    String serial = null;
    String serialFrom = null;
    String serialTo = null;
    String feedTypeFilter = null;
    String recordFilter = null;
    Integer pageNum = null;

    @Override
    public void clearListView() {
        // The null check lets this run before initWidgets has created the adapter; the other
        // adapter calls in this class have no such check.
        if (adapter != null) {
            adapter.getDataSource().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<JSONObject> getBindDataSource() {
        // The presenter adds to this list and edits it, then asks for a redraw.
        return adapter.getDataSource();
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("user_prediction_record_detail_list_layout");
    }

    @Override
    protected void initWidgets() {
        refreshLayout = (RefreshLvLayout) findViewById(ResFinder
                .getId("user_prediction_record_detail_swipe_layout"));
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe reloads the first page, and the presenter puts records it has
                        // not shown yet at the top.
                        mPresenter.loadDataFromServer();
                    }
                });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The end of the list asks for the next page; when there is none, the presenter
                // only ends the loading state.
                mPresenter.loadMoreData();
            }
        });
        refreshLayout.setDefaultFooterView();

        listView = (ListView) findViewById(ResFinder
                .getId("user_prediction_record_detail_listview"));

        // The adapter is built here, so getBindDataSource, notifyDataSetChanged and onRefreshEnd
        // need initWidgets to have run first.
        adapter = new PredictionRecordAdapter(getActivity());
        listView.setAdapter(adapter);

        emptyView = (BaseView) mRootView.findViewById(ResFinder
                .getId("umeng_comm_baseview"));
        emptyView.setEmptyViewText(ResFinder
                .getString("umeng_comm_no_feed"));
    }

    @Override
    protected UserPredictionRecordDetailPresenter createPresenters() {
        // The presenter keeps its own copy of each query value; for example, a setSerial call
        // after this point does not change later loads.
        UserPredictionRecordDetailPresenter presenter = new UserPredictionRecordDetailPresenter(
                this);
        presenter.setUserId(userId);
        presenter.setUser(user);
        presenter.setLottery(lottery);
        presenter.setPageNum(pageNum);
        presenter.setSerial(serial);
        presenter.setSerialFrom(serialFrom);
        presenter.setSerialTo(serialTo);
        presenter.setFeedTypeFilter(feedTypeFilter);
        presenter.setRecordFilter(recordFilter);

        return presenter;
    }

    public void setRecordFilter(String recordFilter) {
        this.recordFilter = recordFilter;
    }

    public void setFeedTypeFilter(String feedTypeFilter) {
        this.feedTypeFilter = feedTypeFilter;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
        // Both the swipe spinner and the footer loader are stopped, since this ends both kinds of
        // load. The empty view then follows whether the adapter has rows.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (adapter.isEmpty()) {
            emptyView.showEmptyView();
        } else {
            emptyView.hideEmptyView();
        }
    }

    @Override
    public void recordDataSetChange() {
        adapter.notifyDataSetChanged();
        // 刷新数据后，小红点移除
        int unReadTotal = CommConfig.getConfig().mMessageCount.unReadTotal;
        int unReadNotice = CommConfig.getConfig().mMessageCount.unReadNotice;
        // The notice count is taken off the unread total and the notices are set to zero; for
        // example, a total of 7 with 3 notices becomes 4 and 0. This runs after every load that
        // reaches recordDataSetChange.
        CommConfig.getConfig().mMessageCount.unReadTotal = (unReadTotal - unReadNotice);
        CommConfig.getConfig().mMessageCount.unReadNotice = 0;/** 消息通知:未读(通知栏) */
    }

    public void setLottery(String lottery) {
        this.lottery = lottery;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSerialFrom(String serialFrom) {
        this.serialFrom = serialFrom;
    }

    public void setSerialTo(String serialTo) {
        this.serialTo = serialTo;
    }

    public void setUser(CommUser user) {
        this.user = user;
        // A non-null user replaces any id set before through setUserId; a null user leaves userId
        // as it is.
        if (user != null) {
            this.userId = user.id;
        }
    }

}
