/*
 * Draws the axis-aligned rectangle spanned by the pen's first and current points, using the pixel
 * box from ShapeAbstract.box.
 */
package com.privanix.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.privanix.paintpad.interfaces.Shapable;

public class Rectangle extends ShapeAbstract {
    private static final long serialVersionUID = 33L;

    public Rectangle(Shapable pen) {
        super(pen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float viewWidth) {
        canvas.drawRect(box(viewWidth), paint);
    }
}
