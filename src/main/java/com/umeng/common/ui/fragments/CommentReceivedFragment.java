/*
 * Shows received comments as a feed list backed by a ReceivedCommentAdapter and a
 * ReceivedCommentPresenter, with the post button hidden. The presenter reads the adapter's data
 * source through getBindDataSource, and deleting a feed removes it from that list. The three
 * class-name fields are handed to the adapter when it is created, so a subclass must change them
 * before initWidgets runs.
 */
package com.umeng.common.ui.fragments;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.common.ui.adapters.ReceivedCommentAdapter;
import com.umeng.common.ui.presenter.impl.FeedListPresenter;
import com.umeng.common.ui.presenter.impl.ReceivedCommentPresenter;

import java.util.List;

/** The comments the user's feeds received. */
public class CommentReceivedFragment extends FeedListBaseFragment<FeedListPresenter, ReceivedCommentAdapter> {

    protected ReceivedCommentAdapter mAdapter;
    /**
     * Fully qualified activity class names that the adapter receives.
     */
    protected String mUserInfoClass = "com.umeng.comm.ui.activities.UserInfoActivity";
    protected String mTopicDetailClassName = "com.umeng.comm.ui.activities.TopicDetailActivity";
    protected String mFeedDetailClassName = "com.umeng.comm.ui.activities.FeedDetailActivity";

    @Override
    protected ReceivedCommentAdapter createListViewAdapter() {
        ReceivedCommentAdapter adapter = new ReceivedCommentAdapter(getActivity());
        adapter.setUserInfoClassName(mUserInfoClass);
        adapter.setTopicDetailClassName(mTopicDetailClassName);
        adapter.setFeedDetailClassName(mFeedDetailClassName);
        return adapter;
    }

    @Override
    protected void initAdapter() {
        // The null check keeps one adapter across calls. mFeedLvAdapter points to the same object
        // so the base class sees it too.
        if (mAdapter == null) {
            mAdapter = createListViewAdapter();
            mFeedLvAdapter = mAdapter;
        }
        mRefreshLayout.setAdapter(mAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Hides the post button from the shared layout; gotoPostFeedActivity is empty here as
        // well.
        mPostBtn.setVisibility(android.view.View.GONE);
    }

    @Override
    protected FeedListPresenter createPresenters() {
        return new ReceivedCommentPresenter(this);
    }

    /** Reloads the list (e.g. after the lottery changed). */
    public void reInitWidgets() {
        // Before the presenter exists, nothing is cleared or reloaded.
        if (mPresenter != null) {
            // Emptying the list first keeps old rows from appearing next to the freshly loaded
            // ones.
            mAdapter.getDataSource().clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.loadDataFromServer();
        }
    }

    @Override
    public List<FeedItem> getBindDataSource() {
        return mAdapter.getDataSource();
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void deleteInvalidateFeed(FeedItem feedItem) {
        mAdapter.getDataSource().remove(feedItem);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateAfterDelete(FeedItem feedItem) {
        deleteInvalidateFeed(feedItem);
    }

    @Override
    public void gotoPostFeedActivity() {
    }
}
