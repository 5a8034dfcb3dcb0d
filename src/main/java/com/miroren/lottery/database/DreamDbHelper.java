/*
 * Creates and versions ncai.db, holding the dream table with an autoincrement "id" key and seven
 * required text columns. Any version change drops the table and recreates it empty.
 */
package com.miroren.lottery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DreamDbHelper extends SQLiteOpenHelper{
    final private static String DB_NAME = "ncai.db";
    private static final int DB_VERSION = 2;
    public DreamDbHelper(Context context){
        super(context,DB_NAME, null, DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is NOT NULL, so each insert must supply all seven text values or
        // SQLite rejects the row.
        db.execSQL("CREATE TABLE " + DreamColumns.TABLE_NAME + " ("
                + DreamColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DreamColumns.DREAM + " text NOT NULL,"
                + DreamColumns.FIRST_NUMBER + "  text NOT NULL,"
                + DreamColumns.SECOND_NUMBER + " TEXT NOT NULL,"
                + DreamColumns.FIRST_NUMBER_FOUR + "  text NOT NULL,"
                + DreamColumns.SECOND_NUMBER_FOUR + " TEXT NOT NULL,"
                + DreamColumns.PIC + " TEXT NOT NULL,"
                + DreamColumns.SOURCEBOOK + " TEXT NOT NULL"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DreamColumns.TABLE_NAME);
        onCreate(db);
    }
}
