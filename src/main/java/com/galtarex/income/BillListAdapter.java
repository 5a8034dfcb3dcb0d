/*
 * Adapts a list of purchase-record JSON objects to BillItemViewHolder rows. createViewHolder hands
 * each new holder the current user, and setItemData gives the holder the record at its position,
 * which rebinds all its views. The fragment calls setCurrentUser before attaching the adapter.
 */
package com.galtarex.income;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.common.ui.adapters.CommonAdapter;

import org.json.JSONObject;

public class BillListAdapter extends CommonAdapter<JSONObject, BillItemViewHolder> {
    Listeners.OnItemViewClickListener<JSONObject> commentClickListener;
    private boolean showDistance = false;
    private boolean showMedals = true;
    CommUser currentUser = null;

    /**
     * Redraws the list on any result, whatever errCode is.
     */
    private Listeners.OnResultListener resultListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(int errCode) {
            notifyDataSetChanged();
        }
    };

    public BillListAdapter(Context context) {
        super(context);

    }

    @Override
    protected void setItemData(int position, BillItemViewHolder viewHolder, View convertView) {
        // Each call passes the position's record to setData, which clears the holder's views and
        // fills them again.
        viewHolder.setData(mDataSet.get(position));
    }

    @Override
    protected BillItemViewHolder createViewHolder() {
        // Holders capture currentUser when created, so a later setCurrentUser reaches only holders
        // made afterwards.
        return new BillItemViewHolder(currentUser);
    }

public void setCurrentUser(CommUser currentUser) {
    this.currentUser = currentUser;
}

    public void setCommentClickListener(Listeners.OnItemViewClickListener<JSONObject> listener) {
        this.commentClickListener = listener;
    }

    public void setShowDistance() {
        showDistance = true;
    }

    public void setShowMedals(boolean showMedals) {
        this.showMedals = showMedals;
    }
}
