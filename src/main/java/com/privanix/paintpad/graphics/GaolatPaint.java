/*
 * Records the mask filter kind and the shadow layer as they are set, because Paint gives them no
 * way back, and writes these with the plain attributes in a fixed order. On reading, Java
 * serialization builds the Paint part through Paint's no-argument constructor, and readObject sets
 * each attribute again in the same order, going through the overrides so a read-back paint can be
 * saved again.
 */
package com.privanix.paintpad.graphics;

import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A Paint that can be saved with the pens: its attributes are written out and set again
 * when read back (Paint itself is not serializable).
 */
public class GaolatPaint extends Paint implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 none, 1 blur, 2 emboss: mask filters cannot be read back, so their kind is kept. */
    private transient int maskKind;
    private transient float[] shadow;
    private transient int shadowColor;

    public GaolatPaint() {
        super();
    }

    @Override
    public MaskFilter setMaskFilter(MaskFilter maskfilter) {
        // Keeps the kind for writeObject; null or any other filter type gives 0.
        maskKind = maskfilter instanceof BlurMaskFilter ? 1 : maskfilter instanceof EmbossMaskFilter ? 2 : 0;
        return super.setMaskFilter(maskfilter);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        shadow = new float[]{radius, dx, dy};
        this.shadowColor = shadowColor;
        super.setShadowLayer(radius, dx, dy, shadowColor);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(getColor());
        out.writeFloat(getStrokeWidth());
        // Enums are stored by ordinal, so readObject must read the fields in this same order and
        // the enum constants' order matters.
        out.writeInt(getStyle().ordinal());
        out.writeInt(getStrokeJoin().ordinal());
        out.writeInt(getStrokeCap().ordinal());
        out.writeInt(getFlags());
        out.writeInt(maskKind);
        // shadow stays null until setShadowLayer runs, and readObject takes null to mean no shadow
        // to restore.
        out.writeObject(shadow);
        out.writeInt(shadowColor);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        setColor(in.readInt());
        setStrokeWidth(in.readFloat());
        setStyle(Style.values()[in.readInt()]);
        setStrokeJoin(Join.values()[in.readInt()]);
        setStrokeCap(Cap.values()[in.readInt()]);
        setFlags(in.readInt());
        int kind = in.readInt();
        if (kind == 1) {
            // Restored with fixed parameters whatever blur was set before saving; the emboss
            // values below match those EmbossPen uses.
            setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
        } else if (kind == 2) {
            setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f));
        }
        float[] s = (float[]) in.readObject();
        int color = in.readInt();
        if (s != null) {
            setShadowLayer(s[0], s[1], s[2], color);
        }
    }
}
