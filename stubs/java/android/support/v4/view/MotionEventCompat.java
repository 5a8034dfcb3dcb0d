// Stand-in for the old Android support library (com.android.support, not in the offline repository): the
// daimajia slider 1.1.5 (DiscTwoFragment's poster slider) was built against it. Only the members the slider calls.
package android.support.v4.view;

import android.view.MotionEvent;

public final class MotionEventCompat {
    public static float getX(MotionEvent e, int pointerIndex) {
        return e.getX(pointerIndex);
    }

    public static float getY(MotionEvent e, int pointerIndex) {
        return e.getY(pointerIndex);
    }

    public static int getPointerId(MotionEvent e, int pointerIndex) {
        return e.getPointerId(pointerIndex);
    }

    public static int findPointerIndex(MotionEvent e, int pointerId) {
        return e.findPointerIndex(pointerId);
    }

    public static int getActionIndex(MotionEvent e) {
        return e.getActionIndex();
    }
}
