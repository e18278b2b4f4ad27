/*
 * Key names for the status callback JSON objects.
 */
package com.privilin.hmcp.utils;

/**
 * 状态回调 JSON 的键：{"status":…,"data":…}
 */
public class StatusCallbackUtil {
    public static final String STATUS = "status";
    public static final String DATA = "data";
}
