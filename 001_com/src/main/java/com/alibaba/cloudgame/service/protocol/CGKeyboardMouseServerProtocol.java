/*
 * Mouse and keyboard handling: tells whether a motion event is a mouse's, and takes motion, key
 * and default touch events.
 */
package com.alibaba.cloudgame.service.protocol;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface CGKeyboardMouseServerProtocol {
    boolean isMousePid(MotionEvent event);

    void dispatchGenericMotionEventMouse(MotionEvent event);

    void dispatchKeyEventKeyboard(KeyEvent event);

    void defaultTouchEventMouse(MotionEvent event);
}
