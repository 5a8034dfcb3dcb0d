/*
 * Shrinks the parent's circular clip by the ring thickness and then strokes a ring of that
 * thickness in the band left around the image.
 */
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/** Round image with a ring around it: thickness {@link #setMbt(int)}, colour {@link #setMbos(int)}. */
public class RoundBorderImageView extends RoundImageView {

    /**
     * At 0 no ring is drawn and the clip keeps its full radius.
     */
    private int mBorderThickness = 0;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundBorderImageView(Context context) {
        super(context);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public RoundBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public RoundBorderImageView(Context context, int borderThickness, int borderColor) {
        this(context);
        setMbt(borderThickness);
        setMbos(borderColor);
    }

    /** Ring thickness in pixels. */
    public void setMbt(int thickness) {
        mBorderThickness = thickness;
        mBorderPaint.setStrokeWidth(thickness);
        invalidate();
    }

    /** Ring colour. */
    public void setMbos(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected float radius() {
        // The image circle ends where the ring starts: a 100 px wide view with thickness 4 clips
        // at radius 46.
        return super.radius() - mBorderThickness;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorderThickness > 0) {
            // A stroke is centred on its path, so the circle sits half a thickness inside the
            // outer edge: radius 50 and thickness 4 give 48, covering 46 to 50. super.radius() is
            // used because radius() here already subtracts the thickness.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, super.radius() - mBorderThickness / 2f, mBorderPaint);
        }
    }
}
