/*
 * Lists community users in a pull-to-refresh list and acts as the view side of an
 * ActiveUserFgPresenter. The presenter is built from an optional "topic" argument. Swipe-down and
 * load-more gestures call back into it, and it drives the adapter, refresh indicators, empty view
 * and login tips through the view methods here. Scroll direction can also be passed to an outside
 * animation listener while the fragment is visible to the user.
 */
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.BlacklistUserAdapter;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.mvpview.MvpActiveUserFgView;
import com.umeng.common.ui.presenter.impl.ActiveUserFgPresenter;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

public class BlacklistBaseUserFragment extends BaseFragment<List<CommUser>, ActiveUserFgPresenter>
        implements MvpActiveUserFgView {

    protected RefreshLvLayout mRefreshLvLayout;
    protected BlacklistUserAdapter mAdapter;


    /**
     * Receives scroll directions, but only if it is set before initWidgets runs, because the
     * scroll listener is installed only when this is non-null at that point.
     */
    private Listeners.OnResultListener mAnimationListener = null;
    private BaseView mBaseView = null;
    private ListView mListView = null;
    /**
     * Follows setUserVisibleHint so that a fragment not visible to the user forwards no scroll
     * events; it starts false.
     */
    private boolean isScrollEffective = false;

    @Override
    public List<CommUser> getBindDataSource() {
        // Returns the adapter's list, so it needs initWidgets to have created mAdapter first.
        return mAdapter.getDataSource();
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_comm_active_user_layout");
    }

    @Override
    public void hideEmptyView() {
        mBaseView.hideEmptyView();
    }

    @Override
    public void hideVisitView() {
        // Does nothing while the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        mRefreshLvLayout.disposeLoginTipsView(false);
    }

    @Override
    protected void initWidgets() {
        mRefreshLvLayout = (RefreshLvLayout)mRootView.findViewById(ResFinder.getId("umeng_comm_swipe_layout"));
        mAdapter = new BlacklistUserAdapter(getActivity());
        mListView = (ListView) mRefreshLvLayout.findRefreshViewById(ResFinder
                .getId("umeng_comm_active_user_listview"));
        mRefreshLvLayout.setAdapter(mAdapter);
        // 禁止刷新
        mRefreshLvLayout.setEnabled(false);

        if (mAnimationListener != null) {
            mRefreshLvLayout.setOnScrollDirectionListener(new Listeners.OnResultListener() {

                @Override
                public void onResult(int result) {
                    if (!isScrollEffective || null == mListView) {
                        return;
                    }
                    // Upward scrolls are forwarded only once the first visible row is past the
                    // headers, and downward scrolls only when the first data row is at the top;
                    // with one header, an upward scroll at position 3 is forwarded, one at
                    // position 0 is not, and a downward scroll is forwarded only at position 1.
                    int index = mListView.getFirstVisiblePosition();
                    int headerCount = mListView.getHeaderViewsCount();
                    // 1: 向上滚动, 0: 向下滚动
                    if ((result == 1 && index >= headerCount)
                            || (result == 0 && index == headerCount)) {
                        mAnimationListener.onResult(result);
                    }
                }
            });
        }

        // Turns the layout back on after the listeners are attached, so gestures reach the
        // presenter.
        mRefreshLvLayout.setEnabled(true);
        // 上拉时加载更多
        mRefreshLvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMoreData();
            }
        });

        // 下拉时刷新
        mRefreshLvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadDataFromServer();
            }
        });

        // The empty-view text is set once here; showEmptyView and hideEmptyView later only toggle
        // its visibility.
        mBaseView = (BaseView)mRootView.findViewById(ResFinder.getId("umeng_comm_baseview"));
        mBaseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_user"));
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshEnd() {
        // Clears both indicators because the end can follow either a pull-down refresh or a
        // load-more.
        mRefreshLvLayout.setRefreshing(false);
        mRefreshLvLayout.setLoading(false);
    }

    @Override
    public void onRefreshStart() {
        mRefreshLvLayout.setRefreshing(true);
    }

    @Override
    protected ActiveUserFgPresenter createPresenters() {
        Bundle bundle = getArguments();
        Topic topic;
        // Without an arguments bundle a new empty Topic is used, while a bundle with no "topic"
        // entry passes null from getParcelable.
        if (bundle != null) {
            topic = bundle.getParcelable("topic");
        } else {
            topic = new Topic();
        }
        // Keeps the presenter in mPresenter as well as returning it, because the load and refresh
        // listeners call through that field.
        mPresenter= new ActiveUserFgPresenter(this, topic);
       return mPresenter;
    }

    public void setOnAnimationListener(Listeners.OnResultListener listener) {
        mAnimationListener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isScrollEffective = isVisibleToUser;
    }

    @Override
    public void showEmptyView() {
        mBaseView.showEmptyView();
    }

    @Override
    public void showVisitView() {
        if (!isAdded()) {
            return;
        }
        // True shows the login tips and false, from hideVisitView, removes them.
        mRefreshLvLayout.disposeLoginTipsView(true);
    }
}
