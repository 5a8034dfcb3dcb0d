/*
 * Caches community beans in one SQLite table keyed by kind and id, storing each bean as its
 * marshalled Parcel bytes. A lazily created singleton owns the open helper. The feed and user
 * sub-APIs and saveImage all write through the shared private save, which replaces any row with
 * the same key.
 */
package com.umeng.comm.core.db.ctrl.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.utils.ResFinder;


/**
 * Local cache of community beans: one SQLite table, a row per bean (kind, id, the bean's parcel).
 */
public class DatabaseAPI {

    private static final String TABLE = "bean_cache";
    private static DatabaseAPI sInstance;

    private final SQLiteOpenHelper mHelper;
    private final FeedDBAPI mFeedDBAPI = new FeedDBAPI();
    private final UserDBAPI mUserDBAPI = new UserDBAPI();

    private DatabaseAPI(Context context) {
        // Database version 1 with an empty onUpgrade, so raising the version would leave the
        // existing table unchanged.
        mHelper = new SQLiteOpenHelper(context, "umeng_comm_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The pair (kind, id) is the key, so a feed and a user with the same id occupy
                // separate rows.
                db.execSQL("CREATE TABLE " + TABLE + " (kind TEXT NOT NULL, id TEXT NOT NULL, "
                        + "data BLOB, PRIMARY KEY (kind, id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so two threads cannot build two helpers; the context is taken from ResFinder on
     * the first call only.
     */
    public static synchronized DatabaseAPI getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseAPI(ResFinder.getApplicationContext());
        }
        return sInstance;
    }

    public FeedDBAPI getFeedDBAPI() {
        return mFeedDBAPI;
    }

    public UserDBAPI getUserDBAPI() {
        return mUserDBAPI;
    }

    public void saveImage(ImageItem item) {
        // The row id joins feed id, comment id and origin url with "/". For example, feedId "f1",
        // commentId "" and url "a.jpg" give "f1//a.jpg", so saving the same image again for the
        // same feed replaces its row.
        save("image", item.feedId + "/" + item.commentId + "/" + item.originImageUrl, item);
    }

    /** Empties the cache. */
    public void clear() {
        // Removes rows of every kind, not just feeds.
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    private void save(String kind, String id, BaseBean bean) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("id", id);
        values.put("data", serialize(bean));
        // CONFLICT_REPLACE turns a second save of the same kind and id into an overwrite instead
        // of a failed insert.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void delete(String kind, String id) {
        // Removes at most the one row matching both kind and id; an unknown id changes nothing.
        mHelper.getWritableDatabase().delete(TABLE, "kind = ? AND id = ?", new String[]{kind, id});
    }

    private static byte[] serialize(BaseBean bean) {
        // The parcel comes from the shared pool and is recycled in finally, even if writeToParcel
        // throws; the bytes are taken before recycling.
        Parcel parcel = Parcel.obtain();
        try {
            bean.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A non-static inner class, so it writes through the enclosing singleton's save and delete.
     */
    public class FeedDBAPI {
        public void saveFeedToDB(FeedItem feed) {
            save("feed", feed.id, feed);
        }

        public void deleteFeedFromDB(String feedId) {
            delete("feed", feedId);
        }
    }

    public class UserDBAPI {
        public void saveUserInfoToDB(CommUser user) {
            save("user", user.id, user);
        }
    }
}
