/*
 * Draws the pen's recorded freehand path, scaled from view-width fractions to pixels.
 */
package com.privanix.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.privanix.paintpad.interfaces.Shapable;

/** The freehand stroke itself. */
public class Curv extends ShapeAbstract {
    private static final long serialVersionUID = 31L;

    public Curv(Shapable pen) {
        super(pen);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float viewWidth) {
        // A copy is scaled so the pen's stored path stays fractional for later draws and saving.
        Path path = new Path(pen.getPath());
        Matrix matrix = new Matrix();
        matrix.setScale(viewWidth, viewWidth);
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }
}
