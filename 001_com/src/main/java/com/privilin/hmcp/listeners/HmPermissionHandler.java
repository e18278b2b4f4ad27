/*
 * App-side permission requester; results come back through HmPermissionCallback or
 * handlePermissionResult.
 */
package com.privilin.hmcp.listeners;

public interface HmPermissionHandler {
    boolean request(String permission, HmPermissionCallback hmPermissionCallback);

    void handlePermissionResult(String permission, boolean isAllowed);
}
