/*
 * Empty final class with no members, fields or methods.
 */
package com.miroren.bigchar2.ui.dream;

public final class DreamPlaceholderTwo {
}
