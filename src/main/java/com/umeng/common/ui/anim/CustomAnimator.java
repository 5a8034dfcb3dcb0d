package com.umeng.common.ui.anim;

import android.view.View;

/** Shows and hides a view with an animation starting from a given position. */
public abstract class CustomAnimator {

    protected int mStartPosition;

    public void setStartPosition(int position) {
        mStartPosition = position;
    }

    public abstract void startShowAnimation(View view);

    public abstract void startDismissAnimation(View view);
}
