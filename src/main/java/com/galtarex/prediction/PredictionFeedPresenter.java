/*
 * Loads one user's prediction timeline for a lottery, narrowed when an issue serial or a serial
 * range is given. The setters only store query values, and loadDataFromServer reads them at call
 * time, so set them before each load. startRefresh and finishRefresh just forward to the view's
 * refresh callbacks.
 */
package com.galtarex.prediction;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.common.ui.mvpview.MvpFeedView;
import com.umeng.common.ui.presenter.impl.FeedListPresenter;

/**
 * 用户的预测动态（某彩种，可限定期号或期号区间）
 */
public class PredictionFeedPresenter extends FeedListPresenter {

    String id; // 用户ID
    CommUser commUser;
    String lottery;
    String serial;
    String serialFrom;
    String serialTo;

    public PredictionFeedPresenter(MvpFeedView feedView) {
        super(feedView);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCommUser(CommUser commUser) {
        this.commUser = commUser;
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

    @Override
    public void loadDataFromServer() {
        setIsNeedRemoveOldFeeds();
        // Every query value is passed exactly as stored, so one whose setter never ran goes as
        // null. The answer arrives through mRefreshListener, inherited from the parent presenter.
        mCommunitySDK.fetchUserPredictionTimeLine(id, lottery, serial, serialFrom, serialTo, mRefreshListener);
    }

    public void startRefresh() {
        mFeedView.onRefreshStart();
    }

    public void finishRefresh() {
        mFeedView.onRefreshEnd();
    }
}
