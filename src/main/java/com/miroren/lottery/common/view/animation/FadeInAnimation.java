/*
 * Fades a view from transparent to fully opaque over the given time, then holds it opaque.
 */
package com.miroren.lottery.common.view.animation;

import android.view.animation.AlphaAnimation;

public class FadeInAnimation extends AlphaAnimation {
    public FadeInAnimation(int durationMillis) {
        super(0f, 1f);
        setDuration(durationMillis);
        setFillAfter(true);
    }
}
