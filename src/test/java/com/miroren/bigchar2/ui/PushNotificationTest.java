/*
 * Delivers a custom push message through the push agent and checks that the Application's handler
 * posts one notification whose tap opens the splash with the message. The activity manager is set
 * up first, with no running processes and the main screen on top of the only task.
 */
package com.miroren.bigchar2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Collections;
import java.util.HashMap;

/** Push handling through the Application's handler. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void systemMessageInBackgroundIsNotifiedAndItsTapOpensTheAppWithTheMessage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // No running app processes are reported, and the sole task's top activity is the main
        // screen.
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.miroren.bigchar2.ui.MainViewpagerActivity");
        shadowOf(am).setTasks(Collections.singletonList(task));

        UMessage msg = new UMessage();
        msg.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
        msg.extra = new HashMap<>();
        // messageType 10 sits in the message extras, the value the EXTRA_BUNDLE check at the end
        // looks for.
        msg.extra.put("messageType", "10");
        msg.title = "t";
        msg.text = "x";
        PushAgent.getInstance(app).deliver(msg);
        // Runs the work the handler posted, so the notification exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The content intent must open an activity: the splash, marked as coming from a
        // notification, with the message extras as JSON in EXTRA_BUNDLE.
        ShadowPendingIntent tap = shadowOf(n.contentIntent);
        assertTrue(tap.isActivityIntent());
        Intent opened = tap.getSavedIntent();
        assertEquals("com.miroren.bigchar2.ui.SplashActivity", opened.getComponent().getClassName());
        assertEquals("notification", opened.getStringExtra("INTENT_FROM"));
        assertTrue(opened.getStringExtra("EXTRA_BUNDLE").contains("\"messageType\":\"10\""));
    }
}
