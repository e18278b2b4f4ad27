/*
 * Screen orientation of the player, either portrait or landscape.
 */
package com.privilin.hmcp.enums;

public enum ScreenOrientation {
    PORTRAIT, LANDSCAPE
}
