package com.umeng.common.ui.mvpview;

import org.json.JSONObject;

import java.util.List;

/** A refreshable list of bill rows. */
public interface MvpUserBillInfoView {
    List<JSONObject> getBindDataSource();

    void onRefreshStart();

    void onRefreshEnd();

    void recordDataSetChange();
}
