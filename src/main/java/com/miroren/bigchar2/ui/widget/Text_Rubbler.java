/*
 * Works as a scratch card over a text view: initBrush fills an offscreen bitmap with a cover
 * colour, and finger strokes erase it to reveal the text drawn underneath. Touch events build a
 * smoothed Path. onDraw stamps that path into the bitmap with a clearing paint and then draws the
 * bitmap over the text. Lifting the finger commits the stroke and empties the path. Nothing is
 * covered or erased until initBrush has run.
 */
package com.miroren.bigchar2.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class Text_Rubbler extends TextView {

    /**
     * Canvas over the cover bitmap, not the view's canvas that is passed to onDraw.
     */
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint paint;
    private Path path;
    private boolean drawEnabled = false;
    private float lastX;
    private float lastY;
    /**
     * Minimum movement in pixels, along either axis, before a new curve segment is added.
     */
    private float tolerance;

    public Text_Rubbler(Context context) {
        super(context);
    }

    public Text_Rubbler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Text_Rubbler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void touchStart(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;

    }

    private void touchMove(float x, float y) {

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= tolerance || dy >= tolerance) {
            // Curves through the last point to the midpoint, which smooths the stroke. With
            // tolerance 4, a move from (10,10) to (12,13) is ignored, while one to (15,10) adds a
            // segment ending at (12.5,10).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }

    }

    private void touchUp(float x, float y) {
        path.lineTo(x, y);
        canvas.drawPath(path, paint);
        path.reset();

    }

    public void initBrush(int bgcolor, int strokewidth, float tolerance) {
        this.tolerance = tolerance;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        // DST_OUT clears the bitmap wherever the stroke lands, so the paint's colour matters only
        // for its alpha.
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_OUT));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokewidth);


        path = new Path();
        // The layout params must hold positive pixel width and height, because createBitmap
        // rejects sizes of zero or less.
        bitmap = Bitmap.createBitmap(this.getLayoutParams().width, this.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(bgcolor);

        drawEnabled = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawEnabled) {
            // Drawing the unfinished path into the bitmap on every frame erases as the finger
            // moves, before touchUp commits the stroke.
            this.canvas.drawPath(path, paint);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            if (!drawEnabled)
                return true;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStart(event.getX(), event.getY());
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(event.getX(), event.getY());
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp(event.getX(), event.getY());
                    invalidate();
                    break;
            }
        } catch (IllegalArgumentException e) {
        }
        // Returns true even before initBrush, so the view keeps receiving the move and up events
        // of the gesture.
        return true;
    }

}
