/*
 * Helpers that classify a message payload, report stream-switch results and parse the APK type.
 * Each stream-switch outcome is logged as a tracking event and then delivered to the listener on
 * the main thread.
 */
package com.privilin.hmcp.utils;

import android.os.Handler;
import android.os.Looper;

import com.privilin.hmcp.beans.BaseMessageBean;
import com.privilin.hmcp.beans.CountlyEventId;
import com.privilin.hmcp.beans.report.ReportStreamTypeCall;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.enums.SwitchStreamTypeError;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;

public class Utils {
    /** 虚拟手柄拉起支付的消息类型 */
    public static final String VIRTUAL_GAME_PAD_PULL_PAY = "pullUpPay";
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * reports the result.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * A payload that is null or not valid JSON parses to null and yields false.
     */
    public static boolean checkIsVirtualGamePadPullPayMessage(String payload) {
        BaseMessageBean bean = JsonUtil.parse(payload, BaseMessageBean.class);
        return bean != null && VIRTUAL_GAME_PAD_PULL_PAY.equals(bean.type);
    }

    /**
     * 上报切流结果并在主线程回调应用；成功时 error 为 null
     */
    public static void switchStreamTypeResultCallback(StreamType streamType, int switchCode, final boolean isSuccess,
                                                      final OnSwitchStreamTypeListener listener, final SwitchStreamTypeError error) {
        ReportStreamTypeCall report = new ReportStreamTypeCall();
        report.setStreamType(streamType == null ? "null" : streamType.name());
        // On failure the error's code takes the place of switchCode, so error must be non-null
        // whenever isSuccess is false, or this line throws.
        report.setSwitchCode(isSuccess ? switchCode : error.getErrorCode());
        CountlyUtil.recordEvent(CountlyEventId.SWITCH_STREAM_TYPE_RESULT, JsonUtil.toJsonString(report));
        // The event is recorded even when no listener is given.
        if (listener == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(error.getErrorCode(), error.getErrorMsg());
                }
            }
        });
    }

    /**
     * Non-numeric or null input returns 0; for example "3" gives 3 and "abc" gives 0.
     */
    public static int apkTypeString2Int(String apkType) {
        try {
            return Integer.parseInt(apkType);
        } catch (Exception e) {
            return 0;
        }
    }
}
