/*
 * Declares the four callbacks a slider invokes around a slide change: two before the current and
 * next slides move, and two after one leaves or appears.
 */
package anim;

import android.view.View;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;

/**
 * Basal event listener on Slide Animation.
 */
public interface SlideAnimationListener extends BaseAnimationInterface {
    void onPrepareCurrentItemLeaveScreen(final View currentView);

    void onPrepareNextItemShowInScreen(final View currentView);

    void onCurrentItemDisappear(final View currentView);

    void onNextItemAppear(final View currentView);
}
