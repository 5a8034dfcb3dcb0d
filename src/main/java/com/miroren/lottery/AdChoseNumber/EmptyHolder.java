/*
 * Declares a final class that has no fields, constructors or methods.
 */
package com.miroren.lottery.AdChoseNumber;

public final class EmptyHolder {
}
