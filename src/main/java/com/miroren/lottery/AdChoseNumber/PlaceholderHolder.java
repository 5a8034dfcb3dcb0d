/*
 * Declares an empty final class with no members or behavior.
 */
package com.miroren.lottery.AdChoseNumber;

public final class PlaceholderHolder {
}
