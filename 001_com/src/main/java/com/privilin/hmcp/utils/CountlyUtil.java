/*
 * Turns tracking events into log lines. Each line joins an event id and its payload with the
 * business values held in the static fields at the moment of the call.
 */
package com.privilin.hmcp.utils;

/**
 * 埋点：事件 id 加数据，带上当前的业务信息
 */
public class CountlyUtil {
    private static final String TAG = "Countly";
    public static String mAccessKey = "";
    public static String mChannelId = "";
    public static String mLastCloudID = "";
    public static String mRegisterAccessKey = "";
    public static String mUID = "";
    private static String mAppName = "";
    private static String mAppChannel = "";

    /**
     * The stored app name and channel appear in every event and error line logged after this call.
     */
    public static void setAppInfo(String name, String channel) {
        mAppName = name;
        mAppChannel = channel;
    }

    public static void recordEvent(String eventId) {
        recordEvent(eventId, "");
    }

    /**
     * Only logs at info level through LogUtils. The fields are read at call time, so a value set
     * after an event does not change that event's line.
     */
    public static void recordEvent(String eventId, String data) {
        LogUtils.i(TAG, eventId + " bid=" + mAccessKey + " channel=" + mChannelId + " app=" + mAppName + "/" + mAppChannel
                + " uid=" + mUID + " data=" + data);
    }

    public static void recordErrorEvent(String error) {
        LogUtils.e(TAG, "error bid=" + mAccessKey + " app=" + mAppName + " : " + error);
    }
}
