/*
 * Error kind passed to player listeners; only network errors exist.
 */
package com.privilin.hmcp.enums;

public enum ErrorType {
    NETWORK_ERROR
}
