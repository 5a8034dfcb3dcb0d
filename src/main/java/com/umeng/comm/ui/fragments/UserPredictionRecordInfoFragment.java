/*
 * Shows the prediction feeds posted by one user, using the PredictionFeedFragment machinery with
 * the post button hidden. createPresenters copies mUser, lottery, serial, serialFrom and serialTo
 * into a PredictionFeedPresenter, so those setters must run before the presenter is created. After
 * that, only the lottery can be changed, through reloadDataFromServer. initWidgets wires the
 * views, a filter that keeps only this user's feeds not yet shown, and the progress dialog.
 * Deletions and qualifying scroll directions are passed to optional listeners.
 */
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.galtarex.prediction.FeedItemAdapter;
import com.galtarex.prediction.PredictionFeedFragment;
import com.galtarex.prediction.PredictionFeedPresenter;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.dialogs.CustomCommomDialog;
import com.umeng.common.ui.util.Filter;
import com.umeng.common.ui.widgets.BaseView;

import java.util.Iterator;
import java.util.List;

public class UserPredictionRecordInfoFragment extends PredictionFeedFragment<PredictionFeedPresenter> {
	/**
	 * Stays null until createPresenters runs; reloadDataFromServer, onRefreshEnd2 and
	 * onRefreshStart2 dereference it.
	 */
	PredictionFeedPresenter postedPredictionFeedPresenter = null;
	
    public static UserPredictionRecordInfoFragment newInstance() {
        return new UserPredictionRecordInfoFragment();
    }
    private BaseView mBaseView;
	private String lottery;
	private String serialFrom;
	private String serialTo;
	private String serial;
    private OnDeleteListener mDeleteListener;
    /**
     * Notified when the feed list scrolls to its start or end.
     */
    private Listeners.OnResultListener mListener = null;

    public UserPredictionRecordInfoFragment() {
        // The fragment instance is retained across configuration changes, so values set through
        // the setters are kept.
        setRetainInstance(true);
    }

    /**
     * execute smooth scroll to top
     */

    public void executeScrollToTop() {
        // Smooth scrolling runs whenever the first visible row is past the top.
        if (mFeedsListView.getFirstVisiblePosition() > 0) {
            mFeedsListView.smoothScrollToPosition(0);
        }
    }

    /**
     * Only keep the current user's feeds that are not shown yet.
     */

    @Override
	public void initAdapter() {
		// Removes entries in place and returns the same list. An item is kept only if its creator
		// id equals mUser.id and the adapter does not already contain it. For example, [A by this
		// user, B by another user, C by this user and already shown] becomes [A].
		setFeedFilter(new Filter<FeedItem>() {
			@Override
			public List<FeedItem> doFilte(List<FeedItem> datas) {
				Iterator<FeedItem> iterator = datas.iterator();
				while (iterator.hasNext()) {
					FeedItem item = iterator.next();
					if (item.creator.id.equals(mUser.id)
							&& !mFeedLvAdapter.getDataSource()
									.contains(item)) {
						continue;
					} else {
						iterator.remove();
					}
				}
				return datas;
			}
		});
		super.initAdapter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPostBtn.setVisibility(View.GONE);
        
        // The direction callback is only installed when a listener was set before initViews runs.
        if (mListener != null) {
        	mRefreshLayout.setOnScrollDirectionListener(new Listeners.OnResultListener() {
                @Override
                public void onResult(int direction) {
                    int position = mFeedsListView.getFirstVisiblePosition();
                    int count = mFeedsListView.getHeaderViewsCount();
                    // Direction 1 is passed on once the first visible position reaches the header
                    // count; direction 0 only when it equals that count exactly. For example, with
                    // one header, position 1 forwards both directions, but position 3 forwards
                    // only 1.
                    if ((direction == 1 && position >= count) ||
                            (direction == 0 && position == count)) {
						// Return the scroll direction.
						mListener.onResult(direction);
                    }
                }
            });
        }
        // A 6dp top padding, with clipping off, so rows scroll through the padding instead of
        // being cut at it.
        mFeedsListView.setClipToPadding(false);
        mFeedsListView.setPadding(0, CommonUtils.dip2px(getActivity(), 6.0f), 0, 0);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        initViews();
        initAdapter();
        // The refresh indicator is switched on here, and switched off again below only when the
        // base view is found.
        mRefreshLayout.setRefreshing(true);
		// 初始化dialog;
        mProcessDialog = new CustomCommomDialog(getActivity(), ResFinder.getString("umeng_comm_logining"));
        
		mBaseView = (BaseView) mRootView.findViewById(ResFinder
				.getId("umeng_comm_baseview"));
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

    @Override
    protected void showPostButtonWithAnim() {
    }

    public interface OnDeleteListener {
        public void onDelete(BaseBean feedItem);
    }

    @Override
    protected PredictionFeedPresenter createPresenters() {
    	// The presenter takes the field values as they are at this moment; setters called later do
    	// not reach it.
    	postedPredictionFeedPresenter = new PredictionFeedPresenter(this);
    	postedPredictionFeedPresenter.setId(mUser.id);
    	postedPredictionFeedPresenter.setCommUser(mUser);
    	postedPredictionFeedPresenter.setLottery(lottery);
    	postedPredictionFeedPresenter.setSerial(serial);
    	postedPredictionFeedPresenter.setSerialFrom(serialFrom);
    	postedPredictionFeedPresenter.setSerialTo(serialTo);
    	return postedPredictionFeedPresenter;
    }

    public void reloadDataFromServer(String lottery) {
    	// Only the lottery can be changed after creation; the serial values stay as they were
    	// copied.
    	postedPredictionFeedPresenter.setLottery(lottery);
    	postedPredictionFeedPresenter.loadDataFromServer();
    }
    
    public void onRefreshEnd2() {
    	postedPredictionFeedPresenter.finishRefresh();
    }
    
    public void onRefreshStart2() {
    	postedPredictionFeedPresenter.startRefresh();
    }
    
    @Override
    public void onRefreshStart() {
        try {
            // The spinner is shown 24dp from the top; any exception here is caught and ignored.
            mRefreshLayout.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                            .getDisplayMetrics()));
            mRefreshLayout.setRefreshing(true);
        } catch (Exception e) {
            
        }
    }
    
	public void setCurrentUser(CommUser user) {
		mUser = user;
	}
	
	public void setLottery(String lottery) {
		this.lottery = lottery;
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
	
    public void setOnAnimationResultListener(Listeners.OnResultListener listener) {
        mListener = listener;
    }
    
    public void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    @Override
    protected void updateAfterDelete(FeedItem item) {
        super.updateAfterDelete(item);
        // The listener is told about each item after the base class has updated the list.
        if (mDeleteListener != null) {
            mDeleteListener.onDelete(item);
        }
    }
}
