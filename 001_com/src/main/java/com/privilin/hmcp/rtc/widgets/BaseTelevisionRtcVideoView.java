/*
 * Runs a television cloud game session. play sends a request built from the session fields; the
 * shared address listener either starts the stream, hands the queue rank to the app, or, after
 * entryQueue, re-requests every 3 s. Starting a stream reports the prepared state, connects the
 * access, instance and ws-server sockets, creates the render view once and renders the stream URL;
 * the first frame marks the game as playing. Lost instance sockets, network changes and resolution
 * switches fetch a new address and reconnect. Subclasses choose the stream type, render view and
 * latency record.
 */
package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.beans.ClipBoardData;
import com.privilin.hmcp.beans.ClipBoardWsMessage;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.ResponseWsMessage;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.BaseWebSocketManager;
import com.privilin.hmcp.business.BaseWebSocketManager.WebSocketType;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.rtc.widgets.beans.RtcVideoDelayInfo;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.NetworkUtil;
import com.privilin.hmcp.widgets.inner.AbsIjkVideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视端云游戏视图：向 SaaS 申请云端实例，连接 access/instance/ws-server socket，拉流渲染，
 * 处理排队、stoken 刷新、断线重连和前后台
 */
public abstract class BaseTelevisionRtcVideoView extends AbsIjkVideoView {
    private static final String TAG = "BaseTelevisionRtcVideoView";
    /** 排队中，等待应用选择是否继续排队 */
    private static final int STATUS_WAIT_CHOOSE = 7;
    /** SaaS 请求出错，data 中带 errorCode */
    private static final int STATUS_OPERATION_ERROR = 29;
    /** 刷新 stoken 出错，data 中带 errorCode */
    private static final int STATUS_REFRESH_STOKEN_ERROR = 42;
    /** SDK 启动失败 */
    private static final int STATUS_START_FAILED = 22;
    /** 流已加载：首帧到达 */
    private static final int STATUS_STREAM_LOADED = 102;
    /**
     * Wait in ms between play re-requests while the user stays in the queue.
     */
    private static final long QUEUE_RETRY_INTERVAL = 3000;
    /**
     * Delay in ms before a lost instance socket is reconnected with the same input URL.
     */
    private static final long RECONNECT_DELAY = 30;

    /**
     * First cloud id this view received; it is set only while empty, so later addresses never
     * overwrite it, and it is sent as lastCloudId in gameInfo.
     */
    protected String lastCloudId;
    /**
     * Becomes true when the first frame runs play preparation.
     */
    protected boolean isStreamAddOk;
    /**
     * Created on the first stream start and reused afterwards; null until then, which
     * getClockDiffVideoLatencyInfo and onStart check.
     */
    private IRenderView mRenderView;
    /**
     * Latest address payload, replaced by stoken refreshes and resolution switches; null means no
     * stream has started, which reconnection and onSwitchResolution check.
     */
    private PlayStreamPayloadData mPlayData;
    /**
     * True from entryQueue until an address or error arrives; decides whether a queue answer
     * retries or goes to the app.
     */
    private boolean mInQueue;

    public BaseTelevisionRtcVideoView(Context context) {
        super(context);
    }

    public BaseTelevisionRtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTelevisionRtcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides change both the streamType value in the request and the type set on HmcpManager;
     * the default is WEBRTC, value 1.
     */
    protected StreamType getStreamType() {
        return StreamType.WEBRTC;
    }

    /**
     * Called once per view, when the first stream starts.
     */
    protected IRenderView createRenderView() {
        return new RtcRenderView(getContext());
    }

