/*
 * Declares the session-level calls an implementation must serve. These cover starting and retrying
 * a connection from a CGGameStartObj, following activity lifecycle and picture-in-picture changes,
 * and stopping. They also cover forwarding touch, keyboard, mouse, gamepad and sensor input, and
 * sending raw data or commands to the game. The rest tune audio, video and timing and run
 * remote-bus picture and video transfers.
 */
package com.alibaba.cloudgame.service.protocol;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;

import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGGameStartObj;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserNotifyListener;

public interface CGISVProtocol {

    /**
     * 初始化
     */
    void onStart(Context ctx, CGGameStartObj startObj, int serviceType);

    /**
     * 重启流程
     * @param startObj 要启动的 CGGameStartObj数据
     */
    void retryConnect(CGGameStartObj startObj, int serviceType, int retryTimes);

    /**
     * 停止暂停游戏
     */
    void onPause();

    /**
     * CGGame Activity Resume
     */
    void onResume();

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    /**
     * 停止游戏 并结束相关流程
     */
    void onStop();

    /**
     * 在退出游戏时发送保活来尽量保留当前跑游戏的机器，防止复用
     */
    void onceKeepAlive();

    /**
     * 发送data 大小不能超过512
     * @param data 发送的数据
     * @param msgType msgType  SequenceType 统一定义 字段生效
     */
    void sendDataToGame(byte[] data, long msgType);

    /**
     * 请求权限失败 用户拒绝了权限申请
     * @param requestCode
     * @param permissions
     * @param grantResults
     */

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 设置音频开关
     * true 音频开，false 音频关
     * @param isOpen
     */
    void setAudioMute(Context context,boolean isOpen);

    void setReceiveDateTime(Context context, int second);

    void setMouseSensitivity(float sensitivity);

    /**
     * 发送指令给游戏 不超过512字节
     * @param cmd 数据指令
     * @param msgType 消息类型 自定义
     */
    void sendMSGToGame(String cmd,  long msgType);

    void setFrameInterval(long frameInterval);

    void setVideoScreen(Context context, int screen);

    void onTouchEvent(MotionEvent event);//cursor触屏事件（cursor自带）

    /**
     * Unlike onKeyBoardEvent, this takes the key action, key code and keyboard id as separate
     * values, not as a CGKeyboardEventObj.
     */
    void onCustomKeyBoardEvent(int action, int keyCode, long keyBoardId);

    void onMouseEvent(CGMouseEventObj obj);//鼠标操作

    void onKeyBoardEvent(CGKeyboardEventObj obj);//键盘操作

    /**
     * This uses the same CGMouseEventObj parameter type as onMouseEvent above, but the two are
     * separate entry points, so an implementation must provide both.
     */
    void onCustomMouseEvent(CGMouseEventObj obj);//鼠标操作

    void enableRemoteLog(String[] tags);
    void disableRemoteLog();

    /**
     * Gamepad input has two entry points, this one and onGamePadAxis, and both take
     * CGCustomGamepadEventObj. resetGamePadInfo picks a pad by its index.
     */
    void onGamepadEvent(CGCustomGamepadEventObj padObj);
    /**
     * Sensor readings arrive as a type code and three integer components.
     */
    void sendSensorData(int type, int x, int y, int z);


    void onGamePadAxis(CGCustomGamepadEventObj obj);

    void resetGamePadInfo(int padIndex);
    void remoteBusUploadPicture(String fileName, boolean isMult);

    void remoteBusStopUploadPicture();

    void remoteBusDownloadVideo(String filename, boolean isMult, String fileUrl);

    void remoteBusStopDownloadVideo();

    void setRemoteBusUserAuthorizate(CGRemoteBusUserNotifyListener callBack);

    void clear();
}
