/*
 * Writes an undo stack holding one red horizontal stroke with Java object streams, reads it back
 * and draws the restored pen on a 100 by 100 bitmap to check that the stroke lands where expected.
 * Native graphics mode is used so the bitmap's pixels are really painted and can be read.
 */
package com.privanix.paintpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.privanix.paintpad.painttools.PlainPen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenPersistenceTest {

    @Test
    public void savedStrokeDrawsTheSameAfterReading() throws Exception {
        PlainPen pen = new PlainPen(10, Color.RED, Paint.Style.STROKE);
        // Drawn with size 100, the stroke at y 0.5 is expected along pixel row 50, and x 40 lies
        // between its ends at 0.1 and 0.9.
        pen.touchDown(0.1f, 0.5f);
        pen.touchMove(0.5f, 0.5f);
        pen.touchUp(0.9f, 0.5f);
        PaintPadUndoStack stack = new PaintPadUndoStack();
        stack.push(pen);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole stack is written, so the pen inside it has to survive serialization.
        new ObjectOutputStream(bytes).writeObject(stack);
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        PlainPen restored = (PlainPen) ((PaintPadUndoStack) read).mUndoStack.get(0);
        restored.draw(canvas, 100);
        // A point on the line must be red after the round trip.
        assertEquals(Color.RED, bitmap.getPixel(40, 50));
        // A point 30 rows above the line must not be red, so the pen does not just fill the
        // bitmap.
        assertNotEquals(Color.RED, bitmap.getPixel(40, 20));
    }
}
