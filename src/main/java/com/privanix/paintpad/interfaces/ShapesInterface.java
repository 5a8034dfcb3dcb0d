package com.privanix.paintpad.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;

/** Renders a pen's stroke (freehand, line, rectangle...) scaled by the view width. */
public interface ShapesInterface extends Serializable {
    void draw(Canvas canvas, Paint paint, float viewWidth);
}
