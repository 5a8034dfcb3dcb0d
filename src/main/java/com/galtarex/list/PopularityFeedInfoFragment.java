package com.galtarex.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.mvpview.MvpUserPredictionRecordDetailView;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * Fragment for the popularity feed list. The presenter fills the adapter's list through
 * getBindDataSource(). This class only switches the refresh, loading and empty states.
 */
public class PopularityFeedInfoFragment extends BaseFragment<List<JSONObject>, PopularityFeedInfoPresenter>
        implements MvpUserPredictionRecordDetailView {
    CommUser user = null;
    Integer type = null;
    String lottery = null;
    String dateFrom = null;
    Integer serial = null;
    Integer count = null;
    String pageType = null;
    /**
     * 刷新布局
     */
    private RefreshLvLayout refreshLayout;
    private BaseView baseView;
    // 适配器数据源
    private FeedAdapter adapter;
    private ListView listView;

    /**
     * 清空ListView
     */
    @Override
    public void clearListView() {
        // Called before initWidgets there is no adapter yet, so there is nothing to clear.
        if (adapter != null) {
            adapter.getDataSource().clear();
            adapter.notifyDataSetChanged();
            // A load starts: onRefreshEnd hides the loading view again.
            baseView.showLoadingView();
        }
    }

    @Override
    public List<JSONObject> getBindDataSource() {
        // This is the adapter's own list, so rows the presenter adds show only after
        // notifyDataSetChanged.
        return adapter.getDataSource();
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("prediction_list_popularity_feed_info_layout");
    }

    @Override
    protected void initWidgets() {
        // 下拉刷新布局
        refreshLayout = (RefreshLvLayout) findViewById(ResFinder
                .getId("prediction_list_popularity_feed_info_swipe_layout"));
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page; the presenter clears the list before
                // loading.
                mPresenter.loadDataFromServer();
            }
        });
        // 加载更多
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMoreData();
            }
        });
        refreshLayout.setDefaultFooterView();

        listView = (ListView) findViewById(ResFinder
                .getId("prediction_list_popularity_feed_info_listview"));
        adapter = new FeedAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setCommentClickListener(new Listeners.OnItemViewClickListener<FeedItem>() {
            @Override
            public void onItemClick(final int position, final FeedItem item) {
                try {
                    // A null item gets a dialog instead of opening the detail screen, which needs
                    // the "feed" extra.
                    if (item == null) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).create();
                        alertDialog.setMessage("获取帖子信息失败");
                        alertDialog.show();
                    } else {
                        Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                        intent.putExtra("feed", item);
                        intent.putExtra("is_comment", true);
                        intent.putExtra("is_scroll", true);
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // baseView is bound last. getBindDataSource and onRefreshEnd use it, so they must only run
        // after initWidgets.
        baseView = (BaseView) mRootView.findViewById(ResFinder.getId("umeng_comm_baseview"));
        baseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_feed"));
        baseView.setLoadingView(mRootView.findViewById(ResFinder.getId("loadingTextView")));
    }

    @Override
    protected PopularityFeedInfoPresenter createPresenters() {
        // With no bundle, getArguments() is null and every field stays null. With a bundle that
        // lacks a key, getInt gives 0, so type, serial and count become 0, not null.
        try {
            Bundle arguments = getArguments();
            this.user = arguments.getParcelable("LIST_USER");
            this.type = arguments.getInt("LIST_TYPE ");
            this.lottery = arguments.getString("LIST_LOTTERY");
            this.dateFrom = arguments.getString("LIST_DATEFROM");
            this.serial = arguments.getInt("LIST_SERIAL");
            this.count = arguments.getInt("LIST_COUNT");
            this.pageType = arguments.getString("LIST_PAGE_TYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        PopularityFeedInfoPresenter presenter = new PopularityFeedInfoPresenter(this);
        presenter.setUser(user);
        presenter.setType(type);
        presenter.setLottery(lottery);
        presenter.setDateFrom(dateFrom);
        presenter.setSerial(serial);
        presenter.setCount(count);
        presenter.setPageType(pageType);
        return presenter;
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshEnd() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        baseView.hideLoadingView();
        Log.d("onRefreshEnd", "end....");
        // The empty view depends on the adapter after the update, so this check runs after the
        // loading view is hidden.
        if (adapter.isEmpty()) {
            baseView.showEmptyView();
        } else {
            baseView.hideEmptyView();
        }
    }

    @Override
    public void onRefreshStart() {
        Log.d("onRefreshStart", "begin....");
        baseView.showLoadingView();
    }

    @Override
    public void recordDataSetChange() {
        adapter.notifyDataSetChanged();
        // 清空未读数
        int unReadTotal = CommConfig.getConfig().mMessageCount.unReadTotal;
        int unReadNotice = CommConfig.getConfig().mMessageCount.unReadNotice;
        CommConfig.getConfig().mMessageCount.unReadTotal = unReadTotal - unReadNotice;
        CommConfig.getConfig().mMessageCount.unReadNotice = 0;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // First call (no presenter yet) stores the bundle and builds the presenter from it. Later
        // calls keep the presenter, push the new values into it, rebuild the widgets and attach
        // again.
        if (mPresenter != null) {
            try {
                // The bundle is stored on the fragment only while it is added. The values are
                // still copied to the fields and the presenter either way.
                if (this.isAdded())
                    super.setArguments(args);
                this.user = args.getParcelable("LIST_USER");
                this.type = args.getInt("LIST_TYPE ");
                this.lottery = args.getString("LIST_LOTTERY");
                this.dateFrom = args.getString("LIST_DATEFROM");
                this.serial = args.getInt("LIST_SERIAL");
                this.count = args.getInt("LIST_COUNT");
                this.pageType = args.getString("LIST_PAGE_TYPE");
                mPresenter.setUser((CommUser) args.getParcelable("LIST_USER"));
                mPresenter.setType(args.getInt("LIST_TYPE "));
                mPresenter.setLottery(args.getString("LIST_LOTTERY"));
                mPresenter.setDateFrom(args.getString("LIST_DATEFROM"));
                mPresenter.setSerial(args.getInt("LIST_SERIAL"));
                mPresenter.setCount(args.getInt("LIST_COUNT"));
                mPresenter.setPageType(args.getString("LIST_PAGE_TYPE"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // initWidgets creates a new adapter, so the list shown starts empty until the
            // presenter loads.
            initWidgets();
            mPresenter.attach(getContext());
        } else {
            super.setArguments(args);
            mPresenter = createPresenters();
        }
    }
}
