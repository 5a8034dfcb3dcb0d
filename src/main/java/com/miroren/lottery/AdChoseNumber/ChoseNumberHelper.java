/*
 * Declares an empty final class with no fields or methods.
 */
package com.miroren.lottery.AdChoseNumber;

public final class ChoseNumberHelper {
}
