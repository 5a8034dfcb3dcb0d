/*
 * Callbacks that a presenter uses to fill a user's home page. The count updates come in two
 * overloads: one takes a single number, the other takes a total with count1, count2 and count5.
 */
package com.umeng.common.ui.mvpview;

import com.umeng.comm.core.beans.CommUser;

/** A user's home page: profile, follow and block state, counts. */
public interface MvpUserInfoView {
    void setupUserInfo(CommUser user);

    void setToggleButtonStatus(boolean isFollowed);

    void setToggleBlockButtonStatus(boolean isBlocked);

    void updateFeedTextView(int count);

    void updateFeedTextView(int totalCount, int count1, int count2, int count5);

    void updatePredictionTextView(int count);

    void updatePredictionTextView(int totalCount, int count1, int count2, int count5);

    void updateFansTextView(int count);

    void updateFollowTextView(int count);
}
