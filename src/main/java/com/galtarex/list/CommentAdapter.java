/*
 * Adapts a list of JSONObject items to rows for the inherited CommonAdapter. The base adapter gets
 * a new PredictionMiracleInfoHolder from createViewHolder for each row, then calls setItemData to
 * fill it with the item at that position.
 */
package com.galtarex.list;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.common.ui.adapters.CommonAdapter;

import org.json.JSONObject;

/**
 * Each row's view holder is a PredictionMiracleInfoHolder, and each row's data is one JSONObject.
 */
public class CommentAdapter extends CommonAdapter<JSONObject, PredictionMiracleInfoHolder> {

    private boolean showDistance = false;
    private boolean showMedals = true;
    Listeners.OnItemViewClickListener<JSONObject> commentClickListener;

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected PredictionMiracleInfoHolder createViewHolder() {
        return new PredictionMiracleInfoHolder();
    }

    @Override
    protected void setItemData(int position, PredictionMiracleInfoHolder itemViewHolder, View contentView) {
        // Reads the item by position from the inherited mDataSet list, so position must be within
        // that list's range.
        JSONObject json = mDataSet.get(position);
        itemViewHolder.setPredictionData(json);
    }

    public void setCommentClickListener(Listeners.OnItemViewClickListener<JSONObject> commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * 设置显示距离
     */
    public void setShowDistance() {
        showDistance = true;
    }

    /**
     * 设置是否显示勋章
     *
     * @param isShow 是否显示
     */
    public void setShowMedals(boolean isShow) {
        this.showMedals = isShow;
    }

    /**
     * Redraws every row on any result, whatever the status value.
     */
    private Listeners.OnResultListener resultListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(int status) {
            notifyDataSetChanged();
        }
    };
}
