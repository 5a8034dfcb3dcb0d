/*
 * Draws a square anchored at the first point and grown into the current point's quadrant.
 */
package com.privanix.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.privanix.paintpad.interfaces.Shapable;
import com.privanix.paintpad.painttools.FirstCurrentPosition;

/** A square from the first point towards the current point, side = the longer distance. */
public class Square extends ShapeAbstract {
    private static final long serialVersionUID = 36L;

    public Square(Shapable pen) {
        super(pen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float viewWidth) {
        FirstCurrentPosition p = pen.getFirstLastPoint();
        // The larger offset sets the side: first (0.1,0.1), current (0.3,0.2) on 480 px gives side
        // 0.2 × 480 = 96.
        float side = Math.max(Math.abs(p.currentX - p.firstX), Math.abs(p.currentY - p.firstY)) * viewWidth;
        float x = p.firstX * viewWidth;
        float y = p.firstY * viewWidth;
        // The sign of each offset picks the direction, and min/max below order the corners for
        // drawRect.
        float x2 = p.currentX >= p.firstX ? x + side : x - side;
        float y2 = p.currentY >= p.firstY ? y + side : y - side;
        canvas.drawRect(Math.min(x, x2), Math.min(y, y2), Math.max(x, x2), Math.max(y, y2), paint);
    }
}
