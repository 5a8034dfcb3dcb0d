/*
 * Shows a swipe-refreshable list of JSON records in a fragment, with a FeedListPresenter3 doing
 * the loading and calling back into this view. Fragment arguments carry the query settings. They
 * are copied into fields and then into the presenter, either when the presenter is first created
 * or again whenever arguments are replaced later. Pull-down and pull-up gestures ask the presenter
 * to reload or append. The presenter then changes the adapter's list (exposed by
 * getBindDataSource) and calls notifyDataSetChanged or onRefreshEnd so the list, loading indicator
 * and empty view match the data.
 */
package com.galtarex.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.R;
import com.umeng.common.ui.adapters.CommonAdapter;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.mvpview.MvpUserPredictionRecordDetailView;
import com.umeng.common.ui.util.ViewFinder;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

import org.json.JSONObject;

public class UserPredictionListFragment extends BaseFragment<List<JSONObject>, FeedListPresenter3> implements MvpUserPredictionRecordDetailView {
    private ListView listView;
    private FeedListAdapter adapter;
    private RefreshLvLayout refreshLayout;
    private BaseView baseView;

    // Values read from the fragment arguments
    CommUser user = null;
    /**
     * Boxed types let these stay null when reading the arguments throws. getInt on a missing key
     * yields 0 instead.
     */
    Integer listType = null;
    String lottery = null;
    Integer predictionTypeId = null;
    String dateFrom = null;
    Integer serial = null;
    Integer count = null;
    String pageType = null;
    Integer feedCount = null;
    String orderBy = null;

