/*
 * Loads liked records into the inherited feed list. Every completed load sets the replace flag
 * before showFeeds, so its result replaces the list instead of merging with it.
 */
package com.umeng.common.ui.presenter.impl;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.common.ui.mvpview.MvpFeedView;

/** The likes the user's feeds received, in the selected lottery. */
public class LikeMePresenter extends FeedListPresenter {

    public LikeMePresenter(MvpFeedView feedView) {
        super(feedView);
    }

    @Override
    public void loadDataFromServer() {
        mCommunitySDK.fetchLikedRecords("0", lottery, new Listeners.FetchListener<LikeMeResponse>() {
            @Override
            public void onStart() {
                // The refresh is shown when the request starts, as mRefreshListener does.
                mFeedView.onRefreshStart();
            }

            @Override
            public void onComplete(LikeMeResponse response) {
                setIsNeedRemoveOldFeeds();
                showFeeds(response, true);
            }
        });
    }
}
