/*
 * Builds one TextView tab per title and colours the tab whose child index equals the pager's page,
 * keeping that in step through a page-change listener. The IndicatorListener is asked to set tab
 * clicks each time the tabs are rebuilt or a listener is set, and is told each page the pager
 * moves to. Tabs are matched to pages only by index, so titles must be given in page order.
 */
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/** Row of tab titles following a ViewPager; the selected tab is highlighted. */
public class MainIndicator extends LinearLayout {

    public interface IndicatorListener {
        /** Tabs were (re)built: set their click listeners. */
        void SetItemClick();

        /** The pager moved to this tab. */
        void SetItemSlideClick(int position);
    }

    /**
     * Text colours of unselected and selected tabs.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#E0573F");

    private IndicatorListener mListener;

    public MainIndicator(Context context) {
        this(context, null);
    }

    public MainIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Sizes the tabs so that this many fill the screen's width. */
    public void setVisibleTabCount(int count) {
        // Screen width divided by count, used as a minimum so long titles can still grow; 1080 px
        // with 4 tabs gives 270. A count of 0 or less counts as 1, and only tabs already built are
        // sized, so call this after setTabItemTitles.
        int width = getResources().getDisplayMetrics().widthPixels / Math.max(count, 1);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setMinWidth(width);
            }
        }
    }

    public void setTabItemTitles(String[] titles) {
        removeAllViews();
        // 12 dp of side padding in pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextColor(COLOR_NORMAL);
            // Every new tab starts in the normal colour; the highlight comes from setViewPager or
            // a later page change.
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (mListener != null) {
            mListener.SetItemClick();
        }
    }

    public void SetIndictorClick(IndicatorListener listener) {
        mListener = listener;
        // Called at once so a listener set after the tabs exist still wires their clicks.
        if (listener != null) {
            listener.SetItemClick();
        }
    }

    public void setViewPager(ViewPager viewPager, int position) {
        // Each call adds one more listener to the pager; none is removed here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (mListener != null) {
                    mListener.SetItemSlideClick(position);
                }
            }
        });
        // setCurrentItem does not report a page change when the pager is already on that page, so
        // the highlight is applied directly too.
        viewPager.setCurrentItem(position);
        highlight(position);
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }
}
