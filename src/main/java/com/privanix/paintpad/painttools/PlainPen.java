/*
 * A pen with no extras: the round-capped paint and freehand shape set up by PenAbstract.
 */
package com.privanix.paintpad.painttools;

import android.graphics.Paint;

import java.io.Serializable;

public class PlainPen extends PenAbstract implements Serializable {
    private static final long serialVersionUID = 23L;

    public PlainPen(int penSize, int color, Paint.Style style) {
        super(penSize, color, style);
    }
}
