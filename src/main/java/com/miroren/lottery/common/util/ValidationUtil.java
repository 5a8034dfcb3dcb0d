/*
 * Provides small checks: the SDK level, whether strings are empty or numeric, and whether the
 * current time falls inside the peak window configured in TimeConfig. It also replaces
 * contact-like text using a regex that the "sensitiveWords" entry in ConfigManager can override;
 * an empty override falls back to the built-in pattern.
 */
package com.miroren.lottery.common.util;

import android.content.Context;
import android.os.Build;

import java.util.Calendar;

/**
 * 验证辅助类
 */
public class ValidationUtil {

	/**
	 * 默认屏蔽敏感词（QQ、微信等联系方式）的正则
	 */
	private static String sensitiveWordPattern = "内.*部|[群qQ扣].*[1-9]+|群号|企鹅|扣.*扣|([Jj][Ii][Aa]|[加qQ]).*[qQ扣群号]|([Ww][Ee][Ii]|[WVwv微唯威薇尾]).*([xX][Ii][Nn]|[Xx信])";

	/**
	 * 当前手机SDK版本号
	 */
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.equals("");
	}

	/**
	 * 判断字符串是否是数字
	 */
	public static boolean isDecimal(String s) {
		// s must be non-null. Under this pattern "12.5" passes, while ".5", "12." and "-1" do not.
		return s.matches("^[0-9]+(\\.[0-9]+)?$");
	}

	/**
	 * 判断字符串是否为全数字
	 */
	public static boolean isDigits(String value) {
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(value.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断是不是高峰期，如果是则不允许抽奖
	 * 时间段为（21：00）-（22：20）则禁止点
	 */
	public static boolean isFastigiumTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);
		String[] startTime = TimeConfig.fastigiumStartTime.split(":");
		String[] endTime = TimeConfig.fastigiumEndTime.split(":");
		int startHour = Integer.parseInt(startTime[0]);
		int startMinute = Integer.parseInt(startTime[1]);
		int lastHour = Integer.parseInt(endTime[0]);
		int lastMinute = Integer.parseInt(endTime[1]);
		// Compares minutes since midnight and ignores seconds. With the defaults the window runs
		// from 21:00 (1260) to 22:20 (1340), so 22:19 is inside and 22:20 is not. An end time not
		// later than the start makes the window empty.
		return currentHour * 60 + currentMinute >= startHour * 60 + startMinute && currentHour * 60 + currentMinute < lastHour * 60 + lastMinute;
	}
	
	/**
	 * 屏蔽指定关键字(QQ、微信、电话等)
	 */
	public static String filterSensitiveWords(Context context, String source) {
		String pattern = ConfigManager.getInstance().getString("sensitiveWords", sensitiveWordPattern);
		if (isEmpty(pattern)) {
			pattern = sensitiveWordPattern;
		}

	
		// Each match becomes a single "0", and greedy .* lets one match cover a long stretch: "QQ
		// 12345" is matched whole and becomes "0". A malformed stored pattern makes replaceAll
		// throw PatternSyntaxException.
		String safeSource = source.replaceAll(pattern, "0");// 敏感词全替换成0

		return safeSource;
	}
}
