/*
 * Erases along a touch stroke: touch calls build a path in view-width fractions, and draw scales a
 * copy to pixels and strokes it with a CLEAR transfer mode, turning the covered pixels
 * transparent. The paint is rebuilt lazily because the tool is saved in the undo stack.
 */
package com.privanix.paintpad.painttools;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.privanix.paintpad.graphics.GaolatPath;
import com.privanix.paintpad.interfaces.ToolInterface;

import java.io.Serializable;

/** Clears the drawn pixels along the touch path. */
public class Eraser implements ToolInterface, Serializable {
    private static final long serialVersionUID = 25L;

    /**
     * Stroke width in pixels; unlike the path it is not scaled by the view width.
     */
    private final int size;
    private final GaolatPath mPath = new GaolatPath();
    private boolean mHasDraw = false;
    /**
     * Transient, so null after reading back; draw recreates it on first use.
     */
    private transient Paint mPaint;

    public Eraser(int size) {
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas, float viewWidth) {
        if (canvas == null) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(size);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        // Copied so scaling leaves the stored fractional path unchanged; a point at 0.5 becomes
        // 240 px on a 480 px wide view.
        Path path = new Path(mPath);
        Matrix matrix = new Matrix();
        matrix.setScale(viewWidth, viewWidth);
        path.transform(matrix);
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void touchDown(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
    }

    @Override
    public void touchMove(float x, float y) {
        mPath.lineTo(x, y);
        // Only a move marks the eraser as having drawn, so a tap with no move leaves hasDraw
        // false.
        mHasDraw = true;
    }

    @Override
    public void touchUp(float x, float y) {
        mPath.lineTo(x, y);
    }

    @Override
    public boolean hasDraw() {
        return mHasDraw;
    }
}
