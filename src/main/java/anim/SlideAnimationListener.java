package anim;

import android.view.View;

/**
 * Basal event listener on Slide Animation.
 */
public interface SlideAnimationListener {
    /**
     * Implementations may dereference the view, so pass a non-null one.
     */
    void onSlideOutStart(final View currentView);

    void onSlideOutEnd(final View currentView);

    void onSlideCancel(final View currentView);

    void onSlideInStart(final View currentView);
}
