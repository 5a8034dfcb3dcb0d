/*
 * Shows the prediction feeds posted by one user, narrowed by lottery and serial range. The user,
 * lottery and serial values come from setArguments or the setters. createPresenters copies them
 * into a PredictionFeedPresenter, so they must be set before the presenter is built. The adapter
 * filter keeps only new items by that user. Scroll-direction changes go to an optional listener,
 * and deletions are reported to an optional delete listener after the base class handles them.
 */
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.galtarex.prediction.PredictionFeedFragment;
import com.galtarex.prediction.PredictionFeedPresenter;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.dialogs.CustomCommomDialog;
import com.umeng.common.ui.util.Filter;
import com.umeng.common.ui.widgets.BaseView;

import java.util.Iterator;
import java.util.List;

/**
 * Fragment for showing the feeds that the specified user has posted.
 */
public class PostedPredictionFeedsFragment extends PredictionFeedFragment<PredictionFeedPresenter> {

	private String lottery;
	private String serial;
	private String serialFrom;
	private String serialTo;
    private Listeners.OnResultListener mListener;

    private BaseView mBaseView;
    private OnDeleteListener mDeleteListener;
    /**
     * Assigned only in createPresenters, so onRefreshStart2, onRefreshEnd2 and
     * reloadDataFromServer must not be called before the presenter exists.
     */
    PredictionFeedPresenter postedPredictionFeedPresenter = null;

    public PostedPredictionFeedsFragment() {
        mListener = null;
        // Retaining the instance keeps the user, lottery and serial fields across configuration
        // changes instead of rebuilding the fragment from scratch.
        setRetainInstance(true);
    }

    public static PostedPredictionFeedsFragment newInstance() {
        PostedPredictionFeedsFragment fragment = new PostedPredictionFeedsFragment();
        return  fragment;
    }

    public void executeScrollToTop() {
        // Smooth scrolling runs whenever the first visible row is past the top.
        if (mFeedsListView.getFirstVisiblePosition() > 0) {
            mFeedsListView.smoothScrollToPosition(0);
        }
    }

    public String getLottery() {
        return lottery;
    }

    @Override
    public void initAdapter() {
        // Removes entries in place through the iterator and returns the same list. For example,
        // given A by mUser, B by another user, and C by mUser but already shown, only A survives.
        setFeedFilter(new Filter<FeedItem>() {
            @Override
            public List<FeedItem> doFilte(List<FeedItem> items) {
                Iterator<FeedItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    FeedItem feedItem = iterator.next();
                    // keep only the user's own feeds that are not yet in the adapter
                    if (feedItem.creator.id.equals(mUser.id)
                            && !mFeedLvAdapter.getDataSource().contains(feedItem)) {
                        continue;
                    }
                    iterator.remove();
                }
                return items;
            }
        });
        super.initAdapter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPostBtn.setVisibility(View.GONE);
        // The listener is checked once here, so setOnAnimationResultListener must be called before
        // initViews for scroll directions to be forwarded at all.
        if (mListener != null) {
            mRefreshLayout.setOnScrollDirectionListener(new Listeners.OnResultListener() {
                @Override
                public void onResult(int state) {
                    // Holds the first visible position. With one header, state 1 is forwarded at
                    // any position from 1 up, while state 0 is forwarded only at exactly 1.
                    int lastVisbile = mFeedsListView.getFirstVisiblePosition();
                    int headerCount = mFeedsListView.getHeaderViewsCount();
                    if (state == 1 && lastVisbile >= headerCount
                            || state == 0 && lastVisbile == headerCount) {
                        mListener.onResult(state);
                    }
                }
            });
        }
        
        // With clipping off, the 6dp top padding shows as a gap above the first row, yet rows
        // still draw through it while scrolling.
        mFeedsListView.setClipToPadding(false);
        mFeedsListView.setPadding(0, CommonUtils.dip2px(getActivity(), 6), 0, 0);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        initViews();
        initAdapter();

        mRefreshLayout.setRefreshing(true);

        mProcessDialog = new CustomCommomDialog(getActivity(),
                ResFinder.getString("umeng_comm_logining"));
        // The spinner started above is stopped only when this view exists; without it, refreshing
        // stays on.
        mBaseView = (BaseView)mRootView.findViewById(ResFinder.getId( "umeng_comm_baseview"));
        if (mBaseView != null) {
            mBaseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_feed"));
            mBaseView.hideEmptyView();
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public void onRefreshEnd2() {
    	postedPredictionFeedPresenter.finishRefresh();
    }

    @Override
    public void onRefreshStart() {
        try {
            // Moves the spinner's resting offset to 24dp. Any exception is swallowed, so a failure
            // skips both the offset and the refreshing call.
            mRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                            .getDisplayMetrics()));
            mRefreshLayout.setRefreshing(true);
        }catch(Exception e) {
        }
    }
    
    public void onRefreshStart2() {
    	postedPredictionFeedPresenter.startRefresh();
    }
    
    /**
     * Only the presenter's lottery changes, not this fragment's field, so getLottery still returns
     * the earlier value.
     */
    public void reloadDataFromServer(String lottery) {
        postedPredictionFeedPresenter.setLottery(lottery);
        postedPredictionFeedPresenter.loadDataFromServer();
    }

    @Override
    public void setArguments(Bundle args) {
        try {
            // If reading fails, for instance on null args, the trace is printed and the remaining
            // fields keep their old values. super.setArguments still runs.
            mUser = (CommUser)args.getParcelable("user");
            lottery = args.getString(Constants.TAG_LOTTERY);
            serial = args.getString(Constants.TAG_SERIAL);
            serialFrom = args.getString(Constants.TAG_SERIAL_FROM);
            serialTo = args.getString(Constants.TAG_SERIAL_TO);
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.setArguments(args);
    }

    public void setCurrentUser(CommUser user) {
        mUser = user;
    }

    public void setLottery(String lottery) {
        this.lottery = lottery;
    }

    public void setOnAnimationResultListener(Listeners.OnResultListener listener) {
        mListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSerialFrom(String serialFrom) {
        this.serialFrom = serialFrom;
    }

    public void setSerialTo(String serialTo) {
        this.serialTo = serialTo;
    }

    /**
     * Left empty so the post button, hidden in initViews, never animates back into view.
     */
    @Override
    protected void showPostButtonWithAnim() {
    }

    @Override
    protected void updateAfterDelete(FeedItem deletedItem) {
        super.updateAfterDelete(deletedItem);
        // Runs after the base class has handled the deletion, so the listener sees the item
        // already removed.
        if (mDeleteListener != null) {
            mDeleteListener.onDelete(deletedItem);
        }
    }

    public interface OnDeleteListener {

        public void onDelete(BaseBean bean);
    }

	@Override
	protected PredictionFeedPresenter createPresenters() {
        postedPredictionFeedPresenter = new PredictionFeedPresenter(this);
        // Dereferences mUser, so a user must already be set through the "user" argument or
        // setCurrentUser.
        postedPredictionFeedPresenter.setId(mUser.id);
        postedPredictionFeedPresenter.setCommUser(mUser);
        postedPredictionFeedPresenter.setLottery(lottery);
        postedPredictionFeedPresenter.setSerial(serial);
        postedPredictionFeedPresenter.setSerialFrom(serialFrom);
        postedPredictionFeedPresenter.setSerialTo(serialTo);
		return postedPredictionFeedPresenter;
	}
}
