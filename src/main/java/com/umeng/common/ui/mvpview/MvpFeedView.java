package com.umeng.common.ui.mvpview;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

/** A refreshable feed list, which may ask the user to log in first. */
public interface MvpFeedView {
    List<FeedItem> getBindDataSource();

    void notifyDataSetChanged();

    void onRefreshStart();

    void onRefreshEnd();

    void clearListView();

    void showLoginView();

    void hideLoginView();
}
