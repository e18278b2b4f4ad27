/*
 * Watches input devices through the system InputManager and reports gamepad presence to one
 * listener. setGamePadListener stores the listener and registers for device events;
 * getGamePadState scans the current devices and reports what it finds. The add and remove
 * callbacks update padConnected and notify the listener. Whether a device is a gamepad is decided
 * by Utils.isGamepad.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

/**
 * 手柄连接监听: 手柄接入时回调 isConnected(true), 最后一个手柄拔出时回调 isConnected(false)
 */
public class InputDeviceManager implements InputManager.InputDeviceListener {
    private static final String TAG = "InputDeviceManager";
    private static final InputDeviceManager INSTANCE = new InputDeviceManager();
    private GamePadListener gamePadListener;
    private boolean registered;
    private boolean padConnected;

    public interface GamePadListener {
        void isConnected(boolean connected);
    }

    public static InputDeviceManager getInstance() {
        return INSTANCE;
    }

    public void setGamePadListener(GamePadListener listener) {
        gamePadListener = listener;
        InputManager im = inputManager();
        // Registration happens at most once; later calls only replace the listener. With no
        // Application found yet, registration is skipped and tried again on the next call. A null
        // handler means events arrive on the calling thread's looper.
        if (im != null && !registered) {
            im.registerInputDeviceListener(this, null);
            registered = true;
        }
    }

    /** 按当前是否有手柄回调一次 */
    public void getGamePadState() {
        // Reports even when nothing has changed, unlike the device callbacks.
        padConnected = hasGamePad();
        LOG.i(TAG, "gamepad connected: " + padConnected);
        if (gamePadListener != null) gamePadListener.isConnected(padConnected);
    }

    private InputManager inputManager() {
        Context context = BaseApplication.getApplicationByReflection();
        return context == null ? null : (InputManager) context.getSystemService(Context.INPUT_SERVICE);
    }

    private boolean hasGamePad() {
        // Scans every device id; a lookup may return null, which is passed on to Utils.isGamepad.
        for (int id : InputDevice.getDeviceIds()) {
            if (Utils.isGamepad(InputDevice.getDevice(id))) return true;
        }
        return false;
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        // Each gamepad that is added triggers true, even if another pad was already connected.
        if (Utils.isGamepad(InputDevice.getDevice(deviceId))) {
            LOG.i(TAG, "gamepad added: " + deviceId);
            padConnected = true;
            if (gamePadListener != null) gamePadListener.isConnected(true);
        }
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        // 拔出后设备已取不到, 只看是否还剩手柄
        if (padConnected && !hasGamePad()) {
            LOG.i(TAG, "gamepad removed: " + deviceId);
            padConnected = false;
            if (gamePadListener != null) gamePadListener.isConnected(false);
        }
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
    }
}
