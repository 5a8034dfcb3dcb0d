/*
 * Defines the paperLotteryMsg.db schema for SQLiteOpenHelper. onCreate builds two tables with
 * identical columns keyed by the created text, and onUpgrade drops both and rebuilds them, so a
 * new DB_VERSION discards every cached message.
 */
package com.miroren.lottery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PaperLotteryMsgDbHelper extends SQLiteOpenHelper {


    private static final String DB_NAME = "paperLotteryMsg.db";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes both tables.
     */
    private static final int DB_VERSION = 8;


    public PaperLotteryMsgDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // created is the primary key, so REPLACE in the DAO overwrites on a repeated created
        // value; title is the only NOT NULL column.
        String sql = "CREATE TABLE " + PaperLotteryMsgContract.TABLE + " ("
                + PaperLotteryMsgContract.COL_SOURCE + " INTEGER ,"
                + PaperLotteryMsgContract.COL_LOCAL_SERIAL + " INTEGER ,"
                + PaperLotteryMsgContract.COL_TITLE + " TEXT NOT NULL,"
                + PaperLotteryMsgContract.COL_CONTENT_TEXT + " TEXT ,"
                + PaperLotteryMsgContract.COL_CREATED + " TEXT PRIMARY KEY,"
                + PaperLotteryMsgContract.COL_PIC_NAME + " TEXT, "
                + PaperLotteryMsgContract.COL_PIC_NAME_COMPRESS + " TEXT, "
                + PaperLotteryMsgContract.COL_REQUEST_TAG + " TEXT, "
                + PaperLotteryMsgContract.COL_COLUMNIST + " TEXT"
                + ");";

        db.execSQL(sql);

        // The columns match the first table exactly, so the DAO can read and write either table
        // with one column list.
        sql = "CREATE TABLE " + PaperLotteryMsgContract.TABLE_FOR_COL + " ("
                + PaperLotteryMsgContract.COL_SOURCE + " INTEGER ,"
                + PaperLotteryMsgContract.COL_LOCAL_SERIAL + " INTEGER ,"
                + PaperLotteryMsgContract.COL_TITLE + " TEXT NOT NULL,"
                + PaperLotteryMsgContract.COL_CONTENT_TEXT + " TEXT ,"
                + PaperLotteryMsgContract.COL_CREATED + " TEXT PRIMARY KEY,"
                + PaperLotteryMsgContract.COL_PIC_NAME + " TEXT, "
                + PaperLotteryMsgContract.COL_PIC_NAME_COMPRESS + " TEXT, "
                + PaperLotteryMsgContract.COL_REQUEST_TAG + " TEXT, "
                + PaperLotteryMsgContract.COL_COLUMNIST + " TEXT"
                + ");";

        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    	// oldVersion is not consulted: every upgrade drops both tables and carries no data over.
    	String sql = "DROP TABLE IF EXISTS " + PaperLotteryMsgContract.TABLE;

        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS " + PaperLotteryMsgContract.TABLE_FOR_COL;

        db.execSQL(sql);

    	// Rebuilding through onCreate keeps the upgraded schema identical to a fresh install.
    	onCreate(db);

    }
}
