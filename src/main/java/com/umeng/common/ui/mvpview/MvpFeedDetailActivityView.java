package com.umeng.common.ui.mvpview;

import com.umeng.comm.core.beans.FeedItem;

/** A screen showing one feed with its favourite and moderation actions. */
public interface MvpFeedDetailActivityView {
    void fetchDataComplete(FeedItem feedItem);

    void fetchFeedFaild();

    void deleteFeedSuccess();

    void favoriteFeedComplete(String feedId, boolean isFavorite);

    void forbidUserComplete();

    void cancelForbidUserComplete();

    void showLoading(boolean isShow);
}
