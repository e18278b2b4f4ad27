/*
 * Callbacks for the long connection: the result of connecting, each incoming text message, and
 * close.
 */
package com.lordalia.stvgamesdk.plugin.im.listener;

public interface IMSDKListener {
    void onConnectSuccess();

    void onConnectFailed();

    void onMessage(String message);

    void onClose();
}
