package com.miroren.lottery.common.bean;

/**
 * Final class with no members, so it holds no data and cannot be subclassed.
 */
public final class ReservedBeanH {
}
