package com.privilin.hmcp.enums;

/**
 * Result codes for a stream type switch request. The numeric code is the value that gets reported,
 * and the message is English text.
 */
public enum SwitchStreamTypeError {
    /** 未知类型 **/
    UNKNOWN(1000, "Unknown"),
    /** 不需要切换 **/
    ALREADY_IN_TYPE(1001, "Already in the type"),
    /** 切换流类型为空 **/
    TARGET_TYPE_IS_NULL(1002, "Target type is null"),
    /** 设备在切换信令拒绝黑名单里 **/
    IN_DEVICE_BLACK_LIST(1003, "In device black list"),
    /** 后台切换 **/
    IN_BACKGROUND(1004, "In background"),
    /** 响应错误 **/
    RESPONSE_ERROR(1005, "Response error")
    ;

    /** 1000：未知类型，1001：不需要切换
     * 1002：切换流类型为空，1003：设备在切换信令拒绝黑名单里，
     * 1004：后台切换，1005：响应错误 **/
    private final int mErrorCode;
    private final String mErrorMsg;

    SwitchStreamTypeError(int errorCode, String errorMsg) {
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        // The label reads SwitchStreamTypeErrorCode, not the enum name.
        return "SwitchStreamTypeErrorCode{" +
                "mErrorCode=" + mErrorCode +
                ", mErrorMsg='" + mErrorMsg + '\'' +
                '}';
    }
}
