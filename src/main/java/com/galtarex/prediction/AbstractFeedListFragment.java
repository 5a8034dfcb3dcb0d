/*
 * Extends the prediction feed fragment in two ways: it gives the feed list a vertical header
 * container that scrolls with the rows, and it makes the refresh layout's load callback ask the
 * presenter for more data.
 */
package com.galtarex.prediction;

import android.widget.LinearLayout;

import com.umeng.common.ui.presenter.impl.FeedListPresenter;
import com.umeng.common.ui.widgets.RefreshLayout;

/**
 * 预测动态列表：列表头部容器 mLinearLayout（随列表滚动），加载更多交给 loadMoreFeed()
 */
public class AbstractFeedListFragment<P extends FeedListPresenter> extends PredictionFeedFragment<P> {

    protected LinearLayout mLinearLayout;

    @Override
    protected void initViews() {
        // The parent setup runs first because the lines below use the parent's list view and
        // refresh layout.
        super.initViews();
        mLinearLayout = new LinearLayout(getActivity());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // A header view scrolls with the rows, so any view a subclass adds to mLinearLayout moves
        // with the feed.
        mFeedsListView.addHeaderView(mLinearLayout);
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMoreFeed();
            }
        });
    }

    /**
     * Subclasses can override this hook; by default it hands paging to the presenter.
     */
    protected void loadMoreFeed() {
        mPresenter.loadMoreData();
    }
}
