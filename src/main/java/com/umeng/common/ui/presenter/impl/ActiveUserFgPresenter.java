package com.umeng.common.ui.presenter.impl;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.common.ui.mvpview.MvpActiveUserFgView;
import com.umeng.common.ui.presenter.BaseFragmentPresenter;

import java.util.List;

/**
 * Pages a list of users into its view: a refresh replaces the list, loading more appends the next
 * page the server announced. The SDK has no call listing a topic's active users, so this base list
 * stays empty; subclasses ask for the list they show in {@link #fetchUsers()}.
 */
public class ActiveUserFgPresenter extends BaseFragmentPresenter<List<CommUser>> {

    protected MvpActiveUserFgView mActiveUserFgView;
    protected Topic mTopic;
    protected String mNextPageUrl;
    /** Response type of this list's pages. */
    protected Class<? extends AbsResponse<List<CommUser>>> mResponseClass;

    public ActiveUserFgPresenter(MvpActiveUserFgView view, Topic topic) {
        mActiveUserFgView = view;
        mTopic = topic;
    }

    /** Asks the SDK for the first page, answering {@link #pageListener(boolean) pageListener(true)}. */
    protected void fetchUsers() {
        mActiveUserFgView.onRefreshEnd();
        mActiveUserFgView.showEmptyView();
    }

    @Override
    public void loadDataFromServer() {
        fetchUsers();
    }

    @Override
    public void loadMoreData() {
        if (TextUtils.isEmpty(mNextPageUrl) || mResponseClass == null) {
            mActiveUserFgView.onRefreshEnd();
            return;
        }
        fetchNextPage(mResponseClass);
    }

    private <R extends AbsResponse<List<CommUser>>> void fetchNextPage(Class<R> responseClass) {
        mCommunitySDK.fetchNextPageData(mNextPageUrl, responseClass, this.<R>pageListener(false));
    }

    protected <R extends AbsResponse<List<CommUser>>> Listeners.SimpleFetchListener<R> pageListener(final boolean isRefresh) {
        return new Listeners.SimpleFetchListener<R>() {
            @Override
            public void onStart() {
                if (isRefresh) {
                    mActiveUserFgView.onRefreshStart();
                }
            }

            @Override
            public void onComplete(R response) {
                showUsers(response, isRefresh);
            }
        };
    }

    protected void showUsers(AbsResponse<List<CommUser>> response, boolean isRefresh) {
        mActiveUserFgView.onRefreshEnd();
        List<CommUser> users = mActiveUserFgView.getBindDataSource();
        if (NetworkUtils.handleResponseAll(response)) {
            if (isRefresh && response.errCode == 0) {
                // An empty first page: nobody to show.
                users.clear();
                mNextPageUrl = null;
                mActiveUserFgView.notifyDataSetChanged();
            }
            showEmptyState(users);
            return;
        }
        if (isRefresh) {
            users.clear();
        }
        for (CommUser user : response.result) {
            if (!users.contains(user)) {
                users.add(user);
            }
        }
        mNextPageUrl = response.nextPageUrl;
        mActiveUserFgView.notifyDataSetChanged();
        showEmptyState(users);
    }

    private void showEmptyState(List<CommUser> users) {
        if (users.isEmpty()) {
            mActiveUserFgView.showEmptyView();
        } else {
            mActiveUserFgView.hideEmptyView();
        }
    }
}
