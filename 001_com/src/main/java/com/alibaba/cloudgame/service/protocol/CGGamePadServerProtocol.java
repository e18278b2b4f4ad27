/*
 * Takes Android key and motion events for the gamepad side, tagged with a player index and an HID
 * string.
 */
package com.alibaba.cloudgame.service.protocol;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface CGGamePadServerProtocol {
    void dispatchGenericMotionEventGP(MotionEvent event, int playerIdx, String hid);

    void dispatchKeyEventGP(KeyEvent event, int playerIdx, String hid);
}
