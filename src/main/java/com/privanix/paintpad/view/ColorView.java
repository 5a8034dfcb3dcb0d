/*
 * Draws a radio button as a filled colour square with no check mark or background, and frames the
 * square while it is checked. setColor swaps the colour and redraws.
 */
package com.privanix.paintpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RadioButton;

/** A colour swatch that sits in a RadioGroup; the checked one is framed. */
public class ColorView extends RadioButton {

    private int color;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorView(Context context, int color) {
        super(context);
        this.color = color;
        setButtonDrawable(null);
        setBackground(null);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The margin is an eighth of the shorter side. The frame sits 1.5 margins in with a stroke
        // half a margin wide, so it lies inside the fill.
        float inset = Math.min(w, h) / 8f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(inset, inset, w - inset, h - inset, paint);
        if (isChecked()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(inset / 2);
            // Picks the frame colour for contrast: black on light fills, white on dark ones.
            paint.setColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawRect(inset * 1.5f, inset * 1.5f, w - inset * 1.5f, h - inset * 1.5f, paint);
        }
    }
}
