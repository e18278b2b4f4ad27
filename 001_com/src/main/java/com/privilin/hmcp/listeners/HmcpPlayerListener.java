/*
 * Main app listener for a cloud play session: status strings, errors, messages forwarded from the
 * cloud, scene, network and input changes, and permissions not granted. The television view calls
 * onSuccess once per view, when the first video frame arrives.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;

public interface HmcpPlayerListener {
    void HmcpPlayerStatusCallback(String data);

    void onError(ErrorType errorType, String errorInfo);

    void onSuccess();

    void onExitQueue();

    void onMessage(Message message);

    void onSceneChanged(String sceneMessage);

    void onNetworkChanged(NetWorkState state);

    void onPlayStatus(int status, long value, String data);

    void onPlayerError(String errorCode, String errorMsg);

    void onInputMessage(String msg);

    void onInputDevice(int device, int operationType);

    void onPermissionNotGranted(String permission);
}
