/*
 * Declares an empty class with no members.
 */
package com.quamevan.player.common;

public class IntentUtil {
}
