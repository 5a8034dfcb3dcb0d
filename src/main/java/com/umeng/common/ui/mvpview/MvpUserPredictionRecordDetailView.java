package com.umeng.common.ui.mvpview;

/** A refreshable list of prediction rows that can be cleared. */
public interface MvpUserPredictionRecordDetailView extends MvpUserPredictionRecordInfoView {
    void clearListView();
}
