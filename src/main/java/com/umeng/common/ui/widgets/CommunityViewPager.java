/*
 * Adds nothing to ViewPager beyond its two standard constructors, so it can be inflated from XML
 * under its own class name.
 */
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The ViewPager of the main screen's tabs. */
public class CommunityViewPager extends ViewPager {

    public CommunityViewPager(Context context) {
        super(context);
    }

    public CommunityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
