/*
 * Builds view animations for a container of image buttons. The rotate and scale helpers pivot on
 * the view's centre and keep their end state. slideInButtons and slideOutButtons move every child
 * between its laid-out position and a point derived from its margins plus two static pixel
 * offsets, staggered by up to about 100 ms. initOffsets replaces the default offsets with
 * density-scaled ones, so call it before sliding if the offsets should match the screen. Slide-in
 * makes each button visible and clickable at once, while slide-out hides and disables it only when
 * its own animation ends.
 */
package com.miroren.bigchar2.ui.numbers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

public class NumberAnimations {
    /**
     * Pixel defaults used by both slide methods until initOffsets overwrites them.
     */
    private static int horizontalOffset = 16;
    private static int verticalOffset = -13;

    public static Animation createRotateAnimation(float from, float to, int durationMillis) {
        Animation rotate = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        return rotate;
    }

    public static Animation createScaleAnimation(float fromx, float tox, float fromy, float toy, int durationMillis) {
        Animation scale = new ScaleAnimation(fromx, tox, fromy, toy,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(durationMillis);
        scale.setFillAfter(true);
        return scale;
    }

    public static void initOffsets(Context context) {
        // The cast truncates before the sign is applied: at density 3.0, 10.667 * 3 = 32.001 gives
        // 32, and 8.667 * 3 = 26.001 gives -26.
        horizontalOffset = (int) (context.getResources().getDisplayMetrics().density * 10.667);
        verticalOffset = -(int) (context.getResources().getDisplayMetrics().density * 8.667);
    }

    public static void slideInButtons(ViewGroup container, int durationMillis) {
        for (int i = 0; i < container.getChildCount(); ++i) {
            // Every child must be an ImageButton whose layout params are MarginLayoutParams, or
            // these casts throw ClassCastException.
            final ImageButton button = (ImageButton) container.getChildAt(i);
            button.setVisibility(View.VISIBLE);
            button.setFocusable(true);
            button.setClickable(true);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            // The animation starts at an absolute pixel offset from the button's laid-out position
            // and ends there. For example, rightMargin 40 with horizontalOffset 32 starts 8 px to
            // the right.
            Animation slideIn = new TranslateAnimation(
                    Animation.ABSOLUTE, params.rightMargin - horizontalOffset,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.ABSOLUTE, verticalOffset + params.bottomMargin,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            slideIn.setFillAfter(true);
            slideIn.setDuration(durationMillis);
            int total = container.getChildCount();
            // Spreads start times over roughly 100 ms: with 5 children the offsets are 0, 25, 50,
            // 75 and 100 ms. With a single child, max(1, 0) avoids division by zero and the offset
            // is 0.
            slideIn.setStartOffset(i * 100 / Math.max(1, total - 1));
            slideIn.setInterpolator(new OvershootInterpolator(2.0f));
            button.startAnimation(slideIn);
        }
    }

    public static void slideOutButtons(ViewGroup container, int durationMillis) {
        for (int i = 0; i < container.getChildCount(); ++i) {
            final ImageButton button = (ImageButton) container.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            // Same target point as slide-in, but travelled from the current position outward, so
            // the two animations mirror each other.
            Animation slideOut = new TranslateAnimation(
                    0.0f, params.rightMargin - horizontalOffset,
                    0.0f, verticalOffset + params.bottomMargin);
            slideOut.setFillAfter(true);
            slideOut.setDuration(durationMillis);
            int total = container.getChildCount();
            // Reverses the stagger so the last child leaves first: with 5 children the offsets are
            // 125, 100, 75, 50 and 25 ms.
            slideOut.setStartOffset((total - i) * 100 / Math.max(1, total - 1));
            slideOut.setInterpolator(new AnticipateInterpolator(2.0f));
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding waits for the animation end; until then fillAfter keeps the button
                    // drawn at the moved-out point.
                    button.setVisibility(View.GONE);
                    button.setFocusable(false);
                    button.setClickable(false);
                }

            });
            button.startAnimation(slideOut);
        }
    }
}
