/*
 * Sends and receives in-app broadcasts about feeds and users. Each send builds an Intent for one
 * of three actions, carrying the object and a BROADCAST_TYPE, and posts it through
 * LocalBroadcastManager. A receiver registered for an action gets it through DefalutReceiver,
 * whose onReceive routes by action to a callback and whose getters read the extras. Post and
 * delete share the feed action and differ only by type, and every user event shares the user
 * action.
 */
package com.umeng.common.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;

/**
 * In-app broadcasts of the community screens: a feed posted or deleted, a feed changed, a user
 * followed, unfollowed, updated or logged out. All go through the LocalBroadcastManager.
 */
public final class BroadcastUtils {

    /**
     * Post and delete both use ACTION_FEED and only the type extra tells them apart, so feed
     * receivers must check getType.
     */
    private static final String ACTION_FEED = "com.umeng.comm.action.FEED";
    private static final String ACTION_FEED_UPDATE = "com.umeng.comm.action.FEED_UPDATE";
    private static final String ACTION_USER = "com.umeng.comm.action.USER";

    /**
     * These keys are shared by the senders and by DefalutReceiver's getters, so changing one side
     * alone breaks reading.
     */
    private static final String KEY_FEED = "feed";
    private static final String KEY_USER = "user";
    private static final String KEY_TYPE = "type";

    public enum BROADCAST_TYPE {
        TYPE_FEED_POST, TYPE_FEED_DELETE, TYPE_FEED_UPDATE,
        TYPE_USER_FOLLOW, TYPE_USER_CANCEL_FOLLOW, TYPE_USER_LOGOUT, TYPE_USER_UPDATE
    }

    private BroadcastUtils() {
    }

    public static void registerFeedBroadcast(Context context, DefalutReceiver receiver) {
        register(context, receiver, ACTION_FEED);
    }

    public static void registerFeedUpdateBroadcast(Context context, DefalutReceiver receiver) {
        register(context, receiver, ACTION_FEED_UPDATE);
    }

    public static void registerUserBroadcast(Context context, DefalutReceiver receiver) {
        register(context, receiver, ACTION_USER);
    }

    public static void unRegisterBroadcast(Context context, BroadcastReceiver receiver) {
        // A null context or receiver is ignored. A receiver registered for several actions is
        // removed from all of them.
        if (context != null && receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    public static void sendFeedPostBroadcast(Context context, FeedItem feedItem) {
        sendFeed(context, ACTION_FEED, feedItem, BROADCAST_TYPE.TYPE_FEED_POST);
    }

    public static void sendFeedDeleteBroadcast(Context context, FeedItem feedItem) {
        sendFeed(context, ACTION_FEED, feedItem, BROADCAST_TYPE.TYPE_FEED_DELETE);
    }

    public static void sendFeedUpdateBroadcast(Context context, FeedItem feedItem) {
        sendFeed(context, ACTION_FEED_UPDATE, feedItem, BROADCAST_TYPE.TYPE_FEED_UPDATE);
    }

    public static void sendUserFollowBroadcast(Context context, CommUser user) {
        sendUser(context, user, BROADCAST_TYPE.TYPE_USER_FOLLOW);
    }

    public static void sendUserCancelFollowBroadcast(Context context, CommUser user) {
        sendUser(context, user, BROADCAST_TYPE.TYPE_USER_CANCEL_FOLLOW);
    }

    public static void sendUserUpdateBroadcast(Context context, CommUser user) {
        sendUser(context, user, BROADCAST_TYPE.TYPE_USER_UPDATE);
    }

    public static void sendUserLogoutBroadcast(Context context) {
        // Logout carries no user, so getUser returns null for this type.
        sendUser(context, null, BROADCAST_TYPE.TYPE_USER_LOGOUT);
    }

    private static void register(Context context, DefalutReceiver receiver, String action) {
        // A null context or receiver registers nothing and reports nothing.
        if (context != null && receiver != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
        }
    }

    private static void sendFeed(Context context, String action, FeedItem feedItem, BROADCAST_TYPE type) {
        Intent intent = new Intent(action);
        // The FeedItem goes in as a Parcelable extra, which getFeed reads back.
        intent.putExtra(KEY_FEED, feedItem);
        // The enum is stored as a Serializable, matching the cast in getType.
        intent.putExtra(KEY_TYPE, type);
        send(context, intent);
    }

    private static void sendUser(Context context, CommUser user, BROADCAST_TYPE type) {
        Intent intent = new Intent(ACTION_USER);
        intent.putExtra(KEY_USER, user);
        intent.putExtra(KEY_TYPE, type);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        // Without a context, the broadcast is dropped.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /** Receiver of these broadcasts; subclasses override the callbacks they care about. */
    public static class DefalutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unknown actions reach no callback, and each callback is empty here until a subclass
            // overrides it.
            String action = intent.getAction();
            if (ACTION_FEED.equals(action)) {
                onReceiveFeed(intent);
            } else if (ACTION_FEED_UPDATE.equals(action)) {
                onReceiveUpdateFeed(intent);
            } else if (ACTION_USER.equals(action)) {
                onReceiveUser(intent);
            }
        }

        public void onReceiveFeed(Intent intent) {
        }

        public void onReceiveUpdateFeed(Intent intent) {
        }

        public void onReceiveUser(Intent intent) {
        }

        public FeedItem getFeed(Intent intent) {
            // This returns null when the intent has no feed extra.
            return intent.getParcelableExtra(KEY_FEED);
        }

        public CommUser getUser(Intent intent) {
            return intent.getParcelableExtra(KEY_USER);
        }

        public BROADCAST_TYPE getType(Intent intent) {
            // This returns null when the intent has no type extra.
            return (BROADCAST_TYPE) intent.getSerializableExtra(KEY_TYPE);
        }
    }
}
