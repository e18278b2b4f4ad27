/*
 * Frame callback type for the player; it declares no methods.
 */
package com.privilin.hmcp.listeners;

public interface HmFrameCallback {
}
