/*
 * Declares an empty final class with no members or behaviour.
 */
package com.miroren.lottery.nDigitShow;

public final class NDigitShowPlaceholder {
}
