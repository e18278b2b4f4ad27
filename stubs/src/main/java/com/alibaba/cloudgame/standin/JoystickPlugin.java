// Stand-in for the cloud-game "joystick-plugin" remote plug-in: the virtual gamepad (a plain
// placeholder view) and the gamepad and keyboard/mouse servers, which turn Android input into the
// game core's input objects and hand them to the game core.
package com.alibaba.cloudgame.standin;

import android.content.Context;
import android.graphics.Color;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.alibaba.cloudgame.service.protocol.CGGamePadProtocol;
import com.alibaba.cloudgame.service.protocol.CGGamePadServerProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeyboardMouseServerProtocol;

/**
 * Registers itself at construction as the gamepad, gamepad-server and keyboard/mouse-server
 * services. Each Android input then becomes an input object that is handed to whatever game-core
 * service is registered, and is dropped when none is. Gamepad events carry only the hid and the
 * event time. Mouse motion carries the masked action and coordinates truncated to int.
 * setPlayerIdx stores nothing.
 */
public class JoystickPlugin implements CGGamePadProtocol, CGGamePadServerProtocol, CGKeyboardMouseServerProtocol {

    private final Context mContext;
    private View mGamePadView;
    private String mKeyBoardData = "";

    public JoystickPlugin(Context context) {
        mContext = context;
        CloudGameService.registerService(CGGamePadProtocol.class, this);
        CloudGameService.registerService(CGGamePadServerProtocol.class, this);
        CloudGameService.registerService(CGKeyboardMouseServerProtocol.class, this);
    }

    @Override
    public View getGamePadView() {
        if (mGamePadView == null) {
            mGamePadView = new View(mContext);
            mGamePadView.setBackgroundColor(Color.GRAY);
        }
        return mGamePadView;
    }

    @Override
    public String getKeyLayoutInfo() {
        return mKeyBoardData;
    }

    @Override
    public void reset() {
        if (mGamePadView != null && mGamePadView.getParent() != null) {
            ((ViewGroup) mGamePadView.getParent()).removeView(mGamePadView);
        }
    }

    @Override
    public void setKeyBoardData(String keyBoardData) {
        mKeyBoardData = keyBoardData == null ? "" : keyBoardData;
    }

    @Override
    public void setPlayerIdx(int playerIdx) {
    }

    @Override
    public void dispatchGenericMotionEventGP(MotionEvent event, int playerIdx, String hid) {
        sendGamepadEvent(hid, event.getEventTime());
    }

    @Override
    public void dispatchKeyEventGP(KeyEvent event, int playerIdx, String hid) {
        sendGamepadEvent(hid, event.getEventTime());
    }

    private static void sendGamepadEvent(String hid, long eventTime) {
        CGCustomGamepadEventObj obj = new CGCustomGamepadEventObj();
        obj.source = hid;
        obj.eventTimestamp = eventTime;
        CGGameCoreProtocol gameCore = CloudGameService.getService(CGGameCoreProtocol.class);
        if (gameCore != null) {
            gameCore.customGamepadEvent(obj);
        }
    }

    @Override
    public boolean isMousePid(MotionEvent event) {
        return event.isFromSource(InputDevice.SOURCE_MOUSE);
    }

    @Override
    public void dispatchGenericMotionEventMouse(MotionEvent event) {
        defaultTouchEventMouse(event);
    }

    @Override
    public void dispatchKeyEventKeyboard(KeyEvent event) {
        CGKeyboardEventObj obj = new CGKeyboardEventObj();
        obj.keyCode = event.getKeyCode();
        obj.action = event.getAction();
        obj.eventTimestamp = event.getEventTime();
        CGGameCoreProtocol gameCore = CloudGameService.getService(CGGameCoreProtocol.class);
        if (gameCore != null) {
            gameCore.defaultKeyboardEvent(obj);
        }
    }

    @Override
    public void defaultTouchEventMouse(MotionEvent event) {
        CGMouseEventObj obj = new CGMouseEventObj();
        obj.action = event.getActionMasked();
        obj.event = InputDevice.SOURCE_MOUSE;
        obj.xValue = (int) event.getX();
        obj.yValue = (int) event.getY();
        obj.eventTimestamp = event.getEventTime();
        CGGameCoreProtocol gameCore = CloudGameService.getService(CGGameCoreProtocol.class);
        if (gameCore != null) {
            gameCore.defaultMouseEvent(obj);
        }
    }
}
