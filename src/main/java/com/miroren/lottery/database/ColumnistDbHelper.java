/*
 * Creates and versions columnist.db, holding a single columnist table keyed by name. Any version
 * change drops the table and recreates it empty.
 */
package com.miroren.lottery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenhelper for columnist.db
 */
public class ColumnistDbHelper extends SQLiteOpenHelper{
    private static final String DB_NAME = "columnist.db";
    private static final int DB_VERSION = 3;

    public ColumnistDbHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ColumnistColumns.TABLE_NAME + " (" + ColumnistColumns.NAME +
                " TEXT PRIMARY KEY " + ","+ ColumnistColumns.DESCRIPTION + " TEXT " + "," + ColumnistColumns.PIC_PATH +
                " TEXT" +", " + ColumnistColumns.CATEGORY + " INTEGER" + ", " + ColumnistColumns.FOLLOW + " INTEGER" +
                ", " + ColumnistColumns.ORDER_NO + " INTEGER"+  " );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ColumnistColumns.TABLE_NAME);
        onCreate(db);
    }
}
