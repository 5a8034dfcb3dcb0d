/*
 * Declares eleven distinct string constants and nothing else. Code that compares these identifiers
 * has to use the same constant on both sides for the values to match.
 */
package com.miroren.lottery.constant;

public class NotifyKeys {
	public static final String WIDGET = "widget";
	public static final String STATISTIC = "statistic";
	public static final String SOUMA = "souma";
	public static final String NOTIFY_NUMBERS = "notifynumbers";
	public static final String NOTIFY_PAPER_MSG = "notifypapermsg";
	public static final String NOTIFY_UMENG_UPDATE_SERVICE = "notify_umeng_updateservice";
	public static final String NOTIFY_BAIDU = "notify_baidu";
	public static final String NOTIFY_UMENG_PUSH = "notify_umeng_push";
	public static final String NOTIFY_NUMBER_ACTIVITY = "notify_gaolat_numberactivity";
	public static final String NOTIFY_UPDATE_SERVICE = "notify_gaolat_updateservice";
	public static final String SIGNIN = "signin";
}
