/*
 * Carries an error code and message for app callbacks as a two-entry map.
 */
package com.privilin.hmcp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调给应用的错误信息，errorCode 形如 "错误码-cid"
 */
public class ErrorInfo {
    private final Map<String, Object> errorMap = new HashMap<>();

    public ErrorInfo(String errorCode, String errorMsg) {
        errorMap.put("errorCode", errorCode);
        errorMap.put("errorMsg", errorMsg);
    }

    /**
     * Returns the live map, so changes a caller makes show up in this object.
     */
    public Map<String, Object> getErrorMap() {
        return errorMap;
    }
}
