/*
 * Fills the inherited user list from the SDK's blacklist fetch, then pages on with UsersResponse.
 */
package com.umeng.common.ui.presenter.impl;

import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.common.ui.mvpview.MvpActiveUserFgView;

/** The logged-in user's black list. */
public class BlacklistUserFgPresenter extends ActiveUserFgPresenter {

    public BlacklistUserFgPresenter(MvpActiveUserFgView view) {
        super(view, null);
        // Without a response class, the inherited loadMoreData only ends the refresh and fetches
        // nothing.
        mResponseClass = UsersResponse.class;
    }

    @Override
    protected void fetchUsers() {
        mCommunitySDK.fetchBlacklistUsers(this.<UsersResponse>pageListener(true));
    }
}
