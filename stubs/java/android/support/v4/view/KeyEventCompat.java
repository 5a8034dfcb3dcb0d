// Stand-in for the Android support library (com.android.support, not served by any registry here): the members
// that the served slider library 1.1.5 calls, handed on to the framework APIs that replaced them.
package android.support.v4.view;

import android.view.KeyEvent;

public final class KeyEventCompat {
    private KeyEventCompat() {
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }
}
