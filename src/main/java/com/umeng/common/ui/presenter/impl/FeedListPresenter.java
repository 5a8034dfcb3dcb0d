/*
 * Keeps a view's bound feed list in step with the server and with in-app events. A first page
 * answer, such as one through mRefreshListener, goes to showFeeds with isFirstPage true, and later
 * pages follow mNextPageUrl. showFeeds merges each page into the list, replacing feeds already
 * shown and appending new ones, and can filter and sort the result. Receivers registered in attach
 * and dropped in detach update single feeds, and a login broadcast triggers a fresh load or the
 * login prompt.
 */
package com.umeng.common.ui.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.common.ui.mvpview.MvpFeedView;
import com.umeng.common.ui.presenter.BaseFragmentPresenter;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.util.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fills a feed list: the first page replaces or merges into the list, later pages are appended.
 * Posted, deleted and changed feeds announced by {@link BroadcastUtils} update the list, and a
 * login reloads it.
 */
public class FeedListPresenter extends BaseFragmentPresenter<List<FeedItem>> {

    /**
     * This is the action matched by the filter that attach gives mLoginReceiver.
     */
    private static final String ACTION_LOGIN_SUCCESS = "umeng.community.login.success";

    protected MvpFeedView mFeedView;
    /**
     * Holds the link to the next page from the last usable answer. An empty or null link makes
     * loadMoreData end the refresh without a request.
     */
    protected String mNextPageUrl;
    private Comparator<FeedItem> mComparator;
    private Filter<FeedItem> mFeedFilter;
    /**
     * Set by setIsNeedRemoveOldFeeds and reset only by a first page that clears the list. Later
     * pages never clear it.
     */
    private boolean mIsNeedRemoveOldFeeds = false;

    /** Answer of a first page: it replaces the feeds when the list's criteria changed. */
    protected Listeners.FetchListener<FeedsResponse> mRefreshListener = new Listeners.FetchListener<FeedsResponse>() {
        @Override
        public void onStart() {
            mFeedView.onRefreshStart();
        }

        @Override
        public void onComplete(FeedsResponse response) {
            showFeeds(response, true);
        }
    };

    private final BroadcastUtils.DefalutReceiver mFeedReceiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceiveFeed(Intent intent) {
            // Broadcasts without a feed are ignored.
            FeedItem feed = getFeed(intent);
            if (feed == null) {
                return;
            }
            List<FeedItem> feeds = mFeedView.getBindDataSource();
            if (getType(intent) == BroadcastUtils.BROADCAST_TYPE.TYPE_FEED_POST) {
                // Base lists never take posted feeds, because isAddToPredictionFeedList returns
                // false here. Subclasses returning true get the feed at the top, and only once.
                if (isAddToPredictionFeedList() && !feeds.contains(feed)) {
                    feeds.add(0, feed);
                }
            } else if (getType(intent) == BroadcastUtils.BROADCAST_TYPE.TYPE_FEED_DELETE) {
                // Removal uses equals, so a feed equal to a shown one is removed even when it is a
                // different object.
                feeds.remove(feed);
            }
            // The view is refreshed for every feed broadcast, including ones that changed nothing.
            mFeedView.notifyDataSetChanged();
        }

