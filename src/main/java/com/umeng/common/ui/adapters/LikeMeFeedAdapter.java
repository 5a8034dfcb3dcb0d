/*
 * Reuses the received-comment rows for likes, replacing only the row text with a fixed
 * liked-your-feed resource string.
 */
package com.umeng.common.ui.adapters;

import android.content.Context;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.utils.ResFinder;

/** Rows of the likes the user's feeds received. */
public class LikeMeFeedAdapter extends ReceivedCommentAdapter {

    public LikeMeFeedAdapter(Context context) {
        super(context);
    }

    @Override
    protected String rowText(FeedItem item) {
        return ResFinder.getString("umeng_comm_like_your_feed");
    }
}
