/*
 * Save-game outcome: a boolean result, or failure with an error code.
 */
package com.privilin.hmcp.listeners;

public interface OnSaveGameCallBackListener {
    void success(boolean result);

    void fail(String errorCode);
}
