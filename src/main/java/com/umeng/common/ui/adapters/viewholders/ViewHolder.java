package com.umeng.common.ui.adapters.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.common.ui.util.ViewFinder;

/** The views of one list row: inflated from {@link #getItemLayout()}, then set up by initWidgets. */
public abstract class ViewHolder {

    public View itemView;
    protected Context mContext;
    protected ViewFinder mViewFinder;

    protected abstract int getItemLayout();

    protected void initWidgets() {
    }

    /** Inflates the row and sets up its widgets; the adapter calls this once per row view. */
    public View inflate(Context context, ViewGroup parent) {
        mContext = context;
        itemView = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        mViewFinder = new ViewFinder(itemView);
        initWidgets();
        return itemView;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
