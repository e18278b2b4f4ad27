package com.privilin.hmcp.business;

import android.content.Context;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import com.privilin.hmcp.widgets.inner.AbsIjkVideoView;

/**
 * 应用与云端应用之间的数据通道
 */
public class TransferHelper {
    private static final String TAG = "TransferHelper";
    private final Context mContext;
    private AbsIjkVideoView mVideoView;
    private WebSocketConnection mConnection;
    private boolean mBackground;

    public TransferHelper(Context context) {
        mContext = context;
    }

    public void setVideoView(AbsIjkVideoView videoView) {
        mVideoView = videoView;
    }

    void setConnection(WebSocketConnection connection) {
        mConnection = connection;
    }

    public void setBackground(boolean background) {
        mBackground = background;
    }

    /** 发送数据给云端应用，后台时不发送 */
    public boolean send(String data) {
        if (mBackground || mConnection == null || !mConnection.isConnected()) {
            return false;
        }
        mConnection.send(data);
        return true;
    }

    void onReceive(String data) {
        LogUtils.d(TAG, "transfer data: " + data);
    }

    public void release() {
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
        mVideoView = null;
    }
}
