/*
 * Declares an empty final class with no members.
 */
package com.miroren.lottery.PositionChoseNumber;

public final class ConstantsHolder {
}
