/*
 * Draws an oval inscribed in the pixel box between the pen's first and current points, as given by
 * ShapeAbstract.box.
 */
package com.privanix.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.privanix.paintpad.interfaces.Shapable;

public class Oval extends ShapeAbstract {
    private static final long serialVersionUID = 34L;

    public Oval(Shapable pen) {
        super(pen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float viewWidth) {
        canvas.drawOval(box(viewWidth), paint);
    }
}
