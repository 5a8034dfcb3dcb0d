package com.umeng.common.ui.presenter.impl;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.common.ui.mvpview.MvpActiveUserFgView;

/** The logged-in user's black list. */
public class BlacklistUserFgPresenter extends ActiveUserFgPresenter {

    public BlacklistUserFgPresenter(MvpActiveUserFgView view) {
        super(view, null);
    }

    @Override
    protected void fetchUsers(Listeners.FetchListener<UsersResponse> listener) {
        mCommunitySDK.fetchBlacklistUsers(listener);
    }
}