        @Override
        public void onReceiveUpdateFeed(Intent intent) {
            FeedItem feed = getFeed(intent);
            List<FeedItem> feeds = mFeedView.getBindDataSource();
            // A missing or unknown feed gives -1 and nothing changes. A shown feed is replaced in
            // place and keeps its position.
            int index = feed == null ? -1 : feeds.indexOf(feed);
            if (index >= 0) {
                feeds.set(index, feed);
                mFeedView.notifyDataSetChanged();
            }
        }
    };

    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchDataFromServerByLogin();
        }
    };

    public FeedListPresenter(MvpFeedView feedView) {
        mFeedView = feedView;
    }

    @Override
    public void attach(Context context) {
        // A fragment attaches again each time its view is rebuilt: register the receivers once.
        unregisterReceivers();
        // The same receiver takes both feed actions, and DefalutReceiver.onReceive splits them by
        // action.
        BroadcastUtils.registerFeedBroadcast(context, mFeedReceiver);
        BroadcastUtils.registerFeedUpdateBroadcast(context, mFeedReceiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(mLoginReceiver,
                new IntentFilter(ACTION_LOGIN_SUCCESS));
        // super.attach sets mContext only after this point, so the unregister above uses the
        // previous attach's context and is skipped on the first attach.
        super.attach(context);
    }

    @Override
    public void detach() {
        unregisterReceivers();
        super.detach();
    }

    private void unregisterReceivers() {
        // Before the first attach, mContext is null and nothing is registered. Unregistering a
        // receiver removes it from every filter it was registered with, here both feed actions.
        if (mContext != null) {
            BroadcastUtils.unRegisterBroadcast(mContext, mFeedReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLoginReceiver);
        }
    }

    /** Order of the list; null keeps the server's order. */
    public void setFeedCompartator(Comparator<FeedItem> comparator) {
        mComparator = comparator;
    }

    public void setFeedFilter(Filter<FeedItem> filter) {
        mFeedFilter = filter;
    }

    /** The next first page replaces the feeds shown (the list's criteria changed). */
    public void setIsNeedRemoveOldFeeds() {
        mIsNeedRemoveOldFeeds = true;
    }

    /** Whether a feed the user just posted belongs at the top of this list. */
    protected boolean isAddToPredictionFeedList() {
        return false;
    }

    /** Reloads for a user who just logged in; asks to log in otherwise. */
    protected void fetchDataFromServerByLogin() {
        // The choice comes from CommonUtils.isLogin, not from the broadcast itself.
        if (CommonUtils.isLogin(mContext)) {
            mFeedView.hideLoginView();
            loadDataFromServer();
        } else {
            mFeedView.showLoginView();
        }
    }

    @Override
    public void loadMoreData() {
        // With no next page, the refresh indicator is stopped and no request is made.
        if (TextUtils.isEmpty(mNextPageUrl)) {
            mFeedView.onRefreshEnd();
            return;
        }
        mCommunitySDK.fetchNextPageData(mNextPageUrl, FeedsResponse.class,
                new Listeners.SimpleFetchListener<FeedsResponse>() {
                    @Override
                    public void onComplete(FeedsResponse response) {
                        showFeeds(response, false);
                    }
                });
    }

    protected void showFeeds(AbsResponse<List<FeedItem>> response, boolean isFirstPage) {
        // The refresh indicator is stopped first, whatever the answer.
        mFeedView.onRefreshEnd();
        List<FeedItem> feeds = mFeedView.getBindDataSource();
        // A true result means there are no usable items. Only a first page with errCode 0 while a
        // replace is pending clears the list, leaving it empty with no next page. Any other such
        // answer keeps the list and its link.
        if (NetworkUtils.handleResponseAll(response)) {
            if (isFirstPage && response.errCode == 0 && mIsNeedRemoveOldFeeds) {
                feeds.clear();
                mIsNeedRemoveOldFeeds = false;
                mNextPageUrl = null;
                mFeedView.notifyDataSetChanged();
            }
            return;
        }
        // The link is taken even from a page that adds nothing after filtering.
        mNextPageUrl = response.nextPageUrl;
        if (isFirstPage && mIsNeedRemoveOldFeeds) {
            feeds.clear();
            mIsNeedRemoveOldFeeds = false;
        }
        // Filtering works on a copy, so response.result itself is never handed to the filter.
        List<FeedItem> items = new ArrayList<FeedItem>(response.result);
        if (mFeedFilter != null) {
            items = mFeedFilter.doFilte(items);
        }
        // Merge example: a list [A, B] and a page [B', C], with B' equal to B, give [A, B', C].
        // With a comparator, the whole list is then sorted.
        for (FeedItem item : items) {
            int index = feeds.indexOf(item);
            if (index >= 0) {
                feeds.set(index, item);
            } else {
                feeds.add(item);
            }
        }
        if (mComparator != null) {
            // Sorting the whole list after each page lets items from later pages move above
            // earlier ones.
            Collections.sort(feeds, mComparator);
        }
        mFeedView.notifyDataSetChanged();
    }
}
