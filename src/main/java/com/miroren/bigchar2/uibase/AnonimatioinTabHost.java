/*
 * A TabHost that slides tab contents on each tab change. The outgoing view plays an out animation,
 * the tab switches, and the new view plays the matching in animation. The direction comes from
 * comparing the new index with the old one. The four Animation fields start null, so
 * loadAnimations() must run before animated switches. Otherwise the animation calls throw and are
 * swallowed in setCurrentTab, and a throw before the switch leaves the tab unchanged.
 */
package com.miroren.bigchar2.uibase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.miroren.bigchar2.ui.R;

public class AnonimatioinTabHost extends TabHost {

    private Animation leftInAnimation;
    private Animation rightInAnimation;
    private Animation leftOutAnimation;
    private Animation rightOutAnimation;
    /**
     * When false, setCurrentTab switches tabs without starting any animation.
     */
    private boolean animationEnabled = true;

    public AnonimatioinTabHost(Context context) {
        super(context);
    }

    public AnonimatioinTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the four slide animations using this view's context. Call this after construction and
     * before the first animated switch.
     */
    public void loadAnimations() {
        leftInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_out);
        rightInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
    }

    @Override
    public void setCurrentTab(int index) {
        int oldIndex = getCurrentTab();

        // Reselecting the current tab does nothing, so the animation is not replayed.
        if (index == oldIndex)
            return;

        // Negative indexes are ignored without switching.
        if (index < 0)
            return;

        try {
            // start animation
            if (getCurrentView() != null && animationEnabled) {
                // Example: moving from tab 1 to tab 3, the old view plays left_out and the new
                // view plays left_in. Moving from 3 to 1, they play right_out and right_in.
                if (index > oldIndex) {
                    getCurrentView().startAnimation(leftOutAnimation);
                } else if (index < oldIndex) {
                    getCurrentView().startAnimation(rightOutAnimation);
                }
            }

            /* Switch the tab */
            super.setCurrentTab(index);

            // on new Tab
            if (animationEnabled) {
                // After the switch, getCurrentView() returns the newly selected tab's view, so the
                // in animation applies to it.
                if (index > oldIndex) {
                    getCurrentView().startAnimation(leftInAnimation);
                } else if (index < oldIndex) {
                    getCurrentView().startAnimation(rightInAnimation);
                }
            }
        } catch (Exception e) {
            // The exception is discarded. Whether the tab switched depends on whether the throw
            // came before or after super.setCurrentTab.
            e.getMessage();
        }
    }

}
