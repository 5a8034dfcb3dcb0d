/*
 * Turns taps in a feed row into screen launches. A feed or its source feed opens a detail screen,
 * an author opens the user page, and an image list opens a browser dialog. setFeedItem must be
 * called before clickFeedItem, which otherwise passes null and does nothing. Target screens are
 * named by class name strings and built through intent, which adds FLAG_ACTIVITY_NEW_TASK when the
 * presenter's context is not an Activity.
 */
package com.umeng.comm.ui.presenter.impl;

import android.content.Intent;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.common.ui.dialogs.ImageBrowser;
import com.umeng.common.ui.presenter.BasePresenter;

import java.util.List;

/** What a tap in a feed row opens: the feed's detail, its source feed, its author, its images. */
public class FeedContentPresenter extends BasePresenter {

    private static final String FEED_DETAIL = "com.umeng.comm.ui.activities.FeedDetailActivity";
    private static final String PREDICTION_FEED_DETAIL = "com.umeng.comm.ui.activities.PredictionFeedDetailActivity";
    private static final String USER_INFO = "com.umeng.comm.ui.activities.UserInfoActivity";
    /** Feed type of predictions. */
    private static final int TYPE_PREDICTION = 2;

    private FeedItem mFeedItem;

    public void setFeedItem(FeedItem feedItem) {
        mFeedItem = feedItem;
    }

    public void clickFeedItem() {
        openFeed(mFeedItem);
    }

    public void clickOriginFeedItem(FeedItem feedItem) {
        // A feed whose sourceFeed is null reaches openFeed as null and the tap is ignored.
        openFeed(feedItem.sourceFeed);
    }

    public void gotoUserInfoActivity(CommUser user, String containerClass, int fromFlag) {
        Intent intent = intent(USER_INFO);
        intent.putExtra("user", user);
        intent.putExtra("type_class", containerClass);
        intent.putExtra("fromFlag", fromFlag);
        mContext.startActivity(intent);
    }

    public void jumpToImageBrowser(List<ImageItem> images, int position) {
        ImageBrowser browser = new ImageBrowser(mContext, null);
        browser.setImageList(images, position);
        browser.show();
    }

    private void openFeed(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        // Example: a feed with type 2 opens the prediction detail screen; type 0, 1 or any other
        // value opens the plain feed detail screen.
        Intent intent = intent(feedItem.type == TYPE_PREDICTION ? PREDICTION_FEED_DETAIL : FEED_DETAIL);
        intent.putExtra("feed", feedItem);
        mContext.startActivity(intent);
    }

    private Intent intent(String className) {
        Intent intent = new Intent().setClassName(mContext, className);
        // Android refuses to start an activity from a non-Activity context unless this flag is
        // set.
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
