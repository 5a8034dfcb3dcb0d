/*
 * Lets a user-list presenter read the bound list, redraw it, and switch the refresh, empty and
 * visitor-tip views.
 */
package com.umeng.common.ui.mvpview;

import com.umeng.comm.core.beans.CommUser;

import java.util.List;

/** A refreshable list of users. */
public interface MvpActiveUserFgView {
    List<CommUser> getBindDataSource();

    void notifyDataSetChanged();

    void onRefreshStart();

    void onRefreshEnd();

    void showEmptyView();

    void hideEmptyView();

    void showVisitView();

    void hideVisitView();
}
