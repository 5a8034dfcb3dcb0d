package com.miroren.bigchar2;

import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A network answer that an earlier test did not wait for reaches the main looper after that test's reset, and
 * Robolectric runs it while it sets up the next test, before that test's Application exists. A toast shown then has
 * no Application to show in: drop it, as a process that has gone would (registered in robolectric.properties).
 */
@Implements(Toast.class)
public class QuietToastBeforeApplication extends ShadowToast {

    @Implementation
    @Override
    protected void show() {
        if (RuntimeEnvironment.getApplication() != null) {
            super.show();
        }
    }
}
