/*
 * Outcome of a stream-type switch: success, or error code and message.
 */
package com.privilin.hmcp.listeners;

public interface OnSwitchStreamTypeListener {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
