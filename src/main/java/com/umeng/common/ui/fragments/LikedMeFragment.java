/*
 * Reuses its parent fragment's list handling but supplies a LikeMeFeedAdapter and a
 * LikeMePresenter. Re-initialisation empties the list, passes Constants.LOTTERY to the presenter
 * and then reloads from the server.
 */
package com.umeng.common.ui.fragments;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.Log;
import com.umeng.common.ui.adapters.LikeMeFeedAdapter;
import com.umeng.common.ui.adapters.ReceivedCommentAdapter;
import com.umeng.common.ui.presenter.impl.FeedListPresenter;
import com.umeng.common.ui.presenter.impl.LikeMePresenter;

public class LikedMeFragment extends CommentReceivedFragment {

    @Override
    public void reInitWidgets() {
        Log.d("lottery", Constants.LOTTERY);
        // Nothing is cleared or loaded while the presenter is null; the list is emptied and
        // redrawn before the server load starts.
        if (mPresenter != null) {
            if (mAdapter != null) {
                mAdapter.getDataSource().clear();
                mAdapter.notifyDataSetChanged();
            }
            mPresenter.setLottery(Constants.LOTTERY);
            mPresenter.loadDataFromServer();
        }

    }

    @Override
    protected ReceivedCommentAdapter createListViewAdapter() {
        // The fragment's user, topic and feed detail class names are copied onto the new adapter.
        ReceivedCommentAdapter adapter = new LikeMeFeedAdapter(getActivity());
        adapter.setUserInfoClassName(mUserInfoClass);
        adapter.setTopicDetailClassName(mTopicDetailClassName);
        adapter.setFeedDetailClassName(mFeedDetailClassName);
        return adapter;
    }

    @Override
    protected FeedListPresenter createPresenters() {
        // The presenter is given this fragment.
        return new LikeMePresenter(this);
    }
}
