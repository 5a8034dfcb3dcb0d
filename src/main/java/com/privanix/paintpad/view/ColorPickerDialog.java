/*
 * Shows a title-less dialog whose only content is a drawn picker view. On the ring a touch sets
 * the hue, on the bar a touch sets a shade between black, that hue and white, and lifting inside
 * the centre circle confirms. The view keeps the current hue and the centre colour as its own
 * state and redraws after each change. The bar's gradient is rebuilt on every draw, so it always
 * follows the latest hue.
 */
package com.privanix.paintpad.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * Colour picker: the outer ring picks the hue, the bar below darkens or lightens it,
 * a tap on the centre circle confirms the colour shown there.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Wraps the caller's listener so that a confirmed colour also closes the dialog; the view
        // itself never dismisses it.
        OnColorChangedListener confirm = new OnColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                listener.colorChanged(color);
                dismiss();
            }
        };
        setContentView(new PickerView(context, confirm, initialColor));
    }

    private static class PickerView extends View {
        /**
         * Has seven stops that begin and end on red, so the sweep closes without a seam;
         * interpolate walks these same stops to turn an angle back into a colour.
         */
        private static final int[] HUES = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final OnColorChangedListener listener;
        /**
         * The middle stop of the shade bar and the base for bar blends. It changes only on ring
         * touches and starts as the initial colour, which need not be a pure hue.
         */
        private int hueColor;
        private int size;

        PickerView(Context context, OnColorChangedListener listener, int color) {
            super(context);
            this.listener = listener;
            hueColor = color;
            ringPaint.setStyle(Paint.Style.STROKE);
            centerPaint.setColor(color);
            // Converts 240 dp to pixels; every position and width below is a fraction of this
            // value.
            size = (int) (240 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The extra fifth of the height holds the shade bar, which is drawn from 1.02 to 1.18
            // of size. For example, size 480 measures 480 by 576.
            setMeasuredDimension(size, size + size / 5);
        }

        private float radius() {
            return size * 0.4f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float c = size / 2f;
            ringPaint.setShader(new SweepGradient(c, c, HUES, null));
            // A stroke of 0.15 of size centred on a radius of 0.4 covers 0.325 to 0.475 of size
            // from the centre, so it stays inside the square.
            ringPaint.setStrokeWidth(size * 0.15f);
            canvas.drawCircle(c, c, radius(), ringPaint);
            canvas.drawCircle(c, c, size * 0.2f, centerPaint);
            barPaint.setShader(new LinearGradient(0, 0, size, 0,
                    new int[]{Color.BLACK, hueColor, Color.WHITE}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, size * 1.02f, size, size * 1.18f, barPaint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float c = size / 2f;
            float x = event.getX() - c;
            float y = event.getY() - c;
            // This branch is checked first, so any touch below the square lands on the bar, even
            // past its ends, because t is clamped to 0..1. For example, t 0.25 gives black and the
            // hue mixed half and half, and t 0.75 gives the point halfway from the hue to white.
            // The hue itself stays unchanged.
            if (event.getY() > size) {
                float t = Math.max(0f, Math.min(1f, event.getX() / size));
                centerPaint.setColor(t < 0.5f ? blend(Color.BLACK, hueColor, t * 2) : blend(hueColor, Color.WHITE, (t - 0.5f) * 2));
            } else if (Math.hypot(x, y) <= size * 0.2f) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.colorChanged(centerPaint.getColor());
                }
                return true;
            } else {
                // atan2 returns -π..π with y growing downward. Dividing by 2π and wrapping
                // negatives gives 0..1 clockwise from the positive x axis, where the sweep
                // gradient starts. For example, a touch straight below the centre gives π/2, so
                // unit is 0.25.
                float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
                if (unit < 0) {
                    unit += 1;
                }
                hueColor = interpolate(unit);
                centerPaint.setColor(hueColor);
            }
            invalidate();
            return true;
        }

        private static int blend(int from, int to, float t) {
            // Mixes each channel linearly and rounds it; alpha is not carried over, so every
            // result is opaque.
            return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                    Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                    Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
        }

        private static int interpolate(float unit) {
            // Maps unit 0..1 onto the six segments between stops. The min keeps unit 1.0 in the
            // last segment rather than reading past the array. For example, unit 0.25 gives p 1.5
            // and i 1, which is halfway from magenta to blue.
            float p = unit * (HUES.length - 1);
            int i = Math.min((int) p, HUES.length - 2);
            return blend(HUES[i], HUES[i + 1], p - i);
        }
    }
}
