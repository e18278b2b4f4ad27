package com.alibaba.cloudgame.service.protocol;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.cloudgame.service.JSRuntime.JSLoadCallBack;
import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGGameCorePrepareObj;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserNotifyListener;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Entry interface for the game core; call prepare before start and stop in onStop, following the
 * lifecycle notes below.
 */
public interface CGGameCoreProtocol {
    /**
     * 刷新当前游戏的配置， target = "hid" | "quickPlay" | "keepAlive" 等等
     * @param jsonObject config 内容
     * @param target 目标 "hid" | "quickPlay" | "keepAlive" 等等
     */
    void setGamingConfig(JSONObject jsonObject, String target);

    /**
     * 刷新当前游戏的配置， target = "hid" | "quickPlay" | "keepAlive" 等等
     * @param map config 内容
     * @param target 目标 "hid" | "quickPlay" | "keepAlive" 等等
     */
    void refreshConfig(Map<String, Object> map, String target);
    /**
     * 初始化
     * @param context 上下文 context
     * @param className 要 反射 new 的 class 对象 全路径
     * @param callBack  js 加载回调
     */
    void init(Context context, String className, JSLoadCallBack callBack);

    /**
     * 初始化 web
     * @param context 上下文 context
     * @param webView webView
     */
    void init(Context context, WebView webView);

    /**
     * 获取配置
     */
    String getBizDataForServer();

    /**
     * 定制动作事件
     * @param keyBoardEventObj keyboardData 格式
     */
    void customKeyboardEvent(CGKeyboardEventObj keyBoardEventObj);

    /**
     * 定制鼠标事件
     * @param mouseEventObj mouse 格式
     */
    void customMouseEvent(CGMouseEventObj mouseEventObj);

    /**
     * 定制手柄事件
     * @param gamepadEventObj gamepad 格式数据
     */
    void customGamepadEvent(CGCustomGamepadEventObj gamepadEventObj);

    /**
     * 内部输入默认事件
     * @param ev 默认touch action
     */
    void defaultTouchEvent(MotionEvent ev);

    /**
     * 内部传入默认事件
     * @param ev 默认mouse 事件
     */
    void defaultMouseEvent(CGMouseEventObj ev);

    /**
     * 内部传入默认事件
     * @param ev 默认 keyboard event
     */
    void defaultKeyboardEvent(CGKeyboardEventObj ev);

    /**
     * 直接调用接口 设置游戏的状态
     * @param handlerId
     * @param gameType
     * @param megaVersion
     */
    void requestGameState(String handlerId, String gameType, String megaVersion);

    /**
     * 调用方法 设置js的默认web
     * @param webView
     */
    void setWebView(WebView webView);

    /**
     * 当前程序状态 : on pause  当前方法只在 onpause生命周期被调用
     */
    void pause();

    /**
     * 当前程序状态 : on resume  当前方法只在 pause 再次从前台 回来 才调用
     */
    void resume();

    /**
     * 启动 游戏流程 onstart 生命周期开始
     * @param context context
     * @param gameId 传递游戏id
     * @param containerView 游戏容器
     */
    void start(Context context, String gameId, FrameLayout containerView);

    /**
     * 启动 游戏流程 onstart 生命周期开始
     * @param context context
     * @param gameId 传递游戏id
     * @param containerView 游戏容器
     * @param textureView 显示用的 TextureView
     */
    void start(Context context, String gameId, FrameLayout containerView, TextureView textureView);

    /**
     * Same as the other start overloads, but draws onto the given SurfaceTexture.
     */
    void start(Context context, String gameId, FrameLayout containerView, SurfaceTexture surfaceTexture);

    /**
     * Same as the other start overloads, but draws onto the given Surface.
     */
    void start(Context context, String gameId, FrameLayout containerView, Surface surface);

    /**
     * onstop的生命周期，释放所有资源
     * @param handlerId
     */
    void stop(String handlerId);

    /**
     * Stop that also passes the game session, the user id and the caller's extra stop parameter.
     */
    void stop(String handlerId, String gameSession, String userId, String stopExtParam);

    /**
     * Stop; with retainUI the game view is kept.
     */
    void stop(String handlerId, boolean retainUI);

    /**
     * Sends one keep-alive while exiting so the machine is kept.
     */
    void onceKeepAlive();

    /**
     * 手动进行服务地址重试连接
     */
    void retryConnectServer();

    /**
     * Deprecated; takes the bitrate adaption type and the bitrate.
     */
    @Deprecated
    void setBitrate(Context context, int bitrateType, int bitrate);

    void resetGamePadInfo(int padIndex);

    /**
     * 获取当前显示的尺寸信息
     */
    String getDisplaySize();

    /**
     * Sets the video size.
     */
    void setVideoSize(Context context, int size);

    void setAudioMute(Context context,boolean mute);

    void setReceiveDateTime(Context context, int second);

    void setFrameInterval(long frameInterval);

    /**
     * Reads a HID config flag by type; setHidConfig writes it.
     */
    boolean getHidConfig(String type);

    void setRemoteBusUserAuthorizate(CGRemoteBusUserNotifyListener callBack);


    //接口返回的预先调度数据
    void prepare(String handlerId, CGGameCorePrepareObj obj);

    /**
     * 启动游戏后，因业务侧需求需要进行地区的切换，用于控制后台服务切换地区
     * jsonString 传递给服务，
     */
    void switchClusterType(Map<String, Object> jsonObject, String handlerId);

    /**
     * jsonString 传递给服务，当此地区的资源紧张时需要进行清空操作，然后等待扩容结束，然后进行逻辑分发, 避免数据重复
     */
    void clearUpClusterType(String handlerId);

    /**
     * 请求目标区域的资源的可用状态
     */
    void requestRegionList(String handlerId, String mixGameId, boolean isExpand);

    /**
     * 计算网络质量，下载对应的地址
     */
    void checkNetworkSpeed(String handlerId, long timeout);

    /**
     * The four-argument form also passes a log type; the three-argument form omits it.
     */
    void postJsLogToJS(String traceId, String tag, Map<String, Object> map, String logType);
    void postJsLogToJS(String traceId, String tag, Map<String, Object> map);

    void remoteBusUploadPicture(String fileName, boolean isMult);

    void remoteBusStopUploadPicture();

    void remoteBusDownloadVideo(String filename, boolean isMult, String fileUrl);

    void remoteBusStopDownloadVideo();

    /**
     * Returns a boolean result for the write.
     */
    boolean setHidConfig(String key, boolean value);

    /**
     * Unlike the engine method, this takes no msgType.
     */
    void sendDataToGame(byte[] data);

    /**
     * Sensor type plus three integer axis values.
     */
    void sendSensorData(int sensorType, int x, int y, int z);

    /**
     * 直接调用serviceInfo 去触发服务化动作做服务的调用
     * @param serviceInfo 要触发的服务名字字符串
     */
    void serviceSendCommand(String serviceInfo);
    /**
     * 当前 api 不开放给租户
     * 控制游戏内核日志的开关，注意在暂定阶段可以调用{@link #enableRemoteLog(String[] tags)}
     * 服务暂定开放范围, 且会自动进行log的隐私数据屏蔽等动作，
     * 使用方法与 DebugProtocol 一致
     */
    void disableRemoteLog();
    /**
     * The remote log enable/disable pair follows the note above.
     */
    void enableRemoteLog(String[] tags);

    /**
     * Forwarded from the activity.
     */
    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    /**
     * Forwarded from the activity.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
