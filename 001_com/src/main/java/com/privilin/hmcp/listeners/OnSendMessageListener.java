/*
 * Outcome of sending a message, with success flag and message id.
 */
package com.privilin.hmcp.listeners;

public interface OnSendMessageListener {
    void result(boolean isSuccess, String messageId);
}
