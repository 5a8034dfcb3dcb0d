package com.miroren.lottery.common.view.animation;

import android.view.animation.AlphaAnimation;

/** Keeps a view invisible for the given time, after which it shows as usual. */
public class DelayAnimation extends AlphaAnimation {
    public DelayAnimation(int durationMillis) {
        super(0f, 0f);
        setDuration(durationMillis);
    }
}
