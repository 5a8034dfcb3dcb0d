package com.miroren.lottery.PositionChoseNumber;

/**
 * Empty final class with no fields or methods, so it holds no state.
 */
public final class UnusedPositionHolder {
}
