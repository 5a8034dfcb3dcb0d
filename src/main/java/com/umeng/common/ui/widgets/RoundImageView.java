/*
 * Clips the image's drawing to a circle centred in the view with the shorter side as diameter;
 * subclasses change the circle by overriding radius.
 */
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/** NetworkImageView drawn inside a circle. */
public class RoundImageView extends NetworkImageView {

    private final Path mClip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reset and rebuilt on every draw so a size change is picked up.
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius(), Path.Direction.CW);
        // save and restore keep the clip from applying to what a subclass draws afterwards, such
        // as a ring.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
