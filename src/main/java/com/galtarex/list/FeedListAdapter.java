/*
 * Adapts a list of JSONObject records to list rows: the base CommonAdapter gets a
 * PredictionUserInfoHolder for each row from createViewHolder, and setItemData hands that holder
 * the record at the row's position.
 */
package com.galtarex.list;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.common.ui.adapters.CommonAdapter;

import org.json.JSONObject;

public class FeedListAdapter  extends CommonAdapter<JSONObject, PredictionUserInfoHolder> {

    Listeners.OnItemViewClickListener<JSONObject> commentClickListener;

    private boolean showDistance = false;
    private boolean showMedals = true;

    public FeedListAdapter(Context context) {
        super(context);
    }

    @Override
    protected PredictionUserInfoHolder createViewHolder() {
        return new PredictionUserInfoHolder();
    }


    private Listeners.OnResultListener resultListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(int status) {
            notifyDataSetChanged();
        }
    };

    @Override
    protected void setItemData(int position, PredictionUserInfoHolder holder, View convertView) {
        // mDataSet is the backing list inherited from CommonAdapter; the record at this position
        // is passed to the holder as it stands.
        holder.setPredictionData( mDataSet.get(position));
    }

    public void setCommentClickListener(Listeners.OnItemViewClickListener<JSONObject> commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setShowDistance() {
        this.showDistance = true;
    }

    public void setShowMedals(boolean showMedals) {
        this.showMedals = showMedals;
    }
}
