package com.miroren.lottery.util;

public class NumberUtils {

	/**
	 * The value of a decimal string, or null when it is no integer.
	 */
	public static Integer toInteger(String value) {
		if (value == null)
			return null;
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
