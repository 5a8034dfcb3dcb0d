/*
 * Table and column names shared by the message DAO and its open helper; both tables take the same
 * columns, and the DAO writes tag "requsttag_all" to TABLE and every other tag to TABLE_FOR_COL.
 */
package com.miroren.lottery.database;

public class PaperLotteryMsgContract {
	
	/**表名*/
	public static final String TABLE = "paperlotterymsgtable";
	/**表名*/
	public static final String TABLE_FOR_COL = "paperlotterymsgtableforcol";
	/**ID列名*/
	public static final String COL_ID = "id";
	/**标题列名*/
	public static final String COL_TITLE = "title";
	/**内容文本列名*/
	public static final String COL_CONTENT_TEXT = "contentText";
	/**来源列名*/
	public static final String COL_SOURCE = "source";
	/**创建时间列名*/
	public static final String COL_CREATED = "created";
	/**图片列名*/
	public static final String COL_PIC_NAME = "picName";
	/**压缩图片列名*/
	public static final String COL_PIC_NAME_COMPRESS = "picNameCompress";
	/**专栏编号*/
	public static final String COL_COLUMNIST = "columnist";

	/**本地序列号*/
	public static final String COL_LOCAL_SERIAL = "localserial";

	/**请求标志*/
	public static final String COL_REQUEST_TAG = "requesttag";

}