    @Override
    public void clearListView() {
        // The adapter only exists after initWidgets, so a clear requested before the views are
        // built does nothing.
        CommonAdapter currentAdapter = adapter;
        if(currentAdapter != null){
            currentAdapter.getDataSource().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<JSONObject> getBindDataSource() {
        // Returns the adapter's own list rather than a copy, so rows added to it appear after a
        // notifyDataSetChanged call. Calling this before initWidgets throws, because the adapter
        // is still null.
        return adapter.getDataSource();
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("prediction_list_user_info_layout");
    }

    @Override
    protected void initWidgets() {
        // 1. 上拉下拉刷新控件
        refreshLayout = (RefreshLvLayout) findViewById(ResFinder.getId("prediction_list_user_info_swipe_layout"));
        // mPresenter is read when the gesture fires, not here, so the presenter may be created
        // after this listener is set.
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
        // Load-more reuses the same presenter, which appends a further page instead of reloading
        // from the start.
        refreshLayout.setDefaultFooterView();

        // 2. ListView控件
        listView = (ListView) findViewById(ResFinder.getId("prediction_list_user_info_listview"));
        adapter = new FeedListAdapter(getActivity());
        listView.setAdapter(adapter);

        // 3. baseView
        baseView = (BaseView) mRootView.findViewById(ResFinder.getId("umeng_comm_baseview"));
        baseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_feed"));
        baseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_feed"));
        baseView.setLoadingView(mRootView.findViewById(ResFinder.getId("loadingTextView")));
        // The loading view stays visible until onRefreshEnd or recordDataSetChange hides it.
        baseView.showLoadingView();
    }

    @Override
    protected FeedListPresenter3 createPresenters() {
        // If there is no argument bundle, the exception is caught and every field keeps its
        // previous value, which is null on the first call. The presenter is still built with those
        // values.
        try {
            Bundle arguments = getArguments();
            user = arguments.getParcelable("LIST_USER");
            listType = arguments.getInt("LIST_TYPE ");
            lottery = arguments.getString("LIST_LOTTERY");
            predictionTypeId = arguments.getInt("LIST_PREDICTION_TYPE_ID");
            dateFrom = arguments.getString("LIST_DATEFROM");
            serial = arguments.getInt("LIST_SERIAL");
            count = arguments.getInt("LIST_COUNT");
            pageType = arguments.getString("LIST_PAGE_TYPE");
            feedCount = arguments.getInt(Constants.TAG_FEED_COUNT);
            orderBy = arguments.getString(Constants.TAG_ORDER_BY_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each argument is passed to a presenter setter with a different name, for example
        // predictionTypeId goes to setPage and orderBy goes to setStatus.
        FeedListPresenter3 fp = new FeedListPresenter3(this);
        fp.setUser(user);
        fp.setType(listType);
        fp.setLottery(lottery);
        fp.setPage(predictionTypeId);
        fp.setDate(dateFrom);
        fp.setSerial(serial);
        fp.setCount(count);
        fp.setPredictionType(pageType);
        fp.setFeedCount(feedCount);
        fp.setStatus(orderBy);

        return fp;
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated here and the widgets are wired to it before the base class
        // runs, so findViewById and mRootView already point at this layout.
        mRootView = inflater.inflate(R.layout.prediction_list_user_info_layout, null);
        mViewFinder = new ViewFinder(mRootView);

        initWidgets();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefreshEnd() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        baseView.hideLoadingView();
        // Both indicators are stopped first. The empty view is then chosen from the adapter's
        // current size, so a reload that returns no rows shows the no-feed text.
        if (adapter.isEmpty()) {
            baseView.showEmptyView();
        } else {
            baseView.hideEmptyView();
        }
    }

    @Override
    public void recordDataSetChange() {
        adapter.notifyDataSetChanged();
        // Treats the notice messages as read in the shared counter. For example, with total 5 and
        // notice 2, the total becomes 3 and the notice count becomes 0.
        int unReadTotal = CommConfig.getConfig().mMessageCount.unReadTotal;
        int unReadNotice = CommConfig.getConfig().mMessageCount.unReadNotice;
        CommConfig.getConfig().mMessageCount.unReadTotal = unReadTotal - unReadNotice;
        CommConfig.getConfig().mMessageCount.unReadNotice = 0;
        baseView.hideLoadingView();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // The base call must come first. The else branch calls createPresenters, which reads the
        // bundle back through getArguments.
        super.setArguments(args);
        if (null != mPresenter) {

            // Once a presenter exists, the fields and the presenter's settings are both refreshed
            // from the new bundle. If an exception is raised part way, the settings applied before
            // it remain and the rest keep their old values.
            try {
                user = args.getParcelable("LIST_USER");
                listType = args.getInt("LIST_TYPE ");
                lottery = args.getString("LIST_LOTTERY");
                predictionTypeId = args.getInt("LIST_PREDICTION_TYPE_ID");
                dateFrom = args.getString("LIST_DATEFROM");
                serial = args.getInt("LIST_SERIAL");
                count = args.getInt("LIST_COUNT");
                pageType = args.getString("LIST_PAGE_TYPE");
                feedCount = args.getInt(Constants.TAG_FEED_COUNT);
                orderBy = args.getString(Constants.TAG_ORDER_BY_KEY);

                mPresenter.setUser((CommUser) args.getParcelable("LIST_USER"));
                mPresenter.setType(args.getInt("LIST_TYPE "));
                mPresenter.setLottery(args.getString("LIST_LOTTERY"));
                mPresenter.setPage(args.getInt("LIST_PREDICTION_TYPE_ID"));
                mPresenter.setDate(args.getString("LIST_DATEFROM"));
                mPresenter.setSerial(args.getInt("LIST_SERIAL"));
                mPresenter.setCount(args.getInt("LIST_COUNT"));
                mPresenter.setPredictionType(args.getString("LIST_PAGE_TYPE"));
                mPresenter.setFeedCount(args.getInt(Constants.TAG_FEED_COUNT));
                mPresenter.setStatus(args.getString(Constants.TAG_ORDER_BY_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Re-attaches the presenter to the current context after its settings change. Attach
            // still runs if reading the bundle failed.
            mPresenter.attach(getContext());
        } else {
            mPresenter = createPresenters();
        }
    }

}
