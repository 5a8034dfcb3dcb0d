/*
 * Defines three integer constants: A is 24, while B and C are 10.
 */
package com.miroren.lottery.tugui;

public class TuguiConstants {
	public static final int VALUE_A=24;
	public static final int VALUE_B= 10;
	public static final int VALUE_C=10;
}
