/*
 * Direction of a cloud file transfer, either upload or download.
 */
package com.privilin.hmcp.enums;

public enum CloudOperation {
    UPLOAD, DOWNLOAD
}
