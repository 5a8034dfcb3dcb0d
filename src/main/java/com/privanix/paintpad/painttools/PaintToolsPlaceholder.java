/*
 * An empty final class with no members, holding no state or behaviour.
 */
package com.privanix.paintpad.painttools;

public final class PaintToolsPlaceholder{
	
}
