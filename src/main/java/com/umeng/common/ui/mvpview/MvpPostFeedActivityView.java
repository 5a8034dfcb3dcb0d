/*
 * Callbacks that a presenter uses to drive the post-feed screen: post start, location state,
 * reset, outcome and refusal to post.
 */
package com.umeng.common.ui.mvpview;

import android.location.Location;

import com.umeng.comm.core.beans.LocationItem;

import java.util.List;

/** The screen posting a feed. */
public interface MvpPostFeedActivityView {
    void startPostFeed();

    void changeLocLayoutState(Location location, List<LocationItem> locationItems);

    void clearState();

    void postFeedComplete(boolean isSuccess);

    void canNotPostFeed();
}
