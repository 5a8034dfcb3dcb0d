/*
 * Adds one TextView footer to the ListView found in the layout and reuses it for two messages: the
 * load-more text while loading and the login tip on request. Each of those calls sets both the
 * text and the visibility, so the last call decides what the footer shows.
 */
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.comm.core.utils.ResFinder;

/** {@link RefreshLayout} around a ListView, with a footer telling that more is loading. */
public class RefreshLvLayout extends RefreshLayout<ListView> {

    private TextView mFooterView;

    public RefreshLvLayout(Context context) {
        super(context);
    }

    public RefreshLvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListView list = getListView();
        // The footer is added before the adapter is set, the order ListView needs for footers on
        // older platform releases.
        if (mFooterView == null) {
            setDefaultFooterView();
        }
        list.setAdapter(adapter);
    }

    /** Adds the footer showing the loading and login-tip states. */
    public void setDefaultFooterView() {
        ListView list = getListView();
        // Returns unchanged when a footer exists or no ListView was found; in the second case
        // later loading and login-tip calls change nothing on screen.
        if (mFooterView != null || list == null) {
            return;
        }
        mFooterView = new TextView(getContext());
        mFooterView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(pad, pad, pad, pad);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mFooterView.setVisibility(View.GONE);
        // Added with no data and not selectable: the adapter count grows by one but taps on the
        // footer are ignored.
        list.addFooterView(mFooterView, null, false);
    }

    @Override
    protected void onLoadingChanged(boolean loading) {
        if (mFooterView != null) {
            // Shares the footer with the login tip, so a load ending hides a tip shown before it.
            mFooterView.setText(ResFinder.getString("umeng_comm_load_more"));
            mFooterView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the footer asking the user to log in. */
    public void disposeLoginTipsView(boolean show) {
        if (mFooterView != null) {
            mFooterView.setText(ResFinder.getString("umeng_comm_login_tips"));
            mFooterView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
