/*
 * Translates the Android key codes that the cloud side numbers differently into the values it
 * expects.
 */
package com.privilin.hmcp.utils;

import android.view.KeyEvent;

/**
 * Android 键值转云端（Linux input）键值
 */
public class KeyMapUtil {
    /**
     * DPAD_CENTER and ENTER map to the same value. Any code without a case, such as KEYCODE_A, is
     * returned as its Android value.
     */
    public static int androidKeyCode2PASSKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return 158;
            case KeyEvent.KEYCODE_HOME:
                return 102;
            case KeyEvent.KEYCODE_MENU:
                return 139;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 103;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 108;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 105;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 106;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return 28;
            default:
                return keyCode;
        }
    }
}
