/*
 * Screen that lists a user's bill records. setArguments reads the user and list type, and
 * createPresenters passes them to a BillListPresenter. A swipe refresh asks the presenter for the
 * first page, and reaching the list end asks for the next. The presenter writes straight into the
 * adapter's list through getBindDataSource, then calls recordDataSetChange and onRefreshEnd, which
 * redraw the rows, stop the spinners and toggle the empty view.
 */
package com.galtarex.income;

import android.os.Bundle;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.mvpview.MvpUserBillInfoView;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

import org.json.JSONObject;

public class BillListFragment extends BaseFragment<List<JSONObject>, BillListPresenter> implements
        MvpUserBillInfoView {

    private RefreshLvLayout refreshLayout;
    private ListView listView;

    private BillListAdapter billAdapter;
    private BaseView emptyStateView;

    CommUser currentUser = null;
    String userId = null;
    Integer listType = null;

    @Override
    public List<JSONObject> getBindDataSource() {
        // Returns the adapter's own list, which the presenter changes in place. initWidgets must
        // therefore create billAdapter before any load result arrives.
        return billAdapter.getDataSource();
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("user_bill_list_info");
    }


    @Override
    protected BillListPresenter createPresenters() {
        BillListPresenter p = new BillListPresenter(this);
        p.setUser(currentUser);
        // listType is null if setArguments was never called or its args were null, and then this
        // throws. A Bundle without the key gives 0, so the tag becomes "0".
        p.setFeedTag(listType.toString());
        return p;
    }

    @Override
    protected void initWidgets() {
        refreshLayout = (RefreshLvLayout) findViewById(ResFinder.getId("my_bill_info_swipe_layout"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Fetches offset 0 and puts records not already shown at the front.
                mPresenter.loadDataFromServer();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                mPresenter.loadMoreData();
            }
        });
        refreshLayout.setDefaultFooterView();
        listView = (ListView) findViewById(ResFinder.getId("my_bill_info_listview"));
        billAdapter = new BillListAdapter(getActivity());
        billAdapter.setCurrentUser(currentUser);
        listView.setAdapter(billAdapter);
        emptyStateView = (BaseView) mRootView.findViewById(ResFinder.getId("umeng_comm_baseview"));
        emptyStateView.setEmptyViewText(ResFinder.getString("umeng_comm_no_feed"));

    }

    @Override
    public void onRefreshEnd() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // This runs after every load, including failed ones, so an empty adapter always shows the
        // empty view.
        if (billAdapter.isEmpty()) {
            emptyStateView.showEmptyView();
        } else {
            emptyStateView.hideEmptyView();
        }
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void recordDataSetChange() {
        // After the redraw, the notice count moves out of the total. For example, a total of 10
        // with 3 notices becomes 7 and 0, and a later call subtracts 0.
        billAdapter.notifyDataSetChanged();
        // 未读总数减去未读通知数，并将未读通知数清零
        int total = CommConfig.getConfig().mMessageCount.unReadTotal;
        int comments = CommConfig.getConfig().mMessageCount.unReadNotice;
        CommConfig.getConfig().mMessageCount.unReadTotal = total - comments;
        CommConfig.getConfig().mMessageCount.unReadNotice = 0;
    }


    @Override
    public void setArguments(Bundle args) {
        try {
            // If args is null the exception is logged, both fields keep their earlier values, and
            // super still receives the args.
            currentUser = (CommUser) args.getParcelable("user");
            listType = args.getInt("LIST_TYPE ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.setArguments(args);
    }

    public void setCurrentUser(CommUser currentUser) {
        this.currentUser = currentUser;
    }
    /**
     * Reads user.id, so a null user throws here, whereas setCurrentUser accepts null.
     */
    public void setUser(CommUser user) {
        currentUser = user;
        userId = user.id;
    }
}
