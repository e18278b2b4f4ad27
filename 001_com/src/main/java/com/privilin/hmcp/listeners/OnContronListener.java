/*
 * Result of a pin-code check for a cid, with its message.
 */
package com.privilin.hmcp.listeners;

public interface OnContronListener {
    void pinCodeResult(boolean success, String cid, String message);
}
