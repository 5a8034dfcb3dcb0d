/*
 * Declares PageConstants, an empty final class with no members.
 */
package com.miroren.lottery.constant;

public final class PageConstants {}
