/*
 * Holds the connection of the app–cloud transfer channel. Incoming data is only logged, and the
 * context, video view and background flag are ignored.
 */
package com.privilin.hmcp.business;

import android.content.Context;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import com.privilin.hmcp.widgets.inner.AbsIjkVideoView;

/**
 * 应用与云端应用之间的数据通道；本 SDK 中只收不发
 */
public class TransferHelper {
    private static final String TAG = "TransferHelper";
    private WebSocketConnection mConnection;

    public TransferHelper(Context context) {
    }

    public void setVideoView(AbsIjkVideoView videoView) {
    }

    void setConnection(WebSocketConnection connection) {
        mConnection = connection;
    }

    public void setBackground(boolean background) {
    }

    void onReceive(String data) {
        LogUtils.d(TAG, "transfer data: " + data);
    }

    /**
     * Closes and forgets the connection; a second call does nothing until setConnection supplies a
     * new one.
     */
    public void release() {
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
    }
}
