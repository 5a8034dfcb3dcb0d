/*
 * Acts as a CoordinatorLayout behaviour that hides a floating action button while content scrolls
 * one way and shows it again when scrolling reverses. Each change is also posted on the RxBus
 * under MENU_SHOW_HIDE, false on hide and true on show, so other views can follow the button.
 */
package com.miroren.bigchar2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miroren.bigchar2.ui.widget.baserx.RxBus;
import com.miroren.bigchar2.ui.widget.baserx.RxManager;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    RxManager rxBus;

    /**
     * CoordinatorLayout uses a constructor taking Context and AttributeSet when a behaviour is
     * named in layout XML.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
            super();
            if (rxBus == null) {
                rxBus = new RxManager();
            }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting every vertical nested scroll is what makes onNestedScroll get called when a
        // list scrolls.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL|| super.onStartNestedScroll(coordinatorLayout,child,directTargetChild,target,nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed hides a visible button and a negative one shows a hidden one; zero
        // changes nothing.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // Keep the view INVISIBLE rather than GONE so nested scroll events still reach it.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
            RxBus.getInstance().post("MENU_SHOW_HIDE", false);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            RxBus.getInstance().post("MENU_SHOW_HIDE", true);
            child.show();
        }
    }
}
