/*
 * WebSocket manager that reports abnormal socket closes. A close with code 1000, the
 * normal-closure code, is ignored. Any other close is logged and recorded as an error event. Only
 * an access-channel close is passed to the app as a network error.
 */
package com.privilin.hmcp.business;

import android.content.Context;

import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

public class WebSocketManager extends BaseWebSocketManager {
    private static final String TAG = "WebSocketManager";
    private HmcpPlayerListener mListener;

    public WebSocketManager(Context context) {
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        mListener = listener;
    }

    public void resetListeners() {
        mListener = null;
    }

    @Override
    protected void onSocketClosed(WebSocketType type, int code, String reason) {
        if (code == 1000) {
            return;
        }
        LogUtils.e(TAG, type + " closed: " + code + " " + reason);
        CountlyUtil.recordErrorEvent(type + " closed: " + code + " " + reason);
        // After resetListeners, access closes are still logged and recorded, but the app is not
        // told.
        if (type == WebSocketType.TYPE_ACCESS && mListener != null) {
            mListener.onError(ErrorType.NETWORK_ERROR, reason);
        }
    }
}
