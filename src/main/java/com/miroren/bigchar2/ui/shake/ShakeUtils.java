/*
 * Declares an empty final class with no members.
 */
package com.miroren.bigchar2.ui.shake;

public final class ShakeUtils {
}
