/*
 * Creates and versions lotterynumbers.db, which holds a single draw table whose primary key is
 * lottery and serial together. One serial can therefore repeat across lotteries but not within one
 * lottery.
 */
package com.miroren.lottery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LotteryNumbersOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "lotterynumbers.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs.
	 */
	private static final int DB_VERSION = 2;
	//numbers
	private static final String SQL_CREATE_TABLE = 
			"CREATE TABLE "
			+ LotteryColumns.TABLE_NAME
			+ " ("
			+ LotteryColumns.LOTTERY
			+ " TINYINT ,"
			+ LotteryColumns.SERIAL
			+ " varchar(8) NOT NULL ,"
			+ LotteryColumns.OPEN_CODE
			+ " varchar(25) NOT NULL ,"
			+ LotteryColumns.OPEN_TIME
			+ " date NOT NULL ,"
			+ LotteryColumns.EXT
			+ " varchar(25) NOT NULL,"
			+ "  PRIMARY KEY  ("
			+ LotteryColumns.LOTTERY 
			+ " , " 
			+ LotteryColumns.SERIAL 
			+ ")"
			+ ")";
	

	public LotteryNumbersOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing is migrated: whatever oldVersion is, the table and all stored draws are dropped,
		// and onCreate rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + LotteryColumns.TABLE_NAME);
		onCreate(db);
	}
	
	
}
