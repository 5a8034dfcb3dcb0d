/*
 * Draws a straight line between the pen's first and current points.
 */
package com.privanix.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.privanix.paintpad.interfaces.Shapable;
import com.privanix.paintpad.painttools.FirstCurrentPosition;

/** A straight line from the first to the current point. */
public class Line extends ShapeAbstract {
    private static final long serialVersionUID = 32L;

    public Line(Shapable pen) {
        super(pen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float viewWidth) {
        FirstCurrentPosition p = pen.getFirstLastPoint();
        // Both ends scale by the width, y as well, so (0.1,0.2) to (0.5,0.2) on a 480 px view runs
        // from (48,96) to (240,96).
        canvas.drawLine(p.firstX * viewWidth, p.firstY * viewWidth, p.currentX * viewWidth, p.currentY * viewWidth, paint);
    }
}