    /**
     * Hook for subclasses to return their own latency record from the two frame counters.
     */
    protected VideoDelayInfo createDelayInfo(long receiveFrames, long decodeFrames) {
        return new RtcVideoDelayInfo(receiveFrames, decodeFrames);
    }

    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        // No stream has started yet, so there is nothing to measure.
        if (mRenderView == null) {
            return null;
        }
        return createDelayInfo(mRenderView.getReceiveFrames(), mRenderView.getDecodeFrames());
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        super.setUserInfo(userInfo);
        // Keeps mUid in step with the user info; null info clears it.
        mUid = userInfo == null ? null : userInfo.userId;
    }

    @Override
    public void setOnStreamTypeChangeListener(OnStreamTypeChangeListener listener) {
        mOnStreamTypeChangeListener = listener;
    }

    @Override
    protected IWebSocket getWebSocket() {
        return mWebSocketManager;
    }

    /**
     * Entry point once play(bundle) has set the session fields; with no app name it only reports
     * STATUS_START_FAILED.
     */
    @Override
    public void play() {
        recordLifeCycleEvent("play");
        if (TextUtils.isEmpty(mAppName)) {
            UiMessageSend(STATUS_START_FAILED, "play(bundle) is not called");
            return;
        }
        // The managers must exist before the request manager and sockets are used below.
        initManager();
        HmcpManager.getInstance().setStreamType(getStreamType());
        // A view brought up by a stream-type switch reuses the address it was handed instead of
        // requesting a new instance.
        if (isChangeStreamType && switchStreamTypeData != null && switchStreamTypeData.playData != null) {
            startStream(switchStreamTypeData.playData);
            return;
        }
        requestPlay();
    }

    /**
     * Builds the play request from the session fields, with empty strings when there is no user
     * info; specialPlayRequest lets subclasses add keys first. First play and each queue retry
     * both go through here.
     */
    private void requestPlay() {
        Bundle request = new Bundle();
        request.putString("appName", mAppName);
        request.putString("appChannel", mAppChannel);
        request.putString("cToken", mToken);
        request.putString("extraId", mExtraId);
        request.putString("protoData", mProtoData);
        request.putInt("priority", mPriority);
        request.putInt("playTime", mHPlayTime);
        request.putInt("streamType", getStreamType().getValue());
        request.putInt("resolutionId", mSelfResolutionId);
        request.putString("cid", CountlyUtil.mLastCloudID);
        request.putString("userId", mUserInfo == null ? "" : mUserInfo.userId);
        request.putString("userToken", mUserInfo == null ? "" : mUserInfo.userToken);
        specialPlayRequest(request);
        mRequestManager.play(request, mPlayAddressListener);
    }

    /**
     * Shared by play, queue retries and contronPlay; an address or an error ends queue mode.
     */
    private final HmcpRequestManager.OnPlayAddressListener mPlayAddressListener = new HmcpRequestManager.OnPlayAddressListener() {
        @Override
        public void onAddress(PlayStreamPayloadData data) {
            mInQueue = false;
            startStream(data);
        }

        @Override
        public void onQueue(int rank) {
            // Once the app chose to wait, each queue answer schedules another request 3 s later;
            // otherwise the rank goes to the app, e.g. rank 5 sends {"rank":5}, and nothing
            // retries until entryQueue.
            if (mInQueue) {
                mHandler.postDelayed(mQueueRetry, QUEUE_RETRY_INTERVAL);
            } else {
                UiMessageSend(STATUS_WAIT_CHOOSE, "{\"rank\":" + rank + "}");
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            mInQueue = false;
            // SaaS failures are reported with status 29 and the error code in data.
            callbackHmcpError(errorInfo, STATUS_OPERATION_ERROR);
        }
    };

    /**
     * Re-checks both conditions when it runs, so leaving the queue or a nulled request manager
     * ends the loop; stopStreamLocal also removes it.
     */
    private final Runnable mQueueRetry = new Runnable() {
        @Override
        public void run() {
            if (mRequestManager != null && mInQueue) {
                requestPlay();
            }
        }
    };

    @Override
    public void entryQueue() {
        // Set before posting so the retry's check passes when it runs.
        mInQueue = true;
        mHandler.postDelayed(mQueueRetry, QUEUE_RETRY_INTERVAL);
    }

    /**
     * Order matters: the payload and cloud state are set before sockets connect, and the render
     * view must exist before startRender reads mPlayData.
     */
    private void startStream(PlayStreamPayloadData data) {
        mPlayData = data;
        mCloudId = data.cloudId;
        if (TextUtils.isEmpty(lastCloudId)) {
            lastCloudId = data.cloudId;
        }
        CloudPlayInfo info = getCloudPlayInfo();
        info.cloudId = data.cloudId;
        info.setWebSocketManager(mWebSocketManager);
        // The prepared state is stored in the shared play info and also sent to the UI listener.
        curCloudServiceState = STATE_CLOUD_SERVICE_PREPARED;
        info.cloudServiceState = curCloudServiceState;
        CloudStateSend(curCloudServiceState);
        connectSockets(data);
        checkSeiData();
        // Created only once; later starts reuse it. Index 0 places it beneath the other children,
        // and the screenshot manager is pointed at it.
        if (mRenderView == null) {
            mRenderView = createRenderView();
            addView((View) mRenderView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mScreenShotConfig.renderView = (View) mRenderView;
            mScreenShotManager.setConfig(mScreenShotConfig);
        }
        startRender();
    }

    /**
     * Renders the current payload's stream URL; callers must have set mPlayData and created the
     * render view first.
     */
    private void startRender() {
        mRenderView.startRender(mPlayData.streamUrl, new IRenderView.FrameListener() {
            @Override
            public void onFirstFrame() {
                onFirstFrameArrived();
            }
        });
    }

    /**
     * Reconnect counters reset for each new address. The access socket is kept if it is already
     * connected, but the instance socket reconnects every time with the new input URL; ws-server
     * uses the screen URL, and the transfer server connects only when the request manager enables
     * it.
     */
    private void connectSockets(PlayStreamPayloadData data) {
        markWebSocketUrlTimeStamp();
        mInstanceReconnectCount = 0;
        mInstanceWsReconnectCount = 0;
        mVInputUrl = data.inputUrl;
        screenUrl = data.screenUrl;
        getCloudPlayInfo().inputUrl = data.inputUrl;
        getCloudPlayInfo().screenUrl = data.screenUrl;
        if (!mWebSocketManager.isConnect(WebSocketType.TYPE_ACCESS)) {
            mWebSocketManager.connect(WebSocketType.TYPE_ACCESS, data.accessUrl, mAccessHandler);
        }
        mWebSocketManager.connect(WebSocketType.TYPE_INSTANCE, data.inputUrl, mInstanceHandler);
        connectWsServer(screenUrl);
        if (mRequestManager.getTransferOpen()) {
            connectTransferServer();
        }
    }

    /**
     * Runs on every first frame, including after render restarts; only the steps guarded by
     * isGameStart are limited to once per view.
     */
    private void onFirstFrameArrived() {
        isFirstFrameArrived = true;
        // Removes the screenshot that covered the video while it was stopped.
        hideScreenShot();
        internalPlayPreparation(mPlayData.frameRate, mPlayData);
        startReportClockDiffLatency();
        if (!isGameStart) {
            isGameStart = true;
            mPlayerState = STATE_PLAYING;
            mCurrentState = STATE_PLAYING;
            if (mListener != null) {
                mListener.onSuccess();
            }
            // 切流换上的视图不再报：流在切流前已加载
            if (switchStreamTypeData == null) {
                UiMessageSend(STATUS_STREAM_LOADED, "");
            }
        }
    }

    /**
     * 内部开始游戏准备工作：流已加入
     */
    protected void internalPlayPreparation(int frameRate, PlayStreamPayloadData playStreamPayloadData) {
        // Overrides that skip super leave isStreamAddOk false and send no game info.
        isStreamAddOk = true;
        sendProtoDataGameInfo();
    }

    /**
     * 把游戏的透传数据和上一个云端实例 id 发给云端
     */
    protected void sendProtoDataGameInfo() {
        // Nothing is sent if ws-server isn't connected yet, and nothing here retries later.
        if (mWebSocketManager == null || !mWebSocketManager.isConnect(WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            LogUtils.d(TAG, "sendProtoDataGameInfo: ws-server is not connected");
            return;
        }
        try {
            // The mid is "A" plus the current time in ms, e.g. A12345; JSONObject.put with a null
            // value leaves that key out, so a missing protoData, extraId or lastCloudId is simply
            // omitted.
            JSONObject json = new JSONObject().put("type", "gameInfo").put("mid", "A" + System.currentTimeMillis())
                    .put("protoData", mProtoData).put("extraId", mExtraId).put("lastCloudId", lastCloudId);
            mWebSocketManager.sendTextMessage(WebSocketType.TYPE_INSTANCE_WS_SERVER, json.toString());
        } catch (JSONException e) {
            LogUtils.e(TAG, "sendProtoDataGameInfo", e);
        }
    }

    /**
     * 云端服务的应答，serviceType 1 为云端应用已就绪
     */
    public void onResponse(int serviceType, String data) {
        // Here it only logs; subclasses override it to act on responses.
        LogUtils.d(TAG, "onResponse serviceType:" + serviceType + " data:" + data);
    }

    /**
     * Text the message manager can't parse, or any text arriving while there is no manager, is
     * dropped; virtual game pad messages (type 5) are handled here and all others go to the app.
     */
    private final BaseWebSocketManager.SimpleInstanceConnectionHandler mAccessHandler = new BaseWebSocketManager.SimpleInstanceConnectionHandler() {
        @Override
        public void onTextMessage(String data) {
            Message message = mMessageManager == null ? null : mMessageManager.parseMessage(data);
            if (message == null) {
                return;
            }
            if (message.type == MessageType.TYPE_VIRTUAL_GAME_PAD.getType()) {
                handleMessageVirtualGamePAD(message);
            } else {
                forwardMessageToApplication(message);
            }
        }
    };

    private final BaseWebSocketManager.SimpleInstanceConnectionHandler mInstanceHandler = new BaseWebSocketManager.SimpleInstanceConnectionHandler() {
        @Override
        public void onConnect(boolean reconnect) {
            // Marks the input connection as ready.
            curConnectState = STATE_CONNECT_PREPARED;
        }

        @Override
        public void onDisconnect(int code, String reason, boolean reconnect) {
            // No reconnect is tried in background, after game over or without network.
            if (isBackground || mPlayerState == STATE_GAME_OVER || !NetworkUtil.isNetworkConnected(getContext())) {
                return;
            }
            // When the stoken needs refreshing, a new address is fetched and connectSockets
            // reconnects everything; otherwise the same input URL is retried after 30 ms and the
            // attempt counted.
            if (isNeedRefreshStoken(REFRESH_STOKEN_TYPE_INPUT_URL)) {
                refreshStoken(REFRESH_STOKEN_TYPE_INPUT_URL, "Instance Socket connect lost");
            } else {
                mInstanceReconnectCount++;
                mHandler.postDelayed(() -> {
                    // Re-checked because releaseNotStop may null the manager during the delay.
                    if (mWebSocketManager != null) {
                        mWebSocketManager.connect(WebSocketType.TYPE_INSTANCE, mVInputUrl, mInstanceHandler);
                    }
                }, RECONNECT_DELAY);
            }
        }
    };

    @Override
    public void onInputMessageWsServer(String data) {
        // Matches the quoted "cmd" text anywhere in the string, before any JSON parsing, so such
        // text never reaches the branches below.
        if (data.contains("\"cmd\"")) {
            parseRecordMessage(data);
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            LogUtils.e(TAG, "ws-server message is not json: " + data);
            return;
        }
        String type = json.optString("type");
        if ("image_list".equals(type)) {
            // The timer is cancelled first; if it already fired, the late answer is dropped. Code
            // 0 means success, and a missing code reads as -1, an error.
            cancelRequestImageListTimer();
            if (!isRequestImageListTimeout && mCloudImageListListener != null) {
                if (json.optInt("code", -1) == 0) {
                    mCloudImageListListener.onSuccess(json.optString("data"));
                } else {
                    mCloudImageListListener.onError(getMessage(json.optString("message")));
                }
            }
            return;
        }
        // Transfer messages are not handled by this view.
        if ("upload".equals(type) || "download".equals(type)) {
            return;
        }
        if (json.has("serviceType")) {
            onResponse(json.optInt("serviceType"), data);
            return;
        }
        BaseWsMessage message = parseData(data);
        // Parsed message types other than responses and clipboard are ignored.
        if (message instanceof ResponseWsMessage && mWsMessageManager != null) {
            mWsMessageManager.onResponse(message);
        } else if (message instanceof ClipBoardWsMessage) {
            notifyClipBoard((ClipBoardData) message.data);
        }
    }

    @Override
    protected void refreshStoken(int type, String reason) {
        refreshStoken(type, reason, false);
    }

    @Override
    protected void refreshStoken(int type, String reason, final boolean isStopRestart) {
        // Skipped after releaseNotStop has nulled the request manager.
        if (mRequestManager == null) {
            return;
        }
        mRefreshStokenCount++;
        LogUtils.i(TAG, "refreshStoken type:" + type + " reason:" + reason);
        mRequestManager.refreshStoken(new HmcpRequestManager.OnPlayAddressListener() {
            @Override
            public void onAddress(PlayStreamPayloadData data) {
                // A view released while the refresh was in flight ignores the new address.
                if (mWebSocketManager == null) {
                    return;
                }
                mPlayData = data;
                connectSockets(data);
                // Only restart callers get rendering started again with the new URL; other
                // refreshes leave rendering running.
                if (isStopRestart) {
                    startRender();
                }
                // posted after the sockets' open callbacks, so a parked file task finds them connected
                mHandler.post(() -> checkHangUpTask());
            }

            @Override
            public void onQueue(int rank) {
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Refresh failures are reported with status 42 and the error code in data.
                callbackHmcpError(errorInfo, STATUS_REFRESH_STOKEN_ERROR);
            }
        });
    }

    /**
     * Stores the client network fields and IPv6 flag before initManager, then checks the pin code
     * for cid; the pin result goes to listener, and a resulting address starts the stream as play
     * does.
     */
    @Override
    public void contronPlay(String cid, String pinCode, String accessKeyID, boolean isIPV6, String clientISP,
                            String clientProvince, String clientCity, OnContronListener listener) {
        CountlyUtil.mAccessKey = accessKeyID;
        HmcpRequestManager.clientISP = clientISP;
        HmcpRequestManager.clientProvince = clientProvince;
        HmcpRequestManager.clientCity = clientCity;
        mIsAllowCompatibleIPV6 = isIPV6;
        initManager();
        mRequestManager.contronPlay(cid, pinCode, listener, mPlayAddressListener);
    }

    @Override
    public void onSwitchResolution(int level, final ResolutionInfo resolutionInfo, int rate) {
        // Ignored before a stream exists or without resolution info; the id must be a decimal
        // integer string, or parseInt throws NumberFormatException.
        if (resolutionInfo == null || mRequestManager == null || mPlayData == null) {
            return;
        }
        mRequestManager.switchResolution(Integer.parseInt(resolutionInfo.id), new HmcpRequestManager.OnPlayAddressListener() {
            @Override
            public void onAddress(PlayStreamPayloadData data) {
                // The server's chosen resolution is sent as resolutionId in later play requests.
                mSelfResolutionId = data.resolution;
                mPlayData = data;
                connectSockets(data);
                // Unlike a plain stoken refresh, a resolution switch always restarts rendering
                // with the new URL.
                startRender();
            }

            @Override
            public void onQueue(int rank) {
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                callbackHmcpError(errorInfo, STATUS_OPERATION_ERROR);
            }
        });
    }

    @Override
    public void reconnection() {
        // Only after a stream started and before game over; the refresh reconnects sockets but
        // keeps rendering running.
        if (mPlayData != null && mPlayerState != STATE_GAME_OVER) {
            refreshStoken(REFRESH_STOKEN_TYPE_INPUT_URL, "network changed");
        }
    }

    @Override
    public void onStart() {
        recordLifeCycleEvent("onStart");
        isBackground = false;
        // Back in the foreground, rendering restarts with the current URL; sockets are not touched
        // here.
        if (mPlayData != null && mRenderView != null && mPlayerState != STATE_GAME_OVER) {
            startRender();
        }
    }

    @Override
    public void onStop() {
        recordLifeCycleEvent("onStop");
        isBackground = true;
        // The screenshot covers the stopped video; sockets stay as they are, while isBackground
        // blocks instance reconnects.
        showScreenShot();
        if (mRenderView != null) {
            mRenderView.stopRender();
        }
        stopReportClockDiffLatency();
    }

    @Override
    public void onResume() {
        recordLifeCycleEvent("onResume");
    }

    @Override
    public void onPause() {
        recordLifeCycleEvent("onPause");
        // Pause only captures a screenshot; rendering stops in onStop.
        internalScreenShot();
    }

    @Override
    public void onRestart(int playTime) {
        recordLifeCycleEvent("onRestart");
        // Sent as playTime in the next play request.
        mHPlayTime = playTime;
    }

    /**
     * Local playback teardown shared by release and releaseNotStop: queue retries, rendering,
     * latency reports and the recorder.
     */
    private void stopStreamLocal() {
        mHandler.removeCallbacks(mQueueRetry);
        if (mRenderView != null) {
            mRenderView.stopRender();
        }
        stopReportClockDiffLatency();
        RecordHelper.getsInstance().stop(true);
    }

    @Override
    public void release() {
        recordLifeCycleEvent("release");
        // Set first, so a later instance disconnect and onStart no longer reconnect or render.
        mPlayerState = STATE_GAME_OVER;
        if (mHandler != null) {
            stopStreamLocal();
        }
        quitManager();
    }

    /**
     * 切流时释放本视图，云端实例保留给新视图
     */
    @Override
    public void releaseNotStop() {
        recordLifeCycleEvent("releaseNotStop");
        // Stops the same local work as release but leaves mPlayerState unchanged; nulling every
        // manager afterwards makes the null checks in pending callbacks return early.
        stopStreamLocal();
        if (mMessageManager != null) {
            mMessageManager.stopRetrySendMessage();
            mMessageManager = null;
        }
        if (mWsMessageManager != null) {
            mWsMessageManager.stopRetrySendWsMessage();
            mWsMessageManager = null;
        }
        if (mWebSocketManager != null) {
            mWebSocketManager.cleanOberver();
            mWebSocketManager.disconnect();
            mWebSocketManager = null;
        }
        mRequestManager = null;
    }
}
