/*
 * List adapter that binds consumption-record JSONObjects to ConsumptionViewHolder rows. The base
 * CommonAdapter asks createViewHolder for a holder and then calls setItemData with the row
 * position, which passes that holder the matching record from mDataSet. Call setUser before rows
 * are created, because each holder keeps the user it was given at creation.
 */
package com.galtarex.consumption;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.common.ui.adapters.CommonAdapter;

import org.json.JSONObject;

public class ConsumptionAdapter extends CommonAdapter<JSONObject, ConsumptionViewHolder> {
    private boolean showDistance = false;
    private boolean showMedals = true;

    CommUser user = null;

    // item action
    Listeners.OnItemViewClickListener<JSONObject> commentClickListener;

    /**
     * Redraws the whole list whatever status is reported.
     */
    private Listeners.OnResultListener resultListener = new Listeners.OnResultListener() {

        @Override
        public void onResult(int status) {
            notifyDataSetChanged();
        }
    };

    public ConsumptionAdapter(Context context) {
        super(context);
    }


    @Override
    protected ConsumptionViewHolder createViewHolder() {
        // Each holder captures the current user, so a later setUser does not reach holders that
        // already exist.
        return new ConsumptionViewHolder(user);
    }

    @Override
    protected void setItemData(int i, ConsumptionViewHolder viewHolder, View view) {
        // Position i indexes mDataSet directly, so the position and the data list must stay in
        // step.
        viewHolder.setData(mDataSet.get(i));
    }


    public void setUser(CommUser user) {
        this.user = user;
    }

    public void setCommentClickListener(
            Listeners.OnItemViewClickListener<JSONObject> commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setShowDistance() {
        showDistance = true;
    }

    public void setShowMedals(boolean isShow) {
        showMedals = isShow;
    }

}
