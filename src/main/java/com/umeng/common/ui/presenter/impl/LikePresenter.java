/*
 * Sends a like or unlike request for a feed. On success it updates the held FeedItem when its id
 * matches, then tells the view and the optional result listener. A failed answer stops before any
 * of this, so the view gets no call.
 */
package com.umeng.common.ui.presenter.impl;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.common.ui.mvpview.MvpLikeView;
import com.umeng.common.ui.presenter.BasePresenter;

/**
 * Likes and unlikes a feed (POST / DELETE v2/feed/like; the SDK interface has no call for it) and
 * updates the feed's like state and count.
 */
public class LikePresenter extends BasePresenter {

    private final MvpLikeView mLikeView;
    private FeedItem mFeedItem;
    private Listeners.OnResultListener mResultListener;

    public LikePresenter(MvpLikeView view) {
        mLikeView = view;
    }

    public void setFeedItem(FeedItem feedItem) {
        mFeedItem = feedItem;
    }

    public void setResultListener(Listeners.OnResultListener listener) {
        mResultListener = listener;
    }

    public void postLike(String feedId) {
        post(Request.HttpType.POST, feedId, true);
    }

    public void postUnlike(String feedId) {
        post(Request.HttpType.DELETE, feedId, false);
    }

    private void post(Request.HttpType type, final String feedId, final boolean like) {
        // The item is captured per request, so a later setFeedItem cannot redirect this answer to
        // another feed.
        final FeedItem feedItem = mFeedItem;
        Request<Response> request = new Request<Response>(type, "v2/feed/like",
                new Listeners.SimpleFetchListener<Response>() {
                    @Override
                    public void onComplete(Response response) {
                        if (NetworkUtils.handleResponseComm(response)) {
                            return;
                        }
                        if (feedItem != null && feedId.equals(feedItem.id)) {
                            feedItem.isLiked = like;
                            // The count moves by one and never drops below zero: 0 with an unlike
                            // stays 0, and 4 with a like becomes 5.
                            feedItem.likeCount = Math.max(0, feedItem.likeCount + (like ? 1 : -1));
                        }
                        mLikeView.like(feedId, like);
                        mLikeView.updateLikeView(feedId);
                        // The listener is optional and is told only about successes, always with
                        // 0.
                        if (mResultListener != null) {
                            mResultListener.onResult(0);
                        }
                    }
                });
        // The feed id goes in the request body for both the POST and the DELETE.
        request.addBodyParams("feed_id", feedId);
        request.performAsync(Response.class);
    }
}
