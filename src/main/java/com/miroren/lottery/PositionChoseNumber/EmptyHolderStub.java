/*
 * Declares an empty final class that has no fields or methods.
 */
package com.miroren.lottery.PositionChoseNumber;

public final class EmptyHolderStub {
	/** 空的类 **/
}
