/*
 * Key kinds the player handles; only the back key is defined.
 */
package com.privilin.hmcp.enums;

public enum KeyType {
    KEY_BACK
}
