package com.umeng.common.ui.presenter.impl;

import android.text.TextUtils;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.common.ui.mvpview.MvpActiveUserFgView;
import com.umeng.common.ui.presenter.BaseFragmentPresenter;

import java.util.List;

/**
 * Pages a list of users into its view: a refresh replaces the list, loading more appends the next
 * page the server announced. The users of a topic come from the server's user list of that topic;
 * subclasses name another list in {@link #fetchUsers(Listeners.FetchListener)}.
 */
public class ActiveUserFgPresenter extends BaseFragmentPresenter<List<CommUser>> {

    protected MvpActiveUserFgView mActiveUserFgView;
    protected Topic mTopic;
    protected String mNextPageUrl;

    public ActiveUserFgPresenter(MvpActiveUserFgView view, Topic topic) {
        mActiveUserFgView = view;
        mTopic = topic;
    }

    /** Asks the SDK for the first page of users (none here, see the class comment). */
    protected void fetchUsers(Listeners.FetchListener<UsersResponse> listener) {
        listener.onComplete(null);
    }

    @Override
    public void loadDataFromServer() {
        fetchUsers(new Listeners.FetchListener<UsersResponse>() {
            @Override
            public void onStart() {
                mActiveUserFgView.onRefreshStart();
            }

            @Override
            public void onComplete(UsersResponse response) {
                showUsers(response, true);
            }
        });
    }

    @Override
    public void loadMoreData() {
        if (TextUtils.isEmpty(mNextPageUrl)) {
            mActiveUserFgView.onRefreshEnd();
            return;
        }
        mCommunitySDK.fetchNextPageData(mNextPageUrl, UsersResponse.class,
                new Listeners.SimpleFetchListener<UsersResponse>() {
                    @Override
                    public void onComplete(UsersResponse response) {
                        showUsers(response, false);
                    }
                });
    }

    protected void showUsers(AbsResponse<List<CommUser>> response, boolean isRefresh) {
        mActiveUserFgView.onRefreshEnd();
        List<CommUser> users = mActiveUserFgView.getBindDataSource();
        if (response == null || NetworkUtils.handleResponseAll(response)) {
            if (isRefresh && response != null && response.errCode == 0) {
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
