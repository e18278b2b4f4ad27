// Stand-in for the cloud-game "gamecore-plugin" remote plug-in: the streaming engine's game core
// (with game info) and its JS core and runtime. No stream exists here: prepare answers with the
// event 20/201010 and a game session, start puts a plain placeholder view in the given layout,
// stop takes it away. The JS core answers init with a config built from the params it was sent.
package com.alibaba.cloudgame.standin;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.cloudgame.service.JSRuntime.JSLoadCallBack;
import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGGameCorePrepareObj;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserNotifyListener;
import com.alibaba.cloudgame.service.protocol.CGAppContextProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameInfoProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSCoreProtocol;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSInitCallBack;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSRuntimeEnvProtocol;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameCorePlugin implements CGGameCoreProtocol, CGGameInfoProtocol {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Boolean> mHidConfig = new ConcurrentHashMap<>();
    private volatile String mGameSession = "";
    private volatile String mRegion = "";
    private View mPlaceholder;

    public GameCorePlugin(Context context) {
        CloudGameService.registerService(CGGameCoreProtocol.class, this);
        CloudGameService.registerService(CGGameInfoProtocol.class, this);
        JsCore jsCore = new JsCore();
        CloudGameService.registerService(CGJSCoreProtocol.class, jsCore);
        CloudGameService.registerService(CGJSRuntimeEnvProtocol.class, jsCore);
    }

    /**
     * Events are keyed with the current app key, as the listener manager expects.
     */
    private static void sendEvent(String handlerId, String level, String type, String code, Object msg) {
        CGPaaSListenerProtocol listener = CloudGameService.getService(CGPaaSListenerProtocol.class);
        CGAppContextProtocol appContext = CloudGameService.getService(CGAppContextProtocol.class);
        if (listener != null && appContext != null) {
            listener.onListener(handlerId, level, type, code, msg, (String) appContext.getAppContextMap().get("accessKey"));
        }
    }

    @Override
    public void prepare(String handlerId, CGGameCorePrepareObj obj) {
        mGameSession = TextUtils.isEmpty(obj.gameSession) ? UUID.randomUUID().toString() : obj.gameSession;
        mRegion = obj.region == null ? "" : obj.region;
        JSONObject msg = new JSONObject();
        msg.put("gameSession", mGameSession);
        msg.put("mixGameId", obj.mixGameId);
        sendEvent(handlerId, "onStateChange", "20", "201010", msg.toJSONString());
    }

    @Override
    public void start(final Context context, String handlerId, final FrameLayout layout) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removePlaceholder();
                mPlaceholder = new View(context);
                mPlaceholder.setBackgroundColor(Color.BLACK);
                layout.addView(mPlaceholder, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    @Override
    public void start(Context context, String handlerId, FrameLayout layout, TextureView textureView) {
        start(context, handlerId, layout);
    }

    @Override
    public void start(Context context, String handlerId, FrameLayout layout, SurfaceTexture surfaceTexture) {
        start(context, handlerId, layout);
    }

    @Override
    public void start(Context context, String handlerId, FrameLayout layout, Surface surface) {
        start(context, handlerId, layout);
    }

    @Override
    public void stop(String handlerId) {
        mGameSession = "";
    }

    @Override
    public void stop(String handlerId, String gameSession, String userId, String extra) {
        stop(handlerId, false);
    }

    @Override
    public void stop(String handlerId, boolean retainUI) {
        mGameSession = "";
        if (!retainUI) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    removePlaceholder();
                }
            });
        }
    }

    private void removePlaceholder() {
        if (mPlaceholder != null && mPlaceholder.getParent() != null) {
            ((ViewGroup) mPlaceholder.getParent()).removeView(mPlaceholder);
        }
        mPlaceholder = null;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * The JS runtime is loaded when it has a script.
     */
    @Override
    public void init(Context context, String script, JSLoadCallBack callBack) {
        if (TextUtils.isEmpty(script)) {
            callBack.onLoadFail();
        } else {
            callBack.onLoadSuccess();
        }
    }

    @Override
    public void init(Context context, WebView webView) {
    }

    @Override
    public void setWebView(WebView webView) {
    }

    @Override
    public boolean getHidConfig(String type) {
        Boolean enabled = mHidConfig.get(type);
        return enabled != null && enabled;
    }

    @Override
    public boolean setHidConfig(String key, boolean value) {
        mHidConfig.put(key, value);
        return true;
    }

    @Override
    public String getDisplaySize() {
        View placeholder = mPlaceholder;
        return placeholder == null ? "" : placeholder.getWidth() + "x" + placeholder.getHeight();
    }

    @Override
    public String getGameSession() {
        return mGameSession;
    }

    @Override
    public String getRegionCode() {
        return mRegion;
    }

    @Override
    public String getCurrentControllerList() {
        return "";
    }

    @Override
    public String getGamePadData(int platId) {
        return "";
    }

    @Override
    public String getBizDataForServer() {
        return "";
    }

    // There is no stream and no game behind it: the calls below have nothing to act on.

    @Override
    public void setGamingConfig(JSONObject jsonObject, String handlerId) {
    }

    @Override
    public void refreshConfig(Map<String, Object> map, String handlerId) {
    }

    @Override
    public void customKeyboardEvent(CGKeyboardEventObj obj) {
    }

    @Override
    public void customMouseEvent(CGMouseEventObj obj) {
    }

    @Override
    public void customGamepadEvent(CGCustomGamepadEventObj obj) {
    }

    @Override
    public void defaultTouchEvent(MotionEvent ev) {
    }

    @Override
    public void defaultMouseEvent(CGMouseEventObj ev) {
    }

    @Override
    public void defaultKeyboardEvent(CGKeyboardEventObj ev) {
    }

    @Override
    public void requestGameState(String handlerId, String gameType, String megaVersion) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void onceKeepAlive() {
    }

    @Override
    public void retryConnectServer() {
    }

    @Override
    public void setBitrate(Context context, int bitrateType, int bitrate) {
    }

    @Override
    public void resetGamePadInfo(int padIndex) {
    }

    @Override
    public void setVideoSize(Context context, int size) {
    }

    @Override
    public void setAudioMute(Context context, boolean mute) {
    }

    @Override
    public void setReceiveDateTime(Context context, int second) {
    }

    @Override
    public void setFrameInterval(long frameInterval) {
    }

    @Override
    public void setRemoteBusUserAuthorizate(CGRemoteBusUserNotifyListener callBack) {
    }

    @Override
    public void switchClusterType(Map<String, Object> map, String handlerId) {
    }

    @Override
    public void clearUpClusterType(String handlerId) {
    }

    @Override
    public void requestRegionList(String handlerId, String mixGameId, boolean isExpand) {
    }

    @Override
    public void checkNetworkSpeed(String handlerId, long timeout) {
    }

    @Override
    public void postJsLogToJS(String traceId, String tag, Map<String, Object> map, String logType) {
    }

    @Override
    public void postJsLogToJS(String traceId, String tag, Map<String, Object> map) {
    }

    @Override
    public void remoteBusUploadPicture(String fileName, boolean isMult) {
    }

    @Override
    public void remoteBusStopUploadPicture() {
    }

    @Override
    public void remoteBusDownloadVideo(String filename, boolean isMult, String fileUrl) {
    }

    @Override
    public void remoteBusStopDownloadVideo() {
    }

    @Override
    public void sendDataToGame(byte[] data) {
    }

    @Override
    public void sendSensorData(int sensorType, int x, int y, int z) {
    }

    @Override
    public void serviceSendCommand(String serviceInfo) {
    }

    @Override
    public void disableRemoteLog() {
    }

    @Override
    public void enableRemoteLog(String[] tags) {
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The JS core: init answers later on the main thread, under the appKey, with the config for
     * the params it was sent. The runtime env offers QuickJS (this stand-in needs no WebView).
     */
    static class JsCore implements CGJSCoreProtocol, CGJSRuntimeEnvProtocol {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void init(String handlerId, final JSONObject params, final CGJSInitCallBack callBack) {
            final JSONObject config = new JSONObject();
            config.put("appKey", params.getString("appKey"));
            config.put("env", params.getString("env"));
            config.put("sdkVersion", params.getString("sdkVersion"));
            config.put("chainId", params.getString("chainId"));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.callBack(params.getString("appKey"), config.toJSONString());
                }
            });
        }

        @Override
        public void initContext(Context context) {
        }

        @Override
        public void refreshJSRuntimeEnv() {
            CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
        }
    }
}
