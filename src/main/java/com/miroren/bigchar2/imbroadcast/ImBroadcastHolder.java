/*
 * An empty final class with no fields, methods or constructor.
 */
package com.miroren.bigchar2.imbroadcast;

public final class ImBroadcastHolder {
}
