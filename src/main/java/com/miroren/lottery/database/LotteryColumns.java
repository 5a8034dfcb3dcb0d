/*
 * Names the lottery draw table and its columns, and pairs each numeric lottery id with a short
 * lottery code. BaseColumns adds the standard _id and _count names.
 */
package com.miroren.lottery.database;

import android.provider.BaseColumns;

public interface LotteryColumns extends BaseColumns{
	public static final String TABLE_NAME = "lotterynumberstable";

	// fields
	public static final String LOTTERY = "lottery";
	public static final String SERIAL = "serial";
	public static final String OPEN_CODE = "opencode";
	public static final String OPEN_TIME = "opentime";
	public static final String EXT = "ext";
	
	
	/**
	 * The ids run from 1 to 8, each declared just before its code; the table's lottery column is
	 * declared TINYINT.
	 */
	public static final int LOTTERY_ID_1 = 1;
	public static final String SSQ = "ssq";
	public static final int LOTTERY_ID_2 = 2;
	public static final String DLT = "dlt";
	public static final int LOTTERY_ID_3 = 3;
	public static final String FC3D = "fc3d";
	public static final int LOTTERY_ID_4 = 4;
	public static final String QLC = "qlc";//qilecai
	public static final int LOTTERY_ID_5 = 5;
	public static final String PL3 = "pl3";
	public static final int LOTTERY_ID_6 = 6;
	public static final String HK6 = "hk6";
	public static final int LOTTERY_ID_7 = 7;
	public static final String PL5 = "pl5";
	public static final int LOTTERY_ID_8 = 8;
	public static final String QXC = "qxc";
}
