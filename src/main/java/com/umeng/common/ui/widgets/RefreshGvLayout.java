/*
 * Binds the adapter straight to the grid found in the layout, with no footer and no loading
 * display.
 */
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/** {@link RefreshLayout} around a GridView. */
public class RefreshGvLayout extends RefreshLayout<GridView> {

    public RefreshGvLayout(Context context) {
        super(context);
    }

    public RefreshGvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getListView returns null when the layout holds no AbsListView, and this call then
        // throws.
        getListView().setAdapter(adapter);
    }
}
