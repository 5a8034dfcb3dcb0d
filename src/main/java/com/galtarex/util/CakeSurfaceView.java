/*
 * Draws a pie chart from a list of CakeValue. Each slice's angle is its share of the total, and
 * its colour comes from its colour string. setData swaps the list and requests a redraw. onDraw
 * sums the values, fits a square inside the padding, and lays slices clockwise from the top.
 */
package com.galtarex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A pie of the account's parts (金币 / 金豆): one slice per value, in the value's colour. */
public class CakeSurfaceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<CakeValue> data = new ArrayList<CakeValue>();

    public CakeSurfaceView(Context context) {
        super(context);
    }

    public CakeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<CakeValue> data) {
        // A null list becomes an empty one, so onDraw never iterates null. The list is kept by
        // reference, not copied.
        this.data = data == null ? new ArrayList<CakeValue>() : data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double total = 0;
        for (CakeValue value : data) {
            total += value.getItemValue();
        }
        // An empty list or all-zero values draws nothing, which also avoids dividing by a zero
        // total.
        if (total <= 0) {
            return;
        }
        // The side is the smaller padded dimension, so the pie stays round, anchored at the
        // top-left of the padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        oval.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + size, getPaddingTop() + size);
        // On a Canvas, -90 degrees points straight up, and positive sweeps go clockwise.
        float start = -90;
        for (CakeValue value : data) {
            // For values 1 and 3 the total is 4, so the sweeps are 90 and 270 degrees.
            float sweep = (float) (360 * value.getItemValue() / total);
            // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
            paint.setColor(Color.parseColor(value.getColors()));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
