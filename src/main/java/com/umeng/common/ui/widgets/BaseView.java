/*
 * Builds in code a full-size centred text for the empty state and a centred progress bar, both
 * starting GONE. The show methods make the frame itself visible as well as their part; the hide
 * methods hide only their part and leave the frame as it is.
 */
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay of a list screen: an "empty" text and a loading indicator, both hidden until asked for.
 */
public class BaseView extends FrameLayout {

    private final TextView mEmptyView;
    /**
     * Starts as the built-in progress bar and can be swapped for a view elsewhere in the screen by
     * setLoadingView.
     */
    private View mLoadingView;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyView = new TextView(context);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ProgressBar progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoadingView = progress;
    }

    public void setEmptyViewText(String text) {
        mEmptyView.setText(text);
    }

    /** Uses the given view (elsewhere in the screen) as loading indicator. */
    public void setLoadingView(View loadingView) {
        if (loadingView != null) {
            // The view being replaced is hidden first, since later hide calls no longer reach it;
            // a null argument keeps the current view.
            mLoadingView.setVisibility(GONE);
            mLoadingView = loadingView;
        }
    }

    public void showEmptyView() {
        // The frame may have been hidden by its screen, so it is shown too; otherwise the empty
        // text would stay invisible.
        setVisibility(VISIBLE);
        mEmptyView.setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(GONE);
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        // Hides only the indicator; the frame and the empty text keep their state.
        mLoadingView.setVisibility(GONE);
    }
}
