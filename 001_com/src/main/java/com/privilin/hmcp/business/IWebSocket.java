/*
 * Minimal socket view used by callers: checks whether a WebSocketType channel is connected and
 * sends text on it.
 */
package com.privilin.hmcp.business;

import com.privilin.hmcp.business.BaseWebSocketManager.WebSocketType;

public interface IWebSocket {
    boolean isConnect(WebSocketType type);

    void sendTextMessage(WebSocketType type, String text);
}
