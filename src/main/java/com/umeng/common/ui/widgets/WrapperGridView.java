package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView inside a scrolling list: with {@link #hasScrollBar} it takes the height of all its
 * rows instead of scrolling itself.
 */
public class WrapperGridView extends GridView {

    public boolean hasScrollBar = false;

    public WrapperGridView(Context context) {
        super(context);
    }

    public WrapperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateColumns(int columns) {
        setNumColumns(columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hasScrollBar) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
