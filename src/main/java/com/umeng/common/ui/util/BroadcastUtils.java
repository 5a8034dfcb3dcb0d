package com.umeng.common.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;

/**
 * In-app (local) broadcasts of user and feed changes between the community screens. A receiver
 * registers for one kind (user, feed posted/deleted, feed updated) and reads the change's type and bean.
 */
public class BroadcastUtils {

    public enum BROADCAST_TYPE {
        TYPE_USER_UPDATE, TYPE_USER_LOGOUT, TYPE_USER_FOLLOW, TYPE_USER_CANCEL_FOLLOW,
        TYPE_FEED_POST, TYPE_FEED_DELETE, TYPE_FEED_UPDATE
    }

    private static final String ACTION_USER = "com.umeng.comm.broadcast.user";
    private static final String ACTION_FEED = "com.umeng.comm.broadcast.feed";
    private static final String ACTION_FEED_UPDATE = "com.umeng.comm.broadcast.feed.update";
    private static final String KEY_TYPE = "type";
    private static final String KEY_USER = "user";
    private static final String KEY_FEED = "feed";

    public static void registerUserBroadcast(Context context, DefalutReceiver receiver) {
        register(context, receiver, ACTION_USER);
    }

    public static void registerFeedBroadcast(Context context, DefalutReceiver receiver) {
        register(context, receiver, ACTION_FEED);
    }

    public static void registerFeedUpdateBroadcast(Context context, DefalutReceiver receiver) {
        register(context, receiver, ACTION_FEED_UPDATE);
    }

    public static void unRegisterBroadcast(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendUserUpdateBroadcast(Context context, CommUser user) {
        send(context, new Intent(ACTION_USER).putExtra(KEY_TYPE, BROADCAST_TYPE.TYPE_USER_UPDATE).putExtra(KEY_USER, user));
    }

    public static void sendUserLogoutBroadcast(Context context) {
        send(context, new Intent(ACTION_USER).putExtra(KEY_TYPE, BROADCAST_TYPE.TYPE_USER_LOGOUT));
    }

    public static void sendFeedPostBroadcast(Context context, FeedItem feed) {
        send(context, new Intent(ACTION_FEED).putExtra(KEY_TYPE, BROADCAST_TYPE.TYPE_FEED_POST).putExtra(KEY_FEED, feed));
    }

    public static void sendFeedDeleteBroadcast(Context context, FeedItem feed) {
        send(context, new Intent(ACTION_FEED).putExtra(KEY_TYPE, BROADCAST_TYPE.TYPE_FEED_DELETE).putExtra(KEY_FEED, feed));
    }

    public static void sendFeedUpdateBroadcast(Context context, FeedItem feed) {
        send(context, new Intent(ACTION_FEED_UPDATE).putExtra(KEY_TYPE, BROADCAST_TYPE.TYPE_FEED_UPDATE).putExtra(KEY_FEED, feed));
    }

    private static void register(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static class DefalutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USER.equals(action)) {
                onReceiveUser(intent);
            } else if (ACTION_FEED.equals(action)) {
                onReceiveFeed(intent);
            } else if (ACTION_FEED_UPDATE.equals(action)) {
                onReceiveUpdateFeed(intent);
            }
        }

        public void onReceiveUser(Intent intent) {
        }

        public void onReceiveFeed(Intent intent) {
        }

        public void onReceiveUpdateFeed(Intent intent) {
        }

        public BROADCAST_TYPE getType(Intent intent) {
            return (BROADCAST_TYPE) intent.getSerializableExtra(KEY_TYPE);
        }

        public CommUser getUser(Intent intent) {
            return intent.getParcelableExtra(KEY_USER);
        }

        public FeedItem getFeed(Intent intent) {
            return intent.getParcelableExtra(KEY_FEED);
        }
    }
}
