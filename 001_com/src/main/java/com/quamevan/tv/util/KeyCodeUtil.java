/*
 * Static predicates that classify Android key codes and key events for remote-control handling.
 * Each event check pairs a key-code test with a test for ACTION_DOWN, so the release of the same
 * key returns false.
 */
package com.quamevan.tv.util;

import android.view.KeyEvent;

public class KeyCodeUtil {

    /**
     * Both the D-pad center button and Enter count as the center key.
     */
    public static boolean isCenterKey(int keyCode) {
        boolean bRet = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                bRet = true;
                break;
            default:
                break;
        }
        return bRet;
    }

    /**
     * True for a press and its auto-repeats, which are also ACTION_DOWN, but not for the release.
     */
    public static boolean isCenterKeyDown(KeyEvent event) {
        boolean bRet = false;
        if (isCenterKey(event.getKeyCode()) && event.getAction() == KeyEvent.ACTION_DOWN) {
            bRet = true;
        }
        return bRet;
    }

    public static boolean isBackKey(int keyCode) {
        boolean bRet = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                bRet = true;
                break;
            default:
                break;
        }
        return bRet;
    }

    public static boolean isBackKeyDown(KeyEvent event) {
        boolean bRet = false;
        if (isBackKey(event.getKeyCode()) && event.getAction() == KeyEvent.ACTION_DOWN) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * True when the event is a press of either Back or the center key.
     */
    public static boolean isBackOrCenterDown(KeyEvent event) {
        return isBackKeyDown(event) || isCenterKeyDown(event);
    }

    public static boolean isMenuKey(int keyCode) {
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            bRet = true;
        }

        return bRet;
    }

    public static boolean isMenuKeyDown(KeyEvent event) {
        boolean bRet = false;
        if (isMenuKey(event.getKeyCode()) && event.getAction() == KeyEvent.ACTION_DOWN) {
            bRet = true;
        }
        return bRet;
    }

    public static boolean isDownAction(KeyEvent event) {
        boolean bRet = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Only a D-pad right press matches; the release and every other key give false.
     */
    public static boolean isRightKey(KeyEvent event) {
        return event.getAction()==KeyEvent.ACTION_DOWN&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
