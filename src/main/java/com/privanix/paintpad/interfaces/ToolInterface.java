package com.privanix.paintpad.interfaces;

import android.graphics.Canvas;

import java.io.Serializable;

/**
 * A drawing tool. Touch coordinates are fractions of the view width; draw scales them back
 * with the view width. Tools are kept in the undo stack, which is saved to a file.
 */
public interface ToolInterface extends Serializable {
    void draw(Canvas canvas, float viewWidth);

    void touchDown(float x, float y);

    void touchMove(float x, float y);

    void touchUp(float x, float y);

    boolean hasDraw();
}
