/*
 * Fetches prediction feed lists from the server in one of three modes picked by rank (0 ranking, 1
 * stream, 2 friends), each using the current sort order, topic, sinceId and query, and hands each
 * response to mRefreshListener. The setters change this filter state and call
 * setIsNeedRemoveOldFeeds when a value changes, so the next load replaces the old feeds instead of
 * mixing with them. updateRankAndReload sets the mode and then loads at once. Loading from the
 * database does nothing, and fetching after login goes straight to the server load.
 */
package com.galtarex.prediction;

import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.common.ui.mvpview.MvpFeedView;
import com.umeng.common.ui.presenter.impl.FeedListPresenter;

/**
 * 预测-列表显示
 */
public class PredictionFeedPresenter2 extends FeedListPresenter {

    Integer rank = Constants.PREDICTION_RANK; // 动态列表类型：0 预测排行列表，1 预测动态列表，2 好友预测动态列表

    String sortOrder = "2"; // 排序方式

    String topicId = null; // 话题ID

    String sinceId = null;

    String category = null; // 标签

    String location = null; // 位置

    String query = null;// 搜索


    public PredictionFeedPresenter2(MvpFeedView feedView) {
        super(feedView);
    }


    /**
     * True from the start of loadDataFromServer until a response arrives or a branch makes no
     * request.
     */
    private boolean refreshing;

    /**
     * Left empty, so nothing is read from a local cache and lists come only from the server.
     */
    @Override
    public void loadDataFromDB() {

    }

    @Override
    protected void fetchDataFromServerByLogin() {
        loadDataFromServer();
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getQuery() {
        return query;
    }

    @Override
    protected boolean isAddToPredictionFeedList(){
        // 当需要获取预测列表时，预测动态流或者预测动态好友流
        return (rank == 1 || rank == 2);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getSinceId() {
        return sinceId;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public void loadDataFromServer() {
        // The list is cleared and refreshing is set before any branch. With a null sinceId or a
        // rank outside 0 to 2, nothing is fetched, the list stays empty and refreshing is reset.
        mFeedView.clearListView();
        refreshing = true;
        // Every branch needs a non-null sinceId; only the ranking branch resets the comparator to
        // null before its request.
        if (rank == 0 && sinceId != null) {
            // 预测排行列表
            setFeedCompartator(null);
            mCommunitySDK.fetchPredictionFeedRank("normal", sortOrder, topicId,
                    sinceId, query, new Listeners.SimpleFetchListener<FeedsResponse>() {
                        @Override
                        public void onStart() {
                            mRefreshListener.onStart();
                        }

                        @Override
                        public void onComplete(FeedsResponse response) {
                            // refreshing goes back to false here, when a response arrives.
                            refreshing = false;
                            mRefreshListener.onComplete(response);
                        }
                    });
        } else if (rank == 1 && sinceId != null) {
            // 预测动态列表
            mCommunitySDK.fetchPredictionFeedStream("normal", sortOrder, topicId,
                    sinceId, query, new Listeners.SimpleFetchListener<FeedsResponse>() {
                        @Override
                        public void onStart() {
                            mRefreshListener.onStart();
                        }

                        @Override
                        public void onComplete(FeedsResponse response) {
                            refreshing = false;
                            mRefreshListener.onComplete(response);
                        }
                    });
        } else if (rank == 2 && sinceId != null) {
            // 好友预测动态列表
            if (!CommonUtils.isLogin(mContext)) {
                // No request is made, so refreshing is reset.
                refreshing = false;
                // The friends mode needs a login, so a logged-out user sees the login view instead
                // of a request.
                mFeedView.showLoginView();
            } else {
                mCommunitySDK.fetchPredictionFeedFriends("normal", sortOrder, topicId,
                        sinceId, query, new Listeners.SimpleFetchListener<FeedsResponse>() {
                            @Override
                            public void onStart() {
                                mRefreshListener.onStart();
                            }

                            @Override
                            public void onComplete(FeedsResponse response) {
                                refreshing = false;
                                mRefreshListener.onComplete(response);
                            }
                        });
            }
        } else {
            refreshing = false;
        }
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
    }

    public String getLocation() {
        return location;
    }

    public Integer getRank() {
        return rank;
    }

    /**
     * 设置动态列表的类型并刷新
     * 
     * @param rank 动态列表类型
     */
    public void updateRankAndReload(Integer rank) {
        // setRank runs first so that a changed mode is flagged for old-feed removal before the
        // reload uses it.
        setRank(rank);
        loadDataFromServer();
    }

    public void setSortOrder(String s) {
        // The current sortOrder is dereferenced, so passing null here makes the next call throw; a
        // change such as "2" to "1" flags the old feeds for removal.
        if (!sortOrder.equals(s))
            setIsNeedRemoveOldFeeds();
        sortOrder = s;
    }

    public void setQuery(String s) {
        query = s;
    }

    public void setTopicId(String topic) {
        // A null current topic always flags removal, even when the new value is also null; an
        // empty or null topic is stored as null, and "a" to "b" both flags and stores "b".
        if (topicId == null || !topicId.equals(topic))
            setIsNeedRemoveOldFeeds();
        if (TextUtils.isEmpty(topic)) {
            topicId = null;
        } else
            topicId = topic;
    }

    public void setSinceId(String since) {
        // Going from null to a value does not flag removal, but changing one value to another
        // does; a null sinceId makes loadDataFromServer fetch nothing.
        if (sinceId != null && !sinceId.equals(since))
            setIsNeedRemoveOldFeeds();
        sinceId = since;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRank(Integer rank) {
        // Integer.equals compares values, so going from 1 to 2 flags removal while 1 to 1 does
        // not; the current rank must be non-null.
        if (!this.rank.equals(rank))
            setIsNeedRemoveOldFeeds();
        this.rank = rank;
    }
}
