/*
 * Adds an emboss mask filter to the base pen's paint; through GaolatPaint the filter kind survives
 * saving and is rebuilt with these same values.
 */
package com.privanix.paintpad.painttools;

import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;

import java.io.Serializable;

/** A pen whose strokes look raised. */
public class EmbossPen extends PenAbstract implements Serializable {
    private static final long serialVersionUID = 24L;

    public EmbossPen(int penSize, int color, Paint.Style style) {
        super(penSize, color, style);
        mPenPaint.setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f));
    }
}
