/*
 * Declares an empty final class with no fields or methods.
 */
package com.miroren.forum;

public final class ForumToken {
}
