package com.miroren.bigchar2;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * On a device a LocalBroadcastManager lives as long as its process. Robolectric gives every test a new Application
 * but keeps the static instance, with the receivers of every screen an earlier test left undestroyed: hand each
 * Application its own manager, as a new process would (registered in robolectric.properties).
 */
@Implements(value = LocalBroadcastManager.class, isInAndroidSdk = false)
public class FreshLocalBroadcastManager {

    @Implementation
    protected static LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        synchronized (LocalBroadcastManager.class) {
            LocalBroadcastManager current = ReflectionHelpers.getStaticField(LocalBroadcastManager.class, "mInstance");
            if (current == null || ReflectionHelpers.getField(current, "mAppContext") != app) {
                current = ReflectionHelpers.callConstructor(LocalBroadcastManager.class, ClassParameter.from(Context.class, app));
                ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", current);
            }
            return current;
        }
    }
}
