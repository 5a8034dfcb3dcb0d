/*
 * Draws a circle from the pen's first and current points, both fractions of the view width.
 */
package com.privanix.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.privanix.paintpad.interfaces.Shapable;
import com.privanix.paintpad.painttools.FirstCurrentPosition;

/** A circle centred on the first point through the current point. */
public class Circle extends ShapeAbstract {
    private static final long serialVersionUID = 35L;

    public Circle(Shapable pen) {
        super(pen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float viewWidth) {
        FirstCurrentPosition p = pen.getFirstLastPoint();
        // Fractional distance scaled to pixels: first (0.1,0.1), current (0.4,0.5) gives 0.5, so
        // 240 px on a 480 px view.
        float r = (float) Math.hypot(p.currentX - p.firstX, p.currentY - p.firstY) * viewWidth;
        canvas.drawCircle(p.firstX * viewWidth, p.firstY * viewWidth, r, paint);
    }
}
