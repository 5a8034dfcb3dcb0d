/*
 * Shows a list of JSON records in a ListView with pull-to-refresh and load-more, acting as the
 * view for a FeedListPresenter2. Query parameters arrive in the argument Bundle. They are copied
 * into fields and passed to the presenter through its setters, either when the presenter is first
 * built or again whenever new arguments are set. The swipe layout's listeners ask the presenter to
 * load data. The MvpUserPredictionRecordDetailView methods below let the presenter clear and
 * redraw the adapter and end the loading indicators.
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
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.mvpview.MvpUserPredictionRecordDetailView;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

import org.json.JSONObject;

public class MiracleInfoListFragment extends BaseFragment<List<JSONObject>, FeedListPresenter2> implements MvpUserPredictionRecordDetailView {

    private RefreshLvLayout refreshLayout;
    private CommentAdapter adapter;
    private ListView listView;
    private BaseView baseView;


    /**
     * Query parameters read from the argument Bundle. They stay null until a read succeeds; with a
     * Bundle present, a missing int key reads as 0 and a missing string key as null.
     */
    CommUser user = null;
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
        // The null check covers calls made before initWidgets has built the adapter. The list is
        // emptied in place and then redrawn.
        if (null != adapter) {
            Log.i("ListMiracleInfoFragment", "清空列表，重新装载数据！");
            adapter.getDataSource().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<JSONObject> getBindDataSource() {
        return adapter.getDataSource();
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout( "prediction_list_miracle_info_layout");
    }

    @Override
    protected void initWidgets() {
        refreshLayout = (RefreshLvLayout) findViewById( ResFinder.getId( "prediction_list_miracle_info_swipe_layout"));

        // A pull-down reloads from the server, while the footer load asks the presenter for more
        // data. onRefreshEnd turns off both indicators.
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

        listView = (ListView) findViewById( ResFinder.getId( "prediction_list_miracle_info_listview"));
        // A new adapter is built on each initWidgets call, so a re-run from setArguments starts
        // with an empty list.
        adapter = new CommentAdapter(getActivity());
        listView.setAdapter(adapter);

        // mvp 数据为空的view
        baseView = (BaseView) mRootView.findViewById( ResFinder.getId( "umeng_comm_baseview"));
        baseView.setEmptyViewText( ResFinder.getString( "umeng_comm_no_feed"));
        baseView.setEmptyViewText( ResFinder.getString( "umeng_comm_no_feed"));
        baseView.setLoadingView( mRootView.findViewById( ResFinder.getId( "loadingTextView")));
        // The loading view stays up until onRefreshEnd or recordDataSetChange hides it.
        baseView.showLoadingView();

    }

    @Override
    protected FeedListPresenter2 createPresenters() {

        try {
            // If there are no arguments, the first getParcelable throws. The catch swallows it,
            // every field stays null, and the presenter still gets built with those nulls.
            Bundle bundle = getArguments();
            user = (CommUser)bundle.getParcelable("LIST_USER");
            listType = bundle.getInt("LIST_TYPE ");
            lottery = bundle.getString("LIST_LOTTERY");
            predictionTypeId = bundle.getInt("LIST_PREDICTION_TYPE_ID");
            dateFrom = bundle.getString("LIST_DATEFROM");
            serial = bundle.getInt("LIST_SERIAL");
            count = bundle.getInt("LIST_COUNT");
            pageType = bundle.getString("LIST_PAGE_TYPE");
            feedCount = bundle.getInt(Constants.TAG_FEED_COUNT);
            orderBy = bundle.getString(Constants.TAG_ORDER_BY_KEY);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // Field names and setter names differ: predictionTypeId goes to setPeriod, count to
        // setRank, pageType to setPlayType and orderBy to setOkFlag.
        FeedListPresenter2 presenter = new FeedListPresenter2(this);
        presenter.setUser(user);
        presenter.setType(listType);
        presenter.setLottery(lottery);
        presenter.setPeriod(predictionTypeId);
        presenter.setDate(dateFrom);
        presenter.setSerial(serial);
        presenter.setRank(count);
        presenter.setPlayType(pageType);

        presenter.setFeedCount(feedCount);
        presenter.setOkFlag(orderBy);

        return presenter;
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefreshEnd() {
        //停止刷新
        refreshLayout.setRefreshing(false);
        // Both the pull spinner and the footer loader are cleared because this one callback ends
        // either kind of load.
        refreshLayout.setLoading(false);

        baseView.hideLoadingView();

        // The empty view depends on the adapter's contents after the load, so a load that returns
        // nothing shows the no-feed text.
        if (adapter.isEmpty()) {
            baseView.showEmptyView();
        }
        else {
            baseView.hideEmptyView();
        }

    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void recordDataSetChange() {
        adapter.notifyDataSetChanged();
        int total = CommConfig.getConfig().mMessageCount.unReadTotal;
        int noticeCount = CommConfig.getConfig().mMessageCount.unReadNotice;
        // Notices are removed from the unread total and the notice count is zeroed. For example, a
        // total of 7 with 3 notices becomes a total of 4 with 0 notices.
        CommConfig.getConfig().mMessageCount.unReadTotal = total - noticeCount;
        CommConfig.getConfig().mMessageCount.unReadNotice = 0;
        baseView.hideLoadingView();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        // When a presenter already exists, the new arguments are applied to it and the widgets are
        // rebuilt. Otherwise the presenter is created from the arguments that super.setArguments
        // just stored, which createPresenters reads back through getArguments.
        if (null != mPresenter) {
            try {
                Bundle bundle = args;
                user = (CommUser)bundle.getParcelable("LIST_USER");
                listType = bundle.getInt("LIST_TYPE ");
                lottery = bundle.getString("LIST_LOTTERY");
                predictionTypeId = bundle.getInt("LIST_PREDICTION_TYPE_ID");
                dateFrom = bundle.getString("LIST_DATEFROM");
                serial = bundle.getInt("LIST_SERIAL");
                count = bundle.getInt("LIST_COUNT");
                pageType = bundle.getString("LIST_PAGE_TYPE");
                feedCount = bundle.getInt(Constants.TAG_FEED_COUNT);
                orderBy = bundle.getString(Constants.TAG_ORDER_BY_KEY);

                // These setters read args directly rather than the fields just filled, so they get
                // the same values under the same keys.
                mPresenter.setUser((CommUser)args.getParcelable("LIST_USER"));
                mPresenter.setType(args.getInt("LIST_TYPE "));
                mPresenter.setLottery(args.getString("LIST_LOTTERY"));
                mPresenter.setPeriod(args.getInt("LIST_PREDICTION_TYPE_ID"));
                mPresenter.setDate(args.getString("LIST_DATEFROM"));
                mPresenter.setSerial(args.getInt("LIST_SERIAL"));
                mPresenter.setRank(args.getInt("LIST_COUNT"));
                mPresenter.setPlayType(args.getString("LIST_PAGE_TYPE"));
                mPresenter.setFeedCount(args.getInt(Constants.TAG_FEED_COUNT));
                mPresenter.setOkFlag(args.getString(Constants.TAG_ORDER_BY_KEY));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            // initWidgets needs the root view already inflated. It replaces the adapter and
            // listeners, and attach then binds the presenter to the current context.
            initWidgets();
            mPresenter.attach(getContext());

        }
        else {
            mPresenter = createPresenters();
        }
    }
}
