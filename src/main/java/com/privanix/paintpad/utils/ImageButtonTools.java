/*
 * Installs a touch listener that darkens an image button while a finger is down and removes the
 * tint on release or cancel.
 */
package com.privanix.paintpad.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/** Press feedback for the toolbar's image buttons. */
public class ImageButtonTools {

    /** Darkens the button while it is pressed. */
    public static void setButtonFocusChanged(ImageButton button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageButton b = (ImageButton) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Black at alpha 80 of 255 with SRC_ATOP darkens only the opaque pixels of the
                    // icon, so transparent areas stay clear.
                    b.setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    b.clearColorFilter();
                }
                // Returning false leaves the event unconsumed, so the button's normal press and
                // click handling still run.
                return false;
            }
        });
    }
}
