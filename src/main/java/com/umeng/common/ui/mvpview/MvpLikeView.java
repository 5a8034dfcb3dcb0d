package com.umeng.common.ui.mvpview;

import com.umeng.comm.core.beans.Like;

import java.util.List;

/** A feed's like button and likers. */
public interface MvpLikeView {
    void like(String feedId, boolean isLiked);

    void updateLikeView(String feedId);

    void loadMoreLike(List<Like> likes);
}
