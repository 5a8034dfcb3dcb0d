/*
 * Holds the id and, when known, the FeedItem of the feed on a detail screen, and runs the SDK
 * calls on it. fetchFeedWithId loads the feed and keeps it. Favourite, unfavourite and delete act
 * on whatever id is stored when they are called. Each answer is passed to the view, and a
 * successful delete is also broadcast so that feed lists can drop the feed.
 */
package com.umeng.common.ui.presenter.impl;

import android.os.Bundle;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.common.ui.mvpview.MvpFeedDetailActivityView;
import com.umeng.common.ui.presenter.BasePresenter;
import com.umeng.common.ui.util.BroadcastUtils;

/** Loads one feed for its detail screen and runs the favourite and delete actions on it. */
public class PredictionFeedDetailActivityPresenter extends BasePresenter {

    private final MvpFeedDetailActivityView mFeedDetailView;
    private Bundle mExtraData;
    private String mFeedId;
    private FeedItem mFeedItem;

    public PredictionFeedDetailActivityPresenter(MvpFeedDetailActivityView view) {
        mFeedDetailView = view;
    }

    /** Extras sent along when the feed is fetched (e.g. the comment to show). */
    public void setExtraData(Bundle extraData) {
        mExtraData = extraData;
    }

    public void setFeedItem(FeedItem feedItem) {
        mFeedItem = feedItem;
        // The id is kept in step with the item, so a null item clears the id as well.
        mFeedId = feedItem == null ? null : feedItem.id;
    }

    public void setFeedId(String feedId) {
        // Only the id changes. A stored FeedItem stays, and later favourite answers leave it
        // untouched unless the ids match.
        mFeedId = feedId;
    }

    public void fetchFeedWithId(String feedId) {
        // The id is stored before the request, so the actions use it while the fetch runs and even
        // if the fetch fails.
        mFeedId = feedId;
        mCommunitySDK.fetchFeedWithId(feedId, mExtraData, new Listeners.FetchListener<FeedItemResponse>() {
            @Override
            public void onStart() {
                mFeedDetailView.showLoading(true);
            }

            @Override
            public void onComplete(FeedItemResponse response) {
                mFeedDetailView.showLoading(false);
                // A failed answer and one without a feed both count as a failed fetch, and the
                // previously stored item is kept.
                if (NetworkUtils.handleResponseComm(response) || response.result == null) {
                    mFeedDetailView.fetchFeedFaild();
                    return;
                }
                mFeedItem = response.result;
                mFeedDetailView.fetchDataComplete(response.result);
            }
        });
    }

    public void favoritesFeed() {
        mCommunitySDK.favoriteFeed(mFeedId, new FavoriteListener(true));
    }

    public void cancelFavoritesFeed() {
        mCommunitySDK.cancelFavoriteFeed(mFeedId, new FavoriteListener(false));
    }

    public void deleteFeed() {
        mCommunitySDK.deleteFeed(mFeedId, new Listeners.CommListener() {
            @Override
            public void onComplete(Response response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    return;
                }
                // Without a stored item no delete broadcast goes out, so listening feed lists keep
                // showing the feed. The view is still told of the deletion.
                if (mFeedItem != null) {
                    BroadcastUtils.sendFeedDeleteBroadcast(mContext, mFeedItem);
                }
                mFeedDetailView.deleteFeedSuccess();
            }
        });
    }

    private class FavoriteListener extends Listeners.SimpleFetchListener<SimpleResponse> {
        private final boolean mFavorite;
        /**
         * The initializer runs when the listener is built, so each answer refers to the id at call
         * time even if mFeedId changes meanwhile.
         */
        private final String mId = mFeedId;

        FavoriteListener(boolean favorite) {
            mFavorite = favorite;
        }

        @Override
        public void onComplete(SimpleResponse response) {
            // The view gets the favourite state after the call: the new one, or the old one on failure.
            boolean favorite = NetworkUtils.handleResponseComm(response) != mFavorite;
            // Example: a favourite call (mFavorite true) whose answer gives false from
            // handleResponseComm sets isCollected to true. A true result leaves both the item and
            // the view at false.
            if (mFeedItem != null && mId.equals(mFeedItem.id)) {
                mFeedItem.isCollected = favorite;
            }
            mFeedDetailView.favoriteFeedComplete(mId, favorite);
        }
    }
}
