/*
 * Loads a user's profile and fills the home page view with it. The constructor attaches to the
 * activity so the SDK is ready, and onCreate then fetches the profile. A usable answer replaces
 * the held user and sets the view's info, its follow and block buttons and three counts. The two
 * checks tell which count on the page follows the viewer's actions.
 */
package com.umeng.common.ui.presenter.impl;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.common.ui.mvpview.MvpUserInfoView;
import com.umeng.common.ui.presenter.BasePresenter;

/** A user's home page: loads the profile and shows it, with follow and block state and counts. */
public class UserInfoPresenter extends BasePresenter {

    private final MvpUserInfoView mUserInfoView;
    private CommUser mUser;

    public UserInfoPresenter(Activity activity, MvpUserInfoView view, CommUser user) {
        mUserInfoView = view;
        mUser = user;
        // Attaching here sets mCommunitySDK, which onCreate needs.
        attach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        mCommunitySDK.fetchUserProfile(mUser.id, new Listeners.SimpleFetchListener<ProfileResponse>() {
            @Override
            public void onComplete(ProfileResponse response) {
                // On failure or a missing user, the view keeps what it had and mUser stays the
                // user passed in.
                if (NetworkUtils.handleResponseComm(response) || response.result == null) {
                    return;
                }
                mUser = response.result;
                mUserInfoView.setupUserInfo(mUser);
                mUserInfoView.setToggleButtonStatus(mUser.isFollowed);
                mUserInfoView.setToggleBlockButtonStatus(mUser.isBlacked);
                // Only the single-count overload is used here.
                mUserInfoView.updateFeedTextView(mUser.feedCount);
                mUserInfoView.updateFansTextView(mUser.fansCount);
                mUserInfoView.updateFollowTextView(mUser.followCount);
            }
        });
    }

    /** The fans count of the page changes with the viewer's follow actions only on another user's page. */
    public boolean isUpdateFansCountTextView() {
        return !CommonUtils.isMyself(mUser);
    }

    public boolean isUpdateFollowUserCountTextView() {
        // This is the opposite of isUpdateFansCountTextView, so exactly one of the two is true for
        // a given user.
        return CommonUtils.isMyself(mUser);
    }
}
