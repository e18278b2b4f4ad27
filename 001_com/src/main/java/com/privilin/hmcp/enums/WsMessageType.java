/*
 * Kinds of ws-server messages: intent, GPS location and clipboard.
 */
package com.privilin.hmcp.enums;

public enum WsMessageType {
    INTENT_TYPE, GPS_TYPE, CLIPBOARD_TYPE
}
