/*
 * Records every moveTo, lineTo and quadTo as a five-float entry next to the real Path call, so the
 * list can be serialized and replayed into a fresh Path on reading. Only these three calls and
 * reset keep the list in step with the path.
 */
package com.privanix.paintpad.graphics;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Path that can be saved with the pens: it records its operations and replays them
 * when read back (Path itself is not serializable).
 */
public class GaolatPath extends Path implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kinds are floats so each entry fits one float array with its coordinates; MOVE and LINE
     * leave the last two slots 0.
     */
    private static final float MOVE = 0, LINE = 1, QUAD = 2;

    /** Operations as (kind, x1, y1, x2, y2). */
    private transient ArrayList<float[]> ops = new ArrayList<float[]>();

    public GaolatPath() {
        super();
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the list with the path keeps a saved stroke from replaying earlier strokes.
        ops.clear();
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        ops.add(new float[]{MOVE, x, y, 0, 0});
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        ops.add(new float[]{LINE, x, y, 0, 0});
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        ops.add(new float[]{QUAD, x1, y1, x2, y2});
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(ops);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        ArrayList<float[]> saved = (ArrayList<float[]>) in.readObject();
        // ops is transient and field initializers do not run on deserialization, so it is null
        // here; it must exist before the replay calls add to it.
        ops = new ArrayList<float[]>();
        for (float[] op : saved) {
            if (op[0] == MOVE) {
                moveTo(op[1], op[2]);
            } else if (op[0] == LINE) {
                lineTo(op[1], op[2]);
            } else {
                // Any kind other than MOVE or LINE is replayed as a quad using all four
                // coordinates.
                quadTo(op[1], op[2], op[3], op[4]);
            }
        }
    }
}
