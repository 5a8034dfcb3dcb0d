/*
 * Loads the comments on the user's feeds and turns each one into a FeedItem, so the inherited
 * showFeeds can merge, page and show them. A first load always replaces the list, and later pages
 * follow mNextPageUrl with the same conversion.
 */
package com.umeng.common.ui.presenter.impl;

import android.text.TextUtils;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.common.ui.mvpview.MvpFeedView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments others wrote on the user's feeds, each shown as a list entry: its author, text and
 * time, with the commented feed as source feed.
 */
public class ReceivedCommentPresenter extends FeedListPresenter {

    public ReceivedCommentPresenter(MvpFeedView feedView) {
        super(feedView);
    }

    @Override
    public void loadDataFromServer() {
        // The callback has no onStart, so the refresh is shown here before the request.
        mFeedView.onRefreshStart();
        mCommunitySDK.fetchReceivedComments(0, new Listeners.SimpleFetchListener<FeedCommentResponse>() {
            @Override
            public void onComplete(FeedCommentResponse response) {
                // The flag is set on each first answer, so a reload replaces the entries instead
                // of merging them.
                setIsNeedRemoveOldFeeds();
                showFeeds(toFeeds(response), true);
            }
        });
    }

    @Override
    public void loadMoreData() {
        if (TextUtils.isEmpty(mNextPageUrl)) {
            mFeedView.onRefreshEnd();
            return;
        }
        mCommunitySDK.fetchNextPageData(mNextPageUrl, FeedCommentResponse.class,
                new Listeners.SimpleFetchListener<FeedCommentResponse>() {
                    @Override
                    public void onComplete(FeedCommentResponse response) {
                        showFeeds(toFeeds(response), false);
                    }
                });
    }

    private static AbsResponse<List<FeedItem>> toFeeds(FeedCommentResponse response) {
        // errCode is copied so that showFeeds can tell an empty first page (errCode 0) from other
        // failures.
        AbsResponse<List<FeedItem>> feeds = new AbsResponse<List<FeedItem>>(response.mJsonObject);
        feeds.errCode = response.errCode;
        // Without comments, the result is left as the constructor made it.
        if (response.result != null) {
            feeds.result = new ArrayList<FeedItem>();
            for (Comment comment : response.result) {
                FeedItem item = new FeedItem();
                // Each entry takes the comment's id. The commented feed's id is kept only in
                // sourceFeed, which has no other fields set.
                item.id = comment.id;
                item.text = comment.text;
                item.creator = comment.creator;
                item.publishTime = comment.createTime;
                item.sourceFeed = new FeedItem();
                item.sourceFeed.id = comment.feedId;
                feeds.result.add(item);
            }
        }
        return feeds;
    }
}
