/*
 * Reports reaching the top or the bottom by checking each vertical scroll change against offset
 * zero and against the first child's measured height.
 */
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView telling when it has been scrolled to its top or to its end. */
public class CustomScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollToEnd();
    }

    private OnScrollChangeListener mListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Changes where t equals oldt are horizontal only and are ignored, so each notification
        // follows a vertical move.
        if (mListener == null || t == oldt) {
            return;
        }
        // Bottom is reached when the visible bottom meets the child's height: a 800 px high view
        // over a 2000 px child fires at t 1200. Either callback fires on every move that lands on
        // or past its edge, not once per arrival.
        if (t == 0) {
            mListener.onScrollToStart();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            mListener.onScrollToEnd();
        }
    }
}
