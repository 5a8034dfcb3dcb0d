package com.umeng.common.ui.mvpview;

import org.json.JSONObject;

import java.util.List;

/** A refreshable list of prediction record rows. */
public interface MvpUserPredictionRecordInfoView {
    List<JSONObject> getBindDataSource();

    void notifyDataSetChanged();

    void onRefreshStart();

    void onRefreshEnd();

    void recordDataSetChange();
}
