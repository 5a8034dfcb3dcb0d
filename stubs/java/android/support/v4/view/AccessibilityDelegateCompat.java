// Stand-in for the old Android support library (com.android.support, not in the offline repository): the
// daimajia slider 1.1.5 (DiscTwoFragment's poster slider) was built against it. Only the members the slider calls.
package android.support.v4.view;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

/** Default behaviour is the view's own (what View.AccessibilityDelegate does). */
public class AccessibilityDelegateCompat {
    private static final View.AccessibilityDelegate DEFAULT = new View.AccessibilityDelegate();

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        DEFAULT.onInitializeAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        DEFAULT.onInitializeAccessibilityNodeInfo(host, info.info);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return DEFAULT.performAccessibilityAction(host, action, args);
    }
}
