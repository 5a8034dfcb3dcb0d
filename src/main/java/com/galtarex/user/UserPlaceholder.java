/*
 * Empty final class with no members, state or behaviour.
 */
package com.galtarex.user;

public final class UserPlaceholder {
}
