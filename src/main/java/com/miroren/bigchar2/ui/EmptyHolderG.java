/*
 * Empty final class with no fields, constructors or methods.
 */
package com.miroren.bigchar2.ui;

public final class EmptyHolderG {
}
