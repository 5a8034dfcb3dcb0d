/*
 * Base of the pens: touch calls build a smoothed path and update the first and current points, and
 * draw hands the paint and view width to the current shape, which reads that path or those points
 * back through Shapable. A stroke must start with touchDown, which resets the path and both
 * points. Path, points and paint are all saved with the pen.
 */
package com.privanix.paintpad.painttools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.privanix.paintpad.graphics.GaolatPaint;
import com.privanix.paintpad.graphics.GaolatPath;
import com.privanix.paintpad.interfaces.Shapable;
import com.privanix.paintpad.interfaces.ShapesInterface;
import com.privanix.paintpad.interfaces.ToolInterface;
import com.privanix.paintpad.shapes.Curv;

import java.io.Serializable;

/**
 * A plain pen: records the touch path (fractions of the view width) and lets its shape draw it.
 */
public abstract class PenAbstract implements ToolInterface, Shapable, Serializable {
    private static final long serialVersionUID = 20L;

    /** Minimum move in pixels before a point is taken. */
    private static final float TOUCH_TOLERANCE = 4;

    protected GaolatPaint mPenPaint;
    protected ShapesInterface currentShape;
    protected int penSize;
    protected Style style;
    private final GaolatPath mPath = new GaolatPath();
    private final FirstCurrentPosition mPosition = new FirstCurrentPosition();
    private boolean mHasDraw = false;
    /**
     * Width seen by the last draw, used to turn the pixel tolerance into fractions; 480 until the
     * first draw.
     */
    private float mViewWidth = 480f;

    protected PenAbstract(int penSize, int color, Style style) {
        this.penSize = penSize;
        this.style = style;
        mPenPaint = new GaolatPaint();
        mPenPaint.setStrokeWidth(penSize);
        mPenPaint.setColor(color);
        mPenPaint.setStyle(style);
        mPenPaint.setDither(true);
        mPenPaint.setAntiAlias(true);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        // Freehand by default; setShap replaces it with another shape.
        currentShape = new Curv(this);
    }

    @Override
    public void draw(Canvas canvas, float viewWidth) {
        mViewWidth = viewWidth;
        if (canvas != null && currentShape != null) {
            currentShape.draw(canvas, mPenPaint, viewWidth);
        }
    }

    @Override
    public void touchDown(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mPosition.firstX = mPosition.currentX = x;
        mPosition.firstY = mPosition.currentY = y;
    }

    @Override
    public void touchMove(float x, float y) {
        // Converts the fractional move to pixels with the last drawn width: on 480 px a move of
        // 0.01 is 4.8 px and is taken, 0.005 (2.4 px) is ignored.
        float dx = Math.abs(x - mPosition.currentX) * mViewWidth;
        float dy = Math.abs(y - mPosition.currentY) * mViewWidth;
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves through the previous point to the midpoint of previous and new, so segments
            // join smoothly.
            mPath.quadTo(mPosition.currentX, mPosition.currentY, (x + mPosition.currentX) / 2, (y + mPosition.currentY) / 2);
            mPosition.currentX = x;
            mPosition.currentY = y;
            mHasDraw = true;
        }
    }

    @Override
    public void touchUp(float x, float y) {
        // Ends with a straight segment to the lift point even if it lies within the tolerance;
        // this does not set mHasDraw.
        mPath.lineTo(x, y);
        mPosition.currentX = x;
        mPosition.currentY = y;
    }

    @Override
    public boolean hasDraw() {
        return mHasDraw;
    }

    @Override
    public GaolatPath getPath() {
        return mPath;
    }

    @Override
    public FirstCurrentPosition getFirstLastPoint() {
        return mPosition;
    }

    @Override
    public void setShap(ShapesInterface shape) {
        currentShape = shape;
    }
}
