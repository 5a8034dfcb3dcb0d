/*
 * Shows and clears a single status-bar notification about posting a feed. Both public show methods
 * pass straight to the private show, which posts under the fixed ID_POST. Each new call therefore
 * replaces the notification already up, and clearPostNotifycation removes it. On Android O and
 * later the builder needs a channel, which show registers before every notify; earlier releases
 * build without one.
 */
package com.umeng.comm.ui.notifycation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The status-bar notification telling how posting a feed goes. */
public final class PostNotifycation {

    private static final String CHANNEL = "umeng_comm_post";
    /**
     * One id shared by notify and cancel, so at most one post notification exists at a time.
     */
    private static final int ID_POST = 0x504f5354;

    private PostNotifycation() {
    }

    public static void showPostNotifycation(Context context, String title, String text) {
        show(context, title, text);
    }

    public static void showPredectionPostNotifycation(Context context, String title, String text) {
        show(context, title, text);
    }

    public static void clearPostNotifycation(Context context) {
        manager(context).cancel(ID_POST);
    }

    private static void show(Context context, String title, String text) {
        NotificationManager manager = manager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is registered on each show and takes the current title as its visible
            // name; registering an existing channel id updates it rather than adding another.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // The small icon is the application's own icon, read from its ApplicationInfo.
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(text);
        manager.notify(ID_POST, builder.build());
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
