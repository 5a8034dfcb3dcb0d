/*
 * Shows users as a refreshable list. initWidgets wires a FollowUserAdapter into the refresh
 * layout, and pull to refresh and load more call the presenter. createPresenters builds a
 * FansPresenter from the uid in the arguments and the isFollowings flag, so instances need
 * arguments set through uidArgs, as newInstance does. The presenter reaches the adapter's list
 * through getBindDataSource and toggles the empty and login-tip views through the
 * MvpActiveUserFgView callbacks.
 */
package com.umeng.common.ui.fragments;

import android.os.Bundle;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.FollowUserAdapter;
import com.umeng.common.ui.mvpview.MvpActiveUserFgView;
import com.umeng.common.ui.presenter.impl.ActiveUserFgPresenter;
import com.umeng.common.ui.presenter.impl.FansPresenter;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

/** The users a user follows, with pull to refresh and load more. */
public class FollowedUserFragment extends BaseFragment<List<CommUser>, ActiveUserFgPresenter>
        implements MvpActiveUserFgView {

    /**
     * Argument key that uidArgs writes and createPresenters reads, shared with subclasses.
     */
    protected static final String KEY_UID = "uid";

    protected RefreshLvLayout mRefreshLvLayout;
    protected FollowUserAdapter mAdapter;
    private BaseView mBaseView;

    public static FollowedUserFragment newInstance(String uid) {
        FollowedUserFragment fragment = new FollowedUserFragment();
        fragment.setArguments(uidArgs(uid));
        return fragment;
    }

    protected static Bundle uidArgs(String uid) {
        Bundle args = new Bundle();
        args.putString(KEY_UID, uid);
        return args;
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_comm_active_user_layout");
    }

    @Override
    protected void initWidgets() {
        mRefreshLvLayout = (RefreshLvLayout) mRootView.findViewById(ResFinder.getId("umeng_comm_swipe_layout"));
        mRefreshLvLayout.findRefreshViewById(ResFinder.getId("umeng_comm_active_user_listview"));
        mAdapter = new FollowUserAdapter(getActivity());
        mRefreshLvLayout.setAdapter(mAdapter);
        mRefreshLvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter is created only after initWidgets, but this listener fires on a
                // user gesture after that.
                mPresenter.loadDataFromServer();
            }
        });
        mRefreshLvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMoreData();
            }
        });
        mBaseView = (BaseView) mRootView.findViewById(ResFinder.getId("umeng_comm_baseview"));
        // Text the empty view shows when the presenter reports no users.
        mBaseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_user"));
    }

    protected boolean isFollowings() {
        return true;
    }

    @Override
    protected ActiveUserFgPresenter createPresenters() {
        // Reads the uid that uidArgs stored. isFollowings is true here, and FansFragment overrides
        // it to pass false.
        return new FansPresenter(this, getArguments().getString(KEY_UID), isFollowings());
    }

    @Override
    public List<CommUser> getBindDataSource() {
        return mAdapter.getDataSource();
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStart() {
        mRefreshLvLayout.setRefreshing(true);
    }

    @Override
    public void onRefreshEnd() {
        mRefreshLvLayout.setRefreshing(false);
        // Stops both indicators, since one end callback serves refresh and load more.
        mRefreshLvLayout.setLoading(false);
    }

    @Override
    public void showEmptyView() {
        mBaseView.showEmptyView();
    }

    @Override
    public void hideEmptyView() {
        mBaseView.hideEmptyView();
    }

    @Override
    public void showVisitView() {
        // true shows the login tips in the refresh layout; hideVisitView passes false to remove
        // them.
        mRefreshLvLayout.disposeLoginTipsView(true);
    }

    @Override
    public void hideVisitView() {
        mRefreshLvLayout.disposeLoginTipsView(false);
    }
}
