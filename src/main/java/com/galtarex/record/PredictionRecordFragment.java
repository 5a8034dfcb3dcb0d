/*
 * Shows a user's prediction record for one lottery as a pull-to-refresh list of JSON rows. The
 * fragment builds a PredictionRecordPresenter from the user and lottery it holds. The list's
 * refresh and load-more gestures call the presenter's loadDataFromServer and loadMoreData. The
 * presenter writes rows straight into the adapter's own list, obtained through getBindDataSource,
 * then calls back recordDataSetChange and onRefreshEnd to redraw, stop the spinners and toggle the
 * empty view. User, lottery and filter values come either from setters or from the arguments
 * bundle, which setArguments copies into fields before passing it on.
 */
package com.galtarex.record;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.mvpview.MvpUserPredictionRecordInfoView;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.List;

import org.json.JSONObject;

public class PredictionRecordFragment extends BaseFragment<List<JSONObject>, PredictionRecordPresenter> implements MvpUserPredictionRecordInfoView {
    CommUser currentUser = null;
    protected Activity activity = null;
    String userId = null;
    String lottery = null;
    String serial = null;
    String serialFrom = null;
    String serialTo = null;
    String dateFrom = null;
    String dateEnd = null;
    Integer predictionTypeId = null;
    private RefreshLvLayout refreshLayout;
    private ListView listView;
    private BaseView baseView;
    private PredictionCommentAdapter adapter;

    /**
     * Returns the adapter's live list rather than a copy, so the presenter's addAll calls change
     * what the list shows. It needs initWidgets to have created the adapter first.
     */
    @Override
    public List<JSONObject> getBindDataSource() {
        return adapter.getDataSource();
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("user_prediction_record_info");
    }

    public String getLottery() {
        return lottery;
    }

    @Override
    protected void initWidgets() {
        // The lottery may already be set through setLottery or setArguments. Only when it is empty
        // are the user and lottery read from the arguments bundle, which then must not be null.
        if(TextUtils.isEmpty(lottery)){
            Bundle args = getArguments();
            currentUser = args.getParcelable("user");
            lottery = args.getString(Constants.TAG_LOTTERY);
        }
        refreshLayout = (RefreshLvLayout) findViewById(ResFinder.getId("user_prediction_record_info_swipe_layout"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadDataFromServer();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMoreData();
            }
        });
        // The footer view here is the one shown while a load-more request is running.
        refreshLayout.setDefaultFooterView();

        listView = (ListView) findViewById(ResFinder.getId("user_prediction_record_info_listview"));

        adapter = new PredictionCommentAdapter(getActivity());
        // The adapter gets the same user the presenter was given, so rows and requests refer to
        // one user.
        adapter.setUser(currentUser);
        adapter.setUserId(lottery);
        listView.setAdapter(adapter);

        baseView = (BaseView) mRootView.findViewById(ResFinder.getId("umeng_comm_baseview"));
        baseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_feed"));
        // The scroll-direction hook is installed only if a listener was set before this method
        // runs. A listener set later through setOnAnimationResultListener is never wired up.
        if (animationResultListener != null) {
            refreshLayout.setOnScrollDirectionListener(new Listeners.OnResultListener() {
                @Override
                public void onResult(int direction) {
                    int firstVisibleItem = listView.getFirstVisiblePosition();
                    int headViewCount = listView.getHeaderViewsCount();
                    //如果是header不可见，并且是上滑或者header可见并且下滑的状态才触发动画
                    if ((direction == 1 && firstVisibleItem >= headViewCount ) || (direction == 0 && firstVisibleItem == headViewCount )) {
                        animationResultListener.onResult(direction);
                    }
                }
            });
        }
    }

    private Listeners.OnResultListener animationResultListener = null;


    @Override
    protected PredictionRecordPresenter createPresenters() {
        // This repeats the argument fallback in initWidgets, so the presenter gets the user and
        // lottery whichever of the two methods runs first.
        if(TextUtils.isEmpty(lottery)){
            Bundle args = getArguments();
            currentUser = args.getParcelable("user");
            lottery = args.getString(Constants.TAG_LOTTERY);
        }
        PredictionRecordPresenter presenter = new PredictionRecordPresenter(this);
        presenter.setUser(currentUser);
        presenter.setLottery(lottery);
        return presenter;
    }


    public void setActivity(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }



    @Override
    public void onRefreshEnd() {
        // Both indicators are cleared, because this callback ends either a pull-to-refresh or a
        // load-more request.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // This uses the adapter's item count after the merge, so an empty first response shows the
        // empty-feed text.
        if(adapter.isEmpty()){
            baseView.showEmptyView();
        }else{
            baseView.hideEmptyView();
        }
    }

    @Override
    public void onRefreshStart() {
    }

    public void setPredictionTypeId(Integer predictionTypeId) {
        this.predictionTypeId = predictionTypeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void recordDataSetChange() {
        adapter.notifyDataSetChanged();
        // Besides redrawing, this clears the notice part of the shared unread counter. For
        // example, total 5 with notice 2 becomes total 3 with notice 0.
        int total = CommConfig.getConfig().mMessageCount.unReadTotal;
        int notice = CommConfig.getConfig().mMessageCount.unReadNotice;
        CommConfig.getConfig().mMessageCount.unReadTotal = total - notice;
        CommConfig.getConfig().mMessageCount.unReadNotice = 0;
    }

    @Override
    public void setArguments(Bundle args) {
        // If args is null or holds an unexpected type, the exception is printed. Fields read
        // before the failure keep their new values, and super.setArguments still runs.
        try {
            currentUser = args.getParcelable("user");
            lottery = args.getString(Constants.TAG_LOTTERY);
            serial = args.getString(Constants.TAG_SERIAL);
            serialFrom = args.getString(Constants.TAG_SERIAL_FROM);
            serialTo = args.getString(Constants.TAG_SERIAL_TO);
            dateFrom = args.getString(Constants.TAG_DATE_FROM);
            dateEnd = args.getString(Constants.TAG_DATE_END);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setArguments(args);
    }

    public void setCurrentUser(CommUser currentUser) {
        this.currentUser = currentUser;
    }

    public void setLottery(String lottery) {
        this.lottery = lottery;
    }

    public void setOnAnimationResultListener(Listeners.OnResultListener l) {
        animationResultListener = l;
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
     * This also sets userId from user.id, so a null user throws here.
     */
    public void setUser(CommUser user) {
        currentUser = user;
        userId = user.id;
    }
}
