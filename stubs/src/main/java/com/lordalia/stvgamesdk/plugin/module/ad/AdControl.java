/*
 * STAND-IN for the ad service (no ad network in this build): it records what the plug-in gives it (app, login info,
 * the game's messages and scenes, pay results) in the log and shows no ads.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 广告控制. 没有接广告网络: 保存应用与登录信息, 记下游戏发来的消息和场景, 各入口只记录, 不展示广告.
 */
public class AdControl {
    private static final String TAG = "AdControl";
    private int appId;
    private String channel;
    private boolean isTV;
    private int loginType = -1;
    private String scene;

    public void init(Activity activity, int appId, String channel, boolean isTV) {
        this.appId = appId;
        this.channel = channel;
        this.isTV = isTV;
        LOG.i(TAG, "init appId=" + appId + " channel=" + channel + " isTV=" + isTV);
    }

    public void setInitInfo(int loginType, String vMac, String uuid) {
        this.loginType = loginType;
        LOG.i(TAG, "setInitInfo loginType=" + loginType + " vMac=" + vMac + " uuid=" + uuid);
    }

    public void onMessage(String message) {
        LOG.i(TAG, "onMessage(" + appId + "/" + channel + ", scene " + scene + "): " + message + ", 无广告可展示");
    }

    public void onSceneChange(String scene) {
        LOG.i(TAG, "onSceneChange " + this.scene + " -> " + scene);
        this.scene = scene;
    }

    public void payComplete(boolean isPayOk) {
        LOG.i(TAG, "payComplete " + isPayOk + " (loginType " + loginType + ", scene " + scene + ")");
    }

    /** 评分引导不可用时的广告引导 */
    public void showGuide() {
        LOG.i(TAG, "showGuide (isTV " + isTV + "): 无广告可展示");
    }
}
