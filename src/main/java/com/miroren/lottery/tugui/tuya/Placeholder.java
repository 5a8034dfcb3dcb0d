/*
 * Declares an empty final class that has no fields or methods.
 */
package com.miroren.lottery.tugui.tuya;

public final class Placeholder { }
