/*
 * Fills an action list for one feed each time show runs. The rows are a favourite toggle whose
 * label follows the feed's isCollected flag, a report row that sends the SDK spam request, and a
 * delete row added only when the feed's creator is the current user. Favourite and delete go
 * through the presenter that attachView creates, so attachView must run before those rows are
 * tapped. setFeedId and setFeedItem keep the dialog and the presenter in step, whichever is called
 * first.
 */
package com.umeng.common.ui.dialogs;

import android.content.Context;
import android.widget.TextView;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.common.ui.mvpview.MvpFeedDetailActivityView;
import com.umeng.common.ui.presenter.impl.PredictionFeedDetailActivityPresenter;

/**
 * Actions on one feed: add to or remove from favourites, report it, and delete it when it is the
 * user's own. Results go to the view given to {@link #attachView}.
 */
public class FeedActionDialog extends ActionListDialog {

    protected FeedItem mFeedItem;
    protected String mFeedId;
    private PredictionFeedDetailActivityPresenter mPresenter;
    private TextView mFavoriteButton;

    public FeedActionDialog(Context context) {
        super(context);
    }

    public void setFeedId(String feedId) {
        mFeedId = feedId;
        if (mPresenter != null) {
            mPresenter.setFeedId(feedId);
        }
    }

    public void setFeedItem(FeedItem feedItem) {
        mFeedItem = feedItem;
        // The id comes from the item, so the report row, which sends mFeedId, targets the same
        // feed; feedItem must not be null.
        mFeedId = feedItem.id;
        if (mPresenter != null) {
            mPresenter.setFeedItem(feedItem);
        }
    }

    public void attachView(MvpFeedDetailActivityView view) {
        mPresenter = new PredictionFeedDetailActivityPresenter(view);
        mPresenter.attach(getContext());
        // Hands over whatever was set before the presenter existed; an item takes precedence over
        // a bare id.
        if (mFeedItem != null) {
            mPresenter.setFeedItem(mFeedItem);
        } else {
            mPresenter.setFeedId(mFeedId);
        }
    }

    @Override
    public void show() {
        // Rows are rebuilt on every show, so the favourite label and the presence of the delete
        // row match the feed's state at that moment.
        clearActions();
        mFavoriteButton = addAction("", new Runnable() {
            @Override
            public void run() {
                // Without a feed item, the feed counts as not collected and a tap adds it to
                // favourites.
                if (mFeedItem != null && mFeedItem.isCollected) {
                    mPresenter.cancelFavoritesFeed();
                } else {
                    mPresenter.favoritesFeed();
                }
            }
        });
        updateFavoriteBtnState();
        addAction(ResFinder.getString("umeng_comm_report"), new Runnable() {
            @Override
            public void run() {
                CommunityFactory.getCommSDK(getContext()).spammerFeed(mFeedId,
                        new Listeners.SimpleFetchListener<SimpleResponse>() {
                            @Override
                            public void onComplete(SimpleResponse response) {
                                // The success toast shows only when handleResponseComm returns
                                // false.
                                if (!NetworkUtils.handleResponseComm(response)) {
                                    ToastMsg.showShortMsgByResName("umeng_comm_report_success");
                                }
                            }
                        });
            }
        });
        if (mFeedItem != null && CommonUtils.isMyself(mFeedItem.creator)) {
            addAction(ResFinder.getString("umeng_comm_delete"), new Runnable() {
                @Override
                public void run() {
                    mPresenter.deleteFeed();
                }
            });
        }
        super.show();
    }

    public void updateFavoriteBtnState() {
        // Does nothing before show has created the row. Otherwise it picks
        // umeng_comm_cancel_favorites when isCollected is true, and umeng_comm_favorites when it
        // is false or there is no item.
        if (mFavoriteButton != null) {
            boolean collected = mFeedItem != null && mFeedItem.isCollected;
            mFavoriteButton.setText(ResFinder.getString(collected ? "umeng_comm_cancel_favorites" : "umeng_comm_favorites"));
        }
    }
}
