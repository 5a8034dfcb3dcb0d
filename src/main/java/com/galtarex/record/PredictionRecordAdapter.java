/*
 * Binds a list of JSON prediction records to list rows, with one PredictionRecordViewHolder per
 * row. Each row gets the record at its index through setData, which draws the row at once. The
 * user record detail fragment builds this adapter, and its presenter adds records to the adapter's
 * data source and edits them there.
 */
package com.galtarex.record;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.common.ui.adapters.CommonAdapter;

import org.json.JSONObject;

/**
 * 预测记录列表的Adapter
 * 
 */
public class PredictionRecordAdapter extends
        CommonAdapter<JSONObject, PredictionRecordViewHolder> {

    Listeners.OnItemViewClickListener<JSONObject> commentClickListener;// 评论列表点击监听

    private boolean showDistance = false;
    private boolean showMedals = true;

    private Listeners.OnResultListener resultListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(int result) {
            // The result code is not read; any callback redraws all rows.
            PredictionRecordAdapter.this.notifyDataSetChanged();
        }
    };

    public PredictionRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected PredictionRecordViewHolder createViewHolder() {
        return new PredictionRecordViewHolder();
    }

    @Override
    protected void setItemData(int position, PredictionRecordViewHolder holder,
            View parent) {
        // Rows are reused, so each call replaces the holder's record and redraws its views from
        // the new one.
        holder.setData(mDataSet.get(position));
    }

    /**
     * 设置评论点击监听
     */
    public void setCommentClickListener(
            Listeners.OnItemViewClickListener<JSONObject> listener) {
        commentClickListener = listener;
    }

    public void setShowDistance() {
        this.showDistance = true;
    }

    public void setShowMedals(boolean show) {
        this.showMedals = show;
    }
}
