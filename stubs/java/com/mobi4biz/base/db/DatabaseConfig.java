// Stand-in for the mobi4biz database helper (not served by any registry): where a bundled database lives
// and how to get its bundled copy.
package com.mobi4biz.base.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;

public interface DatabaseConfig {
    boolean isCopyEnabled();

    void onOpened(SQLiteDatabase database);

    String getDatabasePath();

    InputStream openDatabaseStream();

    int getVersion();
}
