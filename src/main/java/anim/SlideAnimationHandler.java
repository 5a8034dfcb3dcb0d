/*
 * Hides a slide's description overlay while slides get ready to move, then shows it again on the
 * incoming slide by sliding it up from below into its resting place. The slider calls the four
 * hooks. Only the appearing hook animates, and each hook skips views that have no description
 * layout.
 */
package anim;

import android.view.View;

import com.daimajia.slider.library.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SlideAnimationHandler implements SlideAnimationListener{
    @Override
    public void onPrepareCurrentItemLeaveScreen(final View currentView) {
        // The description layout is hidden at both slide-out start and end. Views without it are skipped.
        if (currentView.findViewById(R.id.description_layout) != null) {
            currentView.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPrepareNextItemShowInScreen(View currentView) {
        if (currentView.findViewById(R.id.description_layout) != null) {
            currentView.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCurrentItemDisappear(View previousView) {

    }

    @Override
    public void onNextItemAppear(View nextView) {
        final View description = nextView.findViewById(R.id.description_layout);
        if (description != null) {
            // The resting y is read before any animation starts, so it can serve as the end value.
            final float originY = ViewHelper.getY(description);
            nextView.findViewById(R.id.description_layout).setVisibility(View.VISIBLE);
            // Worked example: with the overlay resting at y = 300 and a height of 80, y runs from
            // 380 back to 300 over 500 ms, so the overlay rises from just below its own position.
            ObjectAnimator.ofFloat(description, "y", description.getHeight() + originY, originY).setDuration(500).start();
        }
    }
}
