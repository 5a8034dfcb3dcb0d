/*
 * Column names for the dream table. BaseColumns contributes _ID ("_id"), but DreamDbHelper creates
 * its key column from ID ("id"), so queries on that table must use ID.
 */
package com.miroren.lottery.database;

import android.provider.BaseColumns;

public interface DreamColumns extends BaseColumns{
    public static final String TABLE_NAME = "dreamtable";
    public static final String DREAM = "dream";
    public static final String FIRST_NUMBER = "firstnumber";
    public static final String SECOND_NUMBER = "secondnumber";
    public static final String PIC = "pic";
    public static final String SOURCEBOOK = "sourcebook";
    public static final String FIRST_NUMBER_FOUR = "firstnumber_four";
    public static final String SECOND_NUMBER_FOUR = "secondnumber_four";
    public static final String ID = "id";
}
