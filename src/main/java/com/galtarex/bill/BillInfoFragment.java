/*
 * Hosts a pull-to-refresh list of bills. Swiping down asks BillInfoPresenter for the first page,
 * and reaching the end asks it for more. The presenter writes results into the list returned by
 * getBindDataSource, then calls recordDataSetChange and onRefreshEnd. The query filters and the
 * user are stored on the fragment by its setters and copied into the presenter when
 * createPresenters builds it.
 */
package com.galtarex.bill;

import android.app.Activity;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galtarex.user.MyBillInfoActivity;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.mvpview.MvpUserBillInfoView;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

import org.json.JSONObject;

public class BillInfoFragment extends BaseFragment<List<JSONObject>, BillInfoPresenter> implements
        MvpUserBillInfoView {
    private RefreshLvLayout refreshLayout;
    private ListView listView;
    private BillInfoAdapter adapter;
    private BaseView baseView;
    CommUser user = null;
    protected Activity activity = null;
    String userId = null;
    String tradeType = null;
    String orderStatus = null;
    String keyword = null;
    Integer sortOrder = null;
    private Listeners.OnResultListener animationResultListener = null;

    @Override
    public List<JSONObject> getBindDataSource() {
        // The presenter inserts fetched bills into the list returned here, then calls
        // recordDataSetChange so the list redraws.
        return adapter.getDataSource();
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("user_bill_list_info");
    }


    @Override
    protected void initWidgets() {
        refreshLayout = (RefreshLvLayout) findViewById(ResFinder.getId("my_bill_info_swipe_layout"));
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
        adapter = new BillInfoAdapter(getActivity());
        // The user is set before the adapter is attached, so the holders created for the first
        // rows already carry it.
        adapter.setUser(user);
        listView.setAdapter(adapter);

        baseView = (BaseView) mRootView.findViewById(ResFinder.getId("umeng_comm_baseview"));
        // The empty-view text is set once here; onRefreshEnd decides whether that view is shown.
        baseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_feed"));
    }

    @Override
    protected BillInfoPresenter createPresenters() {
        BillInfoPresenter billPresenter = new BillInfoPresenter(this);
        // The presenter's setUser reads user.id, so a user must be set on the fragment before the
        // presenter is created.
        billPresenter.setUser(user);
        // Each filter is copied at this point; calling the fragment's setters afterwards does not
        // change an existing presenter's query.
        billPresenter.setTradeType(tradeType);
        billPresenter.setOrderStatus(orderStatus);
        billPresenter.setKeyword(keyword);
        billPresenter.setSortOrder(sortOrder);
        return billPresenter;
    }

    /**
     * 设置所属的Activity
     */
    public void setActivity(MyBillInfoActivity activity) {
        this.activity = activity;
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

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
        // Both the refresh spinner and the load-more footer are stopped, because this is called at
        // the end of either kind of load.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // This check runs after the presenter has updated the list, so an empty result shows the
        // empty view and any rows hide it.
        if (adapter.isEmpty()) {
            baseView.showEmptyView();
        } else {
            baseView.hideEmptyView();
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void recordDataSetChange() {
        adapter.notifyDataSetChanged();
        // Example: with 7 unread in total, 3 of them notices, the total becomes 4 and the notice
        // count becomes 0.
        int unReadTotal = CommConfig.getConfig().mMessageCount.unReadTotal;
        int unReadNotice = CommConfig.getConfig().mMessageCount.unReadNotice;
        // 设置通知未读数量为0
        CommConfig.getConfig().mMessageCount.unReadTotal = unReadTotal - unReadNotice;
        CommConfig.getConfig().mMessageCount.unReadNotice = 0;
    }

    public void setCurrentUser(CommUser user) {
        this.user = user;
    }

    // 动画播放完成之后的回调
    public void setOnAnimationResultListener(Listeners.OnResultListener resultListener) {
        this.animationResultListener = resultListener;
    }

    public void setUser(CommUser CurrentUser) {
        this.user = CurrentUser;
        // Unlike setCurrentUser, this also records the id, and it dereferences CurrentUser, so a
        // null user throws.
        this.userId = CurrentUser.id;
    }
}
