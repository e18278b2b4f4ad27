/*
 * Builds small JSON objects and hands their text to the running Launcher through one private push
 * step. Each public method assembles its keys, catches JSONException and logs it instead of
 * throwing. When Launcher.getInstance() is null, push logs the message and drops it without
 * queueing. Anything sent before the launcher exists is therefore lost.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件推给游戏的消息 (json), 经 Launcher.onPluginMessage 交给宿主与游戏引擎
 */
public class PluginMessage {
    private static final String TAG = "PluginMessage";

    private static void push(JSONObject message) {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) {
            LOG.i(TAG, "插件未启动, 丢弃消息:" + message);
            return;
        }
        launcher.onPluginMessage(message.toString());
    }

    /** 游戏即将被插件关闭 */
    public static void pushCloseGame() {
        try {
            push(new JSONObject().put("closeGame", true));
        } catch (JSONException e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    /** 当前设备: isTVOpt 为电视/盒子 (遥控器操作) */
    public static void pushCurrentDeviceType() {
        try {
            // isTVOpt is the negation of DensityUtil.isPhone on Launcher.activity;
            // systemSdkVersion is the platform API level, e.g. 30.
            push(new JSONObject().put("isTVOpt", !DensityUtil.isPhone(Launcher.activity))
                    .put("systemSdkVersion", Build.VERSION.SDK_INT));
        } catch (JSONException e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    public static void sendLoginStatus(boolean loginStatus) {
        try {
            push(new JSONObject().put("loginStatus", loginStatus));
        } catch (JSONException e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    public static void pushScreenSize(Context context) {
        // Sizes are raw pixels from the display metrics with no density scaling, e.g. screenWidth
        // 1920 and screenHeight 1080.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        try {
            push(new JSONObject().put("screenWidth", dm.widthPixels).put("screenHeight", dm.heightPixels));
        } catch (JSONException e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    /** 服务端为本游戏关闭的功能模块 (json 原样转给游戏) */
    public static void onGameModuleCloseMessage(String appId, String channel, String json) {
        try {
            JSONObject message = new JSONObject().put("appId", appId).put("channel", channel);
            Object modules;
            try {
                // Parses json into an object, array or primitive so the message embeds it as
                // structured data. If parsing fails, the raw text is sent instead, so broken input
                // arrives as a quoted string.
                modules = new org.json.JSONTokener(json).nextValue();
            } catch (JSONException e) {
                modules = json;
            }
            push(message.put("gameClosedModule", modules));
        } catch (JSONException e) {
            LOG.e(TAG, e.getMessage());
        }
    }
}
