/*
 * Network state type passed to onNetworkChanged; it declares no constants.
 */
package com.privilin.hmcp.enums;

public enum NetWorkState {
}
