package com.alibaba.cloudgame.service.plugin_protocol;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;

/**
 *  内核引擎 接口
 */
public interface CGStreamEnginPluginProtocol   {

    /**
     * 启动游戏
     * @param ip ip
     * @param port port
     * @param codecType codecType
     * @param token token
     * @param targetServerId targetServerId
     * @param width  不需要传
     * @param height  不需要传
     * @param gamePlayerJson  不需要传
     */
    void connectServer(String ip, int port, int codecType, String token, String targetServerId,
         int width, int height, String gamePlayerJson);

    /**
     * activity onStop 时调用
     */
    void onPause();
     /**
     * activity onResume 时调用
     */
    void onResume();

    /**
     * Forwarded from the activity so the engine can react to picture-in-picture changes.
     */
    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    /**
     * 结束游戏 并回收相关资源
     */
    void exitGame();

    /**
     * 用于结束游戏时的保活
     */
    void onceKeepAlive();


    /**
     * 调用android 引擎sdk 发送数据给游戏 不超过512字节
     * @param data 数据
     * @param msgType  消息类型 自定义
     */
    void sendDataToGame(byte[] data, long msgType);

    /**
     * Forwarded from the activity so the engine can see permission results, such as for camera or
     * mic bus actions.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setVideoScreen(Context context,int type);

    // 音频开关
    void setAudioMute(Context context,boolean mute);

    /**
     * The value is in seconds.
     */
    void setReceiveDateTime(Context context, int second);

    void setBitrate(Context context,int type);


    /**
     * 发送指令给游戏 不超过512字节
     * @param cmd 数据指令
     * @param msgType 消息类型 自定义
     */
    void sendMSGToGame(String cmd,  long msgType);

    /**
     * 指定统计时间间隔
     */
    void setFrameInterval(long frameInterval);

    /**
     * 获取轨迹数据，用于问题分析
     */
    void timeFlow(boolean enable, String key, String value);

    /**
     * 初始化 游戏recycerview
     */
    void initGameView(Activity context, ViewGroup viewGroup, boolean autoAdapter, int initScale, String gameID);

    /**
     * 发送触屏事件
     */
    void onCustomTouchEvent(MotionEvent motionEvent);

    /**
     * 鼠标操作
     */
    void onCustomMouseEvent(CGMouseEventObj obj);

    /**
     *
     * 键盘操作
     */
    void onKeyBoardEvent(CGKeyboardEventObj obj);


    /**
     * remote log 功能
     */
    void enableRemoteLog(String[] tags);
    /**
     * Pairs with enableRemoteLog; call it to stop remote logging.
     */
    void disableRemoteLog();

    /**
     * 发送手柄 button 事件
     */
    void onGamePadButton(CGCustomGamepadEventObj padObj);

    /**
     * 发送手柄 竖起 事件
     */
    void onGamePadAxis(CGCustomGamepadEventObj padObj);

    /**
     * Switches debug mode in the engine on or off.
     */
    void openDebug(boolean debug);

    void resetGamePadInfo(int padIndex);

    void remoteBusUploadPicture(String fileName, boolean isMult);

    void remoteBusStopUploadPicture();

    void remoteBusDownloadVideo(String filename, boolean isMult, String fileUrl);

    void remoteBusStopDownloadVideo();

    void setRemoteBusUserAuthorizate(CGRemoteBusUserNotifyListener callBack);

    /**
     * The size of the decoded video, which may differ from the view size.
     */
    int getActualVideoWidth();

    int getActualVideoHeight();


}
