package com.umeng.common.ui.mvpview;

/** The comment and like lists of a feed's detail screen. */
public interface MvpFeedDetailView {
    void showAllComment(boolean isAllComments);

    void showOwnerComment(boolean isOwnerComments);

    void fetchCommentsComplete();

    void fetchLikesComplete(String feedId);
}
