/*
 * Fades a view from opaque to transparent over the given time; fill-after keeps it transparent
 * once done.
 */
package com.miroren.lottery.common.view.animation;

import android.view.animation.AlphaAnimation;

public class FadeOutAnimation extends AlphaAnimation {
    public FadeOutAnimation(int durationMillis) {
        super(1f, 0f);
        setDuration(durationMillis);
        setFillAfter(true);
    }
}
