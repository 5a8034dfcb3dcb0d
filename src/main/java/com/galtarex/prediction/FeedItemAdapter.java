/*
 * Binds FeedItem rows for a list through PredictionFeedViewHolder. On each bind the adapter pushes
 * its display flags (share, distance, medals), the item, a comment click listener and a result
 * listener into the holder. The result listener calls notifyDataSetChanged, so any feed operation
 * a holder reports causes the whole list to rebind.
 */
package com.galtarex.prediction;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.collection.ArrayMap;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.common.ui.adapters.CommonAdapter;

public class FeedItemAdapter extends CommonAdapter<FeedItem, PredictionFeedViewHolder> {
    private boolean showDistance = false;
    private boolean showMedals = true;
    private boolean shareEnabled = false;
    /**
     * A new map replaces this one on every createViewHolder call, so the field points only at the
     * map given to the most recently created holder.
     */
    private ArrayMap<String, FeedItem> feedItems;
    Listeners.OnItemViewClickListener<FeedItem> commentClickListener;
    public FeedItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected PredictionFeedViewHolder createViewHolder() {
        feedItems = new ArrayMap<String, FeedItem>();
        return new PredictionFeedViewHolder(feedItems);
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    /**
     * 给ViewHolder中设置数据和设置UI显示效果
     */
    @Override
    protected void setItemData(int pos, final PredictionFeedViewHolder viewHolder, View convertView) {
        // The share flag is passed to the holder as its type filter switch, and it is applied
        // again on every bind.
        viewHolder.setTypeFilterEnabled(shareEnabled);
        FeedItem feed = getItem(pos);
        // showDistance can only be turned on by this adapter. While it is false, the holder is not
        // called at all for distance.
        if (showDistance) {
            viewHolder.setShowDistance();
        }
        if (showMedals) {
            viewHolder.setIsShowMedals(true);
        } else {
            viewHolder.setIsShowMedals(false);
        }
        viewHolder.setFeedItem(feed);
        // 设置FeedViewHolder的评论点击回调
        viewHolder.setOnItemViewClickListener(pos, commentClickListener);
        // 设置Feed操作结果的回调
        viewHolder.setOnUpdateListener(resultListener);
        // Sharing needs an Activity. With any other Context the holder gets no share activity, and
        // only a log line is written.
        if (mContext instanceof Activity) {
            viewHolder.setShareActivity((Activity) mContext);
        } else {
            Log.e("", "### FeedAdapter中的Context不是Activity类型,无法分享");
        }
    }

    public void setCommentClickListener(Listeners.OnItemViewClickListener<FeedItem> commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setShowDistance() {
        this.showDistance = true;
    }

    public void setShowMedals(boolean showMedals) {
        this.showMedals = showMedals;
    }

    /**
     * One instance is shared by every holder. Any reported status, success or failure, refreshes
     * the list.
     */
    private Listeners.OnResultListener resultListener = new Listeners.OnResultListener() {

        @Override
        public void onResult(int status) {
            notifyDataSetChanged();
        }
    };
}
