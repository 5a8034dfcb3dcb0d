/*
 * Binds each raw JSON record in the adapter's data set to a list row. On every bind the record is
 * parsed into a FeedItem and handed to a PopularityFeedViewHolder, together with the display
 * flags, the click listener and a shared update listener. Any update the holder reports redraws
 * the whole list. The holder is given an Activity for sharing only when the adapter's context is
 * one; otherwise an error is logged.
 */
package com.galtarex.list;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.common.ui.adapters.CommonAdapter;

import org.json.JSONObject;

public class FeedAdapter extends CommonAdapter<JSONObject, PopularityFeedViewHolder> {

    /**
     * This flag can only be switched on. Once set, every row bound afterwards calls
     * setShowDistance, and the holder is never told to turn distance off.
     */
    private boolean showDistance = false;
    private boolean showMedals = true;
    Listeners.OnItemViewClickListener<FeedItem> commentClickListener;

    public FeedAdapter(Context context) {
        super(context);
    }

    @Override
    protected PopularityFeedViewHolder createViewHolder() {
        return new PopularityFeedViewHolder();
    }


    @Override
    protected void setItemData(int position, PopularityFeedViewHolder vh, View convertView) {
        // The JSON at this position is parsed again on every bind; no FeedItem is kept per
        // position.
        FeedItem feedItem = FeedItemResponse.FeedItemParser.parseFeedItem(mDataSet.get(position));
        if (showDistance) {
            vh.setShowDistance();
        }
        // Unlike distance, the medal flag is passed on every bind, whether true or false. A holder
        // bound again therefore reflects the adapter's current setting.
        if (showMedals) {
            vh.setIsShowMedals(true);
        } else {
            vh.setIsShowMedals(false);
        }


        vh.setFeedItem(feedItem);
        // The position is passed with the listener so that a click can be tied to its row.
        vh.setOnItemViewClickListener(position, commentClickListener);
        vh.setOnUpdateListener(resultListener);
        if (mContext instanceof Activity) {
            vh.setShareActivity((Activity)mContext);
        } else {
            Log.e("", "### FeedAdapter中的Context不是Activity类型,无法分享");
        }

    }

    public void setCommentClickListener(Listeners.OnItemViewClickListener<FeedItem> commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * One listener instance is shared by all rows. Any result code, whatever its value, triggers a
     * full notifyDataSetChanged.
     */
    private Listeners.OnResultListener  resultListener = new Listeners.OnResultListener() {

        @Override
        public void onResult(int msgCode) {
            FeedAdapter.this.notifyDataSetChanged();
        }
    };

    public void setShowDistance() {
        this.showDistance = true;
    }

    public void setShowMedals(boolean isShow) {
        this.showMedals = isShow;
    }
}
