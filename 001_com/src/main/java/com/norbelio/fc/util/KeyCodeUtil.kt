/*
 * Classifies Android key events for remote or D-pad navigation. The KeyDown checks pair a key-code
 * test with ACTION_DOWN, so a press matches once and not again on release. The Int-based checks
 * let callers test a bare key code.
 */
package com.norbelio.fc.util

import android.view.KeyEvent

object KeyCodeUtil {

    fun isCenterKeyDown(event: KeyEvent): Boolean {
        return isCenterKey(event.keyCode) && event.action == KeyEvent.ACTION_DOWN
    }

    fun isBackKeyDown(event: KeyEvent): Boolean {
        return isBackKey(event.keyCode) && event.action == KeyEvent.ACTION_DOWN
    }

    fun isBackOrCenterDown(event: KeyEvent): Boolean {
        return isBackKeyDown(event) || isCenterKeyDown(event)
    }

    fun isMenuKeyDown(event: KeyEvent): Boolean {
        return isMenuKey(event.keyCode) && event.action == KeyEvent.ACTION_DOWN
    }

    fun isDownAction(event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_DOWN
    }

    /**
     * The name does not say so, but this also requires ACTION_DOWN.
     */
    fun isRightKey(event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
    }

    fun isVolumeKey(event: KeyEvent) : Boolean {
        // The action is not checked, so both the press and the release of a volume key match.
        return event.keyCode in arrayOf(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_MUTE)
    }

    fun isBackKey(key : Int) : Boolean {
        return key == KeyEvent.KEYCODE_BACK
    }

    fun isCenterKey(key : Int) : Boolean {
        // A keyboard Enter key counts the same as the D-pad center.
        return key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER
    }

    fun isMenuKey(key : Int) : Boolean {
        return key == KeyEvent.KEYCODE_MENU
    }
}
