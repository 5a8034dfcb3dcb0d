/*
 * Slides a view up by the start position and back to rest, each over 300 ms, with a shown flag
 * that turns a repeated show or dismiss into a no-op.
 */
package com.umeng.common.ui.anim;

import android.view.View;

/** Slides a user page's header up out of sight and back down. */
public class UserInfoAnimator extends CustomAnimator {

    private static final long DURATION = 300;
    /**
     * Starts true, so show does nothing until a dismiss has run.
     */
    private boolean mShown = true;

    @Override
    public void startShowAnimation(View view) {
        if (!mShown) {
            mShown = true;
            view.animate().translationY(0).setDuration(DURATION).start();
        }
    }

    @Override
    public void startDismissAnimation(View view) {
        if (mShown) {
            mShown = false;
            view.animate().translationY(-mStartPosition).setDuration(DURATION).start();
        }
    }
}
