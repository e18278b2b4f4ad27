/*
 * Which side produces the data: the SDK itself or the app.
 */
package com.privilin.hmcp.enums;

public enum Source {
    SDK, APP
}
