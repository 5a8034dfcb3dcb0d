/*
 * Fragment that shows a user's consumption records in a pull-to-refresh list. Pulling down calls
 * the presenter's loadDataFromServer, and scrolling to the end calls loadMoreData. The presenter
 * edits the adapter's own list, got through getBindDataSource, then calls back recordDataSetChange
 * and onRefreshEnd. user and listType normally come from setArguments, and listType must be set
 * before createPresenters runs.
 */
package com.galtarex.consumption;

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

public class ConsumptionFragment extends BaseFragment<List<JSONObject>, ConsumptionPresenter> implements MvpUserBillInfoView {

    private ListView listView;
    private ConsumptionAdapter adapter;
    private RefreshLvLayout refreshLayout;
    private BaseView baseView;


    CommUser user = null;
    String userId = null;
    Integer listType = null;

    @Override
    public List<JSONObject> getBindDataSource() {
        // Returns the adapter's live list, which the presenter inserts into in place, not a copy.
        return adapter.getDataSource();
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("user_bill_list_info");
    }

    @Override
    protected void initWidgets() {
        // 刷新界面
        refreshLayout = (RefreshLvLayout) findViewById(ResFinder
                .getId("my_bill_info_swipe_layout"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
        adapter = new ConsumptionAdapter(getActivity());
        // Passes whatever user setArguments or a setter stored before initWidgets; later changes
        // do not reach the adapter.
        adapter.setUser(user);
        listView.setAdapter(adapter);

        baseView = (BaseView) mRootView.findViewById(ResFinder.getId("umeng_comm_baseview"));
        baseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_feed"));
    }


    @Override
    protected ConsumptionPresenter createPresenters() {
        ConsumptionPresenter mPresenter = new ConsumptionPresenter(this);
        mPresenter.setUser(user);
        // toString throws NullPointerException if listType is still null, meaning setArguments did
        // not store it first.
        mPresenter.setListType(listType.toString());
        return mPresenter;
    }


    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
        // Both indicators are cleared because this call ends either a refresh or a load-more.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // The empty view follows the adapter's contents after each load, including a load that
        // returned nothing new.
        if (adapter.isEmpty()) {
            baseView.showEmptyView();
        } else {
            baseView.hideEmptyView();
        }
    }

    @Override
    public void recordDataSetChange() {
        adapter.notifyDataSetChanged();
        // Subtracts the unread notice count from the unread total and zeroes notices; for example,
        // total 5 and notice 2 become total 3 and notice 0.
        int total = CommConfig.getConfig().mMessageCount.unReadTotal;
        int notice = CommConfig.getConfig().mMessageCount.unReadNotice;
        CommConfig.getConfig().mMessageCount.unReadTotal = total - notice;
        CommConfig.getConfig().mMessageCount.unReadNotice = 0;
    }

    @Override
    public void setArguments(Bundle args){
        // A null Bundle makes the first call throw; the exception is printed and args is still
        // handed to super.
        try{
            user = args.getParcelable("user");
            // Bundle.getInt returns 0 when the key is absent, so listType becomes 0 rather than
            // null; the key, trailing space included, must match the caller's exactly.
            listType = args.getInt("LIST_TYPE ");
        }catch(Exception e){
            e.printStackTrace();
        }
        super.setArguments(args);
    }

    public void setCurrentUser(CommUser user) {
        this.user = user;
    }

    public void setUser(CommUser user) {
        this.user = user;
        // Unlike setCurrentUser, this reads user.id, so user must not be null.
        this.userId = user.id;
    }

}
