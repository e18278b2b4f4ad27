/*
 * Abstract base for the inner playback views. It keeps the activity and application contexts, the
 * app listeners, the user info and one CloudPlayInfo per view. It declares the playback, input,
 * messaging, file transfer, recording and stream-switch operations that each concrete view
 * implements. HmcpVideoView drives instances through these methods and, on a stream switch, moves
 * this CloudPlayInfo to the replacement view. The socket helpers here act on mWebSocketManager,
 * which this class reads but never assigns.
 */
package com.privilin.hmcp.widgets.inner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.BaseWebSocketManager;
import com.privilin.hmcp.business.BaseWebSocketManager.WebSocketType;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.business.WsMessageManager;
import com.privilin.hmcp.enums.KeyType;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.privilin.hmcp.listeners.StreamingCallback;

/**
 * 云游戏视图的公共部分：应用接口、与 SaaS/socket 管理器的协作字段
 */
public abstract class CooperatorAbsIjkVideoView extends FrameLayout {
    /**
     * The context the view was built with; mAppContext holds its application context for work that
     * should not keep the activity alive.
     */
    protected Context mContext;
    protected Context mAppContext;
    protected HmcpPlayerListener mListener;
    protected HmcpUIListener uiListener;
    protected BaseWebSocketManager mWebSocketManager;
    protected HmcpRequestManager mRequestManager;
    protected MessageManager mMessageManager;
    protected WsMessageManager mWsMessageManager;
    protected UserInfo mUserInfo;
    /**
     * Created once per view and returned by reference, so whoever receives it during a switch
     * shares this object rather than a copy.
     */
    private final CloudPlayInfo mCloudPlayInfo = new CloudPlayInfo();

    public CooperatorAbsIjkVideoView(Context context) {
        super(context);
        initContext(context);
    }

    public CooperatorAbsIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public CooperatorAbsIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public CooperatorAbsIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initContext(context);
    }

    /**
     * Every constructor calls this after super, so both context fields are set before any subclass
     * constructor body runs.
     */
    private void initContext(Context context) {
        mContext = context;
        mAppContext = context.getApplicationContext();
    }

    public void setUIListener(HmcpUIListener listener) {
        uiListener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public HmcpPlayerListener getHmcpPlayerListener() {
        return mListener;
    }

    public CloudPlayInfo getCloudPlayInfo() {
        return mCloudPlayInfo;
    }

    /**
     * Base default: no extra parameter, and setExtParam below ignores its value; subclasses may
     * override both.
     */
    protected String getExtParam() {
        return null;
    }

    protected void setExtParam(String extParam) {
    }

    /**
     * 录音数据以二进制帧发到 ws-server
     */
    protected void sendWsMessageRecord(byte[] data) {
        // Audio is dropped silently when there is no manager or the ws-server socket is not
        // connected; nothing is queued.
        if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            mWebSocketManager.sendBinaryMessage(WebSocketType.TYPE_INSTANCE_WS_SERVER, data);
        }
    }

    /**
     * 断开 socket：access、ws-server、instance（输入及数据通道）
     */
    public void disconnectSocketIo(boolean access, boolean wsServer, boolean instance) {
        // Each flag acts on its own, and sockets close in the order access, ws-server, instance.
        // With no manager the call does nothing.
        if (mWebSocketManager == null) {
            return;
        }
        if (access) {
            mWebSocketManager.disconnect(WebSocketType.TYPE_ACCESS);
        }
        if (wsServer) {
            mWebSocketManager.disconnect(WebSocketType.TYPE_INSTANCE_WS_SERVER);
        }
        if (instance) {
            mWebSocketManager.disconnect(WebSocketType.TYPE_INSTANCE);
        }
    }

    /**
     * Playback lifecycle: HmcpVideoView forwards its own play, release and activity lifecycle
     * calls to these methods.
     */
    public abstract void play();

    public abstract void play(Bundle bundle);

    public abstract void release();

    public abstract void releaseNotStop();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onRestart(int playTime);

    public abstract void entryQueue();

    public abstract void reconnection();

    public abstract void onSwitchResolution(int level, ResolutionInfo resolutionInfo, int rate);

    public abstract VideoDelayInfo getClockDiffVideoLatencyInfo();

    /**
     * HmcpVideoView passes itself here; its onChange rebuilds the inner view for the stream type
     * it is given.
     */
    public abstract void setOnStreamTypeChangeListener(OnStreamTypeChangeListener listener);

    public abstract void onInputMessageWsServer(String data);

    /**
     * Two contronPlay overloads: this one takes the connection fields one by one, and the other
     * takes a Control object.
     */
    public abstract void contronPlay(String cid, String pinCode, String accessKeyID, boolean isIPV6, String clientISP,
                                     String clientProvince, String clientCity, OnContronListener listener);

    public abstract void setAudioMute(boolean isMute);

    public abstract boolean inputText(String payload);

    public abstract boolean isOnSound();

    public abstract void turnOnSound();

    public abstract void setCloseStream(boolean isCloseStream);

    public abstract boolean isNativeDpadGame();

    public abstract boolean sendMessage(String payload, MessageType messageType, OnSendMessageListener listener);

    public abstract void upload(CloudFile file);

    public abstract void download(CloudFile file);

    public abstract void cancelUpload();

    public abstract void cancelDownload();

    public abstract void setCloudOperationListener(CloudOperationListener listener);

    public abstract boolean requestRemoteImageList(int limit, int offset, OnCloudImageListListener listener);

    public abstract void contronPlay(Control control, OnContronListener listener);

    public abstract void setAudioRecordCallback(AudioRecordSourceCallback callback);

    public abstract void sendAudioData(byte[] data);

    public abstract void stopRecord();

    public abstract void startRecord();

    public abstract void refreshTransferToken();

    /**
     * HmcpVideoView sets this to true just before replaying the bundle on a new view after a
     * switch, and back to false right after.
     */
    public abstract void setChangeStreamStatus(boolean isChange);

    public abstract void setStreamingCallback(StreamingCallback callback);

    public abstract boolean setButtonMappingMode(int inputMode);

    public abstract int getButtonMappingMode();

    public abstract TransferHelper getTransferDelegate();

    protected abstract void setTransferBack(boolean isBack);

    public abstract void setHmcpPlayerListener(HmcpPlayerListener listener);

    public abstract boolean sendWsMessage(String payload, WsMessageType type, OnSendWsMessageListener listener);

    public abstract void sendKeyEvent(KeyType keyType);

    /**
     * Two UiMessageSend overloads: one takes only data and the other also takes a status code.
     * getCallbackData takes the same status and data pair and returns a string.
     */
    protected abstract void UiMessageSend(String data);

    protected abstract void UiMessageSend(int status, String data);

    protected abstract String getCallbackData(int status, String data);

    protected abstract String currentStatusInfo();

    /**
     * HmcpVideoView forwards the app's switch request here together with the app's listener.
     */
    public abstract void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener listener);

    public abstract int checkBitmap(Bitmap bitmap, float percent);

    /**
     * Called on the new view, before play, with data whose cloudPlayInfo was taken from the old
     * view.
     */
    public abstract void loadSwitchStreamTypeData(SwitchStreamTypeData switchStreamTypeData);

    public abstract void onDestroy();

    public abstract void setHmFrameCallback(HmFrameCallback callback);

    public abstract void setSeiListener(ISeiListener listener);
}
