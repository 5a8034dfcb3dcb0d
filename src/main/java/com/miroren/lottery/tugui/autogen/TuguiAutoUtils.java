/*
 * Declares an empty final class with no fields or methods.
 */
package com.miroren.lottery.tugui.autogen;

public final class TuguiAutoUtils {
}
