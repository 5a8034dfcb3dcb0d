/*
 * Declares an empty final class with no fields or methods.
 */
package com.miroren.bigchar2.ui.rubble;

public final class RubbleHelper {

}
