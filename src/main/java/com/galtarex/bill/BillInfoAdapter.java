/*
 * Feeds bill JSON objects into a list through BillInfoViewHolder. Each row's holder is created
 * with the user held at that moment, and each position's JSON object is handed to that holder to
 * bind.
 */
package com.galtarex.bill;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.common.ui.adapters.CommonAdapter;

import org.json.JSONObject;

/**
 * 账单列表的适配器
 */
public class BillInfoAdapter extends CommonAdapter<JSONObject, BillInfoViewHolder> {
    private boolean showDistance = false;
    private boolean showMedals = true;
    Listeners.OnItemViewClickListener<JSONObject> commentClickListener;
    CommUser user = null;

    private Listeners.OnResultListener resultListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(int type) {
            notifyDataSetChanged();
        }
    };


    public BillInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected BillInfoViewHolder createViewHolder() {
        // The holder keeps the user it was built with, so setUser must run before the list creates
        // its rows; holders already built keep the earlier user.
        return new BillInfoViewHolder(user);
    }

    @Override
    protected void setItemData(int position, BillInfoViewHolder viewHolder, View convertView) {
        viewHolder.setBillData(mDataSet.get(position));
    }

    /**
     * Read only when a holder is created; that holder later passes it to the bill detail screen
     * when its row is tapped.
     */
    public void setUser(CommUser user) {
        this.user = user;
    }

    public void setCommentClickListener(Listeners.OnItemViewClickListener<JSONObject> commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setShowDistance() {
        this.showDistance = true;
    }

    public void setShowMedals(boolean show) {
        this.showMedals = show;
    }
}
