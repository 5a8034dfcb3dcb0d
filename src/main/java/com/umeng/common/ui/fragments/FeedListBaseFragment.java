/*
 * Provides the shared feed list screen. BaseFragment inflates the feeds layout and calls
 * initWidgets, which finds the refresh layout, the list and the post button, then lets the
 * subclass install its adapter. Pull to refresh and load more call the presenter's
 * loadDataFromServer and loadMoreData, and the presenter updates the screen back through the
 * MvpFeedView callbacks. A feed filter can be set before or after the presenter exists, because
 * onCreateView hands the stored filter over.
 */
package com.umeng.common.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.CommonAdapter;
import com.umeng.common.ui.mvpview.MvpFeedView;
import com.umeng.common.ui.presenter.impl.FeedListPresenter;
import com.umeng.common.ui.util.Filter;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

/**
 * A list of feeds with pull to refresh, load more and a post button, filled by a
 * {@link FeedListPresenter}.
 *
 * @param <P> the presenter
 * @param <A> the list adapter
 */
public abstract class FeedListBaseFragment<P extends FeedListPresenter, A extends CommonAdapter<FeedItem, ?>>
        extends BaseFragment<List<FeedItem>, P> implements MvpFeedView {

    protected A mFeedLvAdapter;
    protected RefreshLvLayout mRefreshLayout;
    protected ListView mFeedsListView;
    protected View mPostBtn;
    protected Dialog mProcessDialog;
    protected CommUser mUser;
    /**
     * Kept here because the presenter may not exist yet when the filter is set.
     */
    protected Filter<FeedItem> mFeedFilter;

    protected abstract A createListViewAdapter();

    /** Creates the adapter (once) and hands it to the list. */
    protected abstract void initAdapter();

    protected abstract void deleteInvalidateFeed(FeedItem feedItem);

    protected abstract void updateAfterDelete(FeedItem feedItem);

    public abstract void gotoPostFeedActivity();

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_comm_feeds_frgm_layout");
    }

    public void setFeedFilter(Filter<FeedItem> filter) {
        mFeedFilter = filter;
        if (mPresenter != null) {
            mPresenter.setFeedFilter(filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after BaseFragment has created and attached the presenter, so a filter set earlier
        // reaches it here.
        if (mPresenter != null) {
            mPresenter.setFeedFilter(mFeedFilter);
        }
        return view;
    }

    @Override
    protected void initWidgets() {
        // Views come first because initAdapter implementations call mRefreshLayout.setAdapter,
        // which is null before initViews.
        initViews();
        initAdapter();
    }

    protected void initViews() {
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(ResFinder.getId("umeng_comm_swipe_layout"));
        mFeedsListView = (ListView) mRefreshLayout.findRefreshViewById(ResFinder.getId("umeng_comm_feed_listview"));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mPresenter is created only after initWidgets, but this listener fires on a user
                // gesture, once the view is showing.
                mPresenter.loadDataFromServer();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMoreData();
            }
        });
        mPostBtn = mRootView.findViewById(ResFinder.getId("umeng_comm_new_post_btn"));
        mPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPostFeedActivity();
            }
        });
    }

    /** Brings the post button back into sight. */
    protected void showPostButtonWithAnim() {
        mPostBtn.setVisibility(View.VISIBLE);
        // Resets any vertical offset left by an earlier hide, over 300 ms.
        mPostBtn.animate().translationY(0).setDuration(300).start();
    }

    @Override
    public void onRefreshStart() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRefreshEnd() {
        mRefreshLayout.setRefreshing(false);
        // Stops both the refresh and the load-more indicator, since one end callback serves both.
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void clearListView() {
        // Empties the subclass's bound list in place, then redraws it.
        getBindDataSource().clear();
        notifyDataSetChanged();
    }

    @Override
    public void showLoginView() {
        mRefreshLayout.disposeLoginTipsView(true);
    }

    @Override
    public void hideLoginView() {
        mRefreshLayout.disposeLoginTipsView(false);
    }
}
