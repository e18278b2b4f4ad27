/*
 * On run, asks Launcher to log the user out on the server. Its static methods answer whether
 * Launcher.mChannel is in the fixed third-party login list, or in the smaller list of channels
 * that keep the plugin's own exit dialog.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Arrays;

/**
 * 渠道 SDK 已注销用户时宿主发来的动作: 插件向服务端注销当前账号.
 * 同时管理走渠道登录 (XYSDK) 的渠道表.
 */
public class UserLogoutBySdkEvent extends ObservableEvent {
    public static final String NAME = "userLogoutBySdk";

    /** 走渠道登录的渠道 (与 UserLoginEvent 只给渠道登录按钮的渠道相同) */
    public static String[] thirdLoginChannels = {"iqiyi", "cantvpay", "leyou", "tianqi", "youhao", "jiuyao", "niudao",
            "miguo", "tianyuyou", "heziyouxi", "hibei", "landie", "yeshen", "guopan", "dongmanyouxixiehui", "haixinph",
            "kuaiyouph", "xiaoqi", "youxifan", "huaweitv_pay", "xiongmaowan", "tt", "shiboyun"};

    /** 渠道登录但退出时用插件自己的退出框的渠道 (渠道退出回调里也弹插件的框) */
    private static String[] thirdChannelsUseXyExit = {"haixinph"};

    /**
     * Exact, case-sensitive match on the channel name, e.g. iqiyi matches but IQIYI does not; a
     * null channel gives false.
     */
    public static boolean isThirdLoginChannel() {
        return Launcher.mChannel != null && Arrays.asList(thirdLoginChannels).contains(Launcher.mChannel);
    }

    public static boolean isThirdChannelUsexyExit() {
        return Launcher.mChannel != null && Arrays.asList(thirdChannelsUseXyExit).contains(Launcher.mChannel);
    }

    @Override
    public void run() {
        LOG.i(NAME, "渠道注销");
        Launcher.userLogoutFromServer();
    }
}
