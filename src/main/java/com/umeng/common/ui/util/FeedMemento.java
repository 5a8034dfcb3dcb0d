/*
 * Saves the title, text, lottery, serial and rich content of a feed being posted into one private
 * preferences file, one key per field, and empties that file on clear; both calls write through
 * apply, which updates memory at once and disk later.
 */
package com.umeng.common.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.comm.core.beans.FeedItem;

/** Draft of the feed being posted, kept until the post succeeds. */
public final class FeedMemento {

    private static final String PREFS = "umeng_comm_feed_memento";

    private FeedMemento() {
    }

    public static void createMemento(Context context, FeedItem feedItem) {
        prefs(context).edit()
                .putString("title", feedItem.title)
                .putString("text", feedItem.text)
                .putString("lottery", feedItem.lottery)
                .putString("serial", feedItem.serial)
                .putString("rich_content", feedItem.rich_content)
                .apply();
    }

    public static void clear(Context context) {
        // Clears every key of this preferences file, including any not written by createMemento.
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
