/*
 * Picks one of two SDK fetches for a user's list and leaves paging to the base, which parses every
 * later page as FansResponse.
 */
package com.umeng.common.ui.presenter.impl;

import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.common.ui.mvpview.MvpActiveUserFgView;

/** The fans of a user, or the users he follows. */
public class FansPresenter extends ActiveUserFgPresenter {

    private final boolean mFollowings;

    public FansPresenter(MvpActiveUserFgView view, String uid, boolean followings) {
        super(view, null);
        mId = uid;
        mFollowings = followings;
        mResponseClass = FansResponse.class;
    }

    @Override
    protected void fetchUsers() {
        // True lists the users this uid follows and false lists its fans. Both answer through a
        // refreshing page listener.
        if (mFollowings) {
            mCommunitySDK.fetchFollowedUser(mId, this.<FansResponse>pageListener(true));
        } else {
            mCommunitySDK.fetchFans(mId, this.<FansResponse>pageListener(true));
        }
    }
}
