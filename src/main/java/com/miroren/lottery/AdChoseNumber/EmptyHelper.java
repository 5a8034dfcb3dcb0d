/*
 * Final class with no members, so it declares nothing to use.
 */
package com.miroren.lottery.AdChoseNumber;

public final class EmptyHelper {
}
