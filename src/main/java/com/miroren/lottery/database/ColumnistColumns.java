/*
 * Column names for the columnist table. ColumnistDbHelper makes NAME the primary key and stores
 * CATEGORY, FOLLOW and ORDER_NO as integers.
 */
package com.miroren.lottery.database;

/**
 * Column names for the columnist table.
 */
public class ColumnistColumns {
    public static final String TABLE_NAME = "columnisttable";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";

    public static final String CATEGORY = "category";
    public static final String PIC_PATH = "picPath";

    public static final String ORDER_NO = "orderno";
    public static final String FOLLOW = "follow";
}
