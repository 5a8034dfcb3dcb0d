/*
 * Base of the shapes: keeps the pen it was built with and reads that pen's points or path each
 * time draw runs, so it always draws the pen's latest stroke.
 */
package com.privanix.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.privanix.paintpad.interfaces.Shapable;
import com.privanix.paintpad.interfaces.ShapesInterface;
import com.privanix.paintpad.painttools.FirstCurrentPosition;

import java.io.Serializable;

/** A shape drawn from the pen's first and current point. */
public abstract class ShapeAbstract implements ShapesInterface, Serializable {
    private static final long serialVersionUID = 30L;

    protected final Shapable pen;

    protected ShapeAbstract(Shapable pen) {
        this.pen = pen;
    }

    /** The first-to-current box in pixels. */
    protected RectF box(float viewWidth) {
        FirstCurrentPosition p = pen.getFirstLastPoint();
        // min and max order the corners so dragging up or left still gives a proper box: first
        // (0.5,0.5), current (0.25,0.75) on 480 px gives left 120, top 240, right 240, bottom 360.
        return new RectF(Math.min(p.firstX, p.currentX) * viewWidth, Math.min(p.firstY, p.currentY) * viewWidth,
                Math.max(p.firstX, p.currentX) * viewWidth, Math.max(p.firstY, p.currentY) * viewWidth);
    }

    @Override
    public abstract void draw(Canvas canvas, Paint paint, float viewWidth);
}
