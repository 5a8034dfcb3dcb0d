/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.miroren.lottery.PositionChoseNumber;

public final class EmptyRuleHolder {}
