/*
 * Receives whether a requested permission was granted, as one boolean.
 */
package com.privilin.hmcp.listeners;

public interface HmPermissionCallback {
    void handlePermissionResult(boolean isAllowed);
}
