package com.miroren.lottery.common.view.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Moves one composer button out of (IN) or back into (OUT) the corner it fans from,
 * fading it at the same time.
 */
public class ViewAnimation extends AnimationSet {

    public enum Direction {
        IN, OUT
    }

    public ViewAnimation(Direction direction, long duration, float fromX, float fromY) {
        super(true);
        if (direction == Direction.IN) {
            addAnimation(new TranslateAnimation(fromX, 0, fromY, 0));
            addAnimation(new AlphaAnimation(0f, 1f));
        } else {
            addAnimation(new TranslateAnimation(0, fromX, 0, fromY));
            addAnimation(new AlphaAnimation(1f, 0f));
        }
        setDuration(duration);
    }

    /** The offset from a child to the wrapper's bottom left corner. */
    static float[] cornerOffset(View child, View wrapper) {
        return new float[]{-child.getLeft(), wrapper.getHeight() - child.getBottom()};
    }
}
