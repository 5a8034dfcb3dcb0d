/*
 * Fans a wrapper's composer buttons in or out. Each button gets a ViewAnimation from its corner
 * offset, and every later child index adds 30 ms to the duration. The wrapper is made visible
 * first so the outgoing motion can be seen. Children that are not InOutImageButton are left
 * untouched.
 */
package com.miroren.lottery.common.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.miroren.lottery.common.view.InOutImageButton;

/** Fans the composer buttons of a wrapper in (shown) or out (hidden). */
public class AnimationHelper {

    private static final long DURATION = 300;

    public static void animate(ViewGroup wrapper, ViewAnimation.Direction direction) {
        final boolean in = direction == ViewAnimation.Direction.IN;
        wrapper.setVisibility(View.VISIBLE);
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            final View child = wrapper.getChildAt(i);
            if (!(child instanceof InOutImageButton)) {
                continue;
            }
            float[] offset = ViewAnimation.cornerOffset(child, wrapper);
            // Index 2 runs for 300 + 60 = 360 ms. The index counts all children, skipped ones
            // included.
            Animation animation = new ViewAnimation(direction, DURATION + i * 30L, offset[0], offset[1]);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // Once an outgoing animation ends, the button turns INVISIBLE, which still
                    // keeps its layout space; incoming buttons stay visible.
                    child.setVisibility(in ? View.VISIBLE : View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            // The button must be visible for the outgoing animation to play. Clickability is set
            // at the start, so buttons fanning out stop taking taps immediately.
            child.setVisibility(View.VISIBLE);
            child.setClickable(in);
            child.startAnimation(animation);
        }
    }
}
