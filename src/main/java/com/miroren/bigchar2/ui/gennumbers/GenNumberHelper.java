/*
 * Final class that declares no members and provides no behavior.
 */
package com.miroren.bigchar2.ui.gennumbers;

public final class GenNumberHelper
{
}
