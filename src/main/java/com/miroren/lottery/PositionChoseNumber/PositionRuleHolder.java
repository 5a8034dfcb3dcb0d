package com.miroren.lottery.PositionChoseNumber;

/**
 * Final, so it cannot be subclassed; it declares no fields or methods.
 */
public final class PositionRuleHolder {}
