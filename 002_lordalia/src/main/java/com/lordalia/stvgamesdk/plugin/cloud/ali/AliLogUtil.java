/*
 * Adapts the Alibaba cloud game SDK's CGLogProtocol logging to the plugin's LOG. Only the two
 * error methods go to LOG.e; debug, warning and verbose all collapse into LOG.i, and
 * isGloabalSwitchOpenLog hands LOG.DEBUG to the SDK as its switch.
 */
package com.lordalia.stvgamesdk.plugin.cloud.ali;

import android.util.Log;

import com.alibaba.cloudgame.service.protocol.CGLogProtocol;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 阿里云游戏 SDK 的日志接到插件日志上: tag 为 "tag.subTag", 开关随 LOG.DEBUG (错误总会打印)
 */
public class AliLogUtil implements CGLogProtocol {

    private static String tag(String tag, String subTag) {
        // For example, tag "CG" with subTag "Net" becomes "CG.Net".
        return tag + "." + subTag;
    }

    @Override
    public void i(String tag, String subTag, String msg) {
        LOG.i(tag(tag, subTag), msg);
    }

    @Override
    public void d(String tag, String subTag, String msg) {
        LOG.i(tag(tag, subTag), msg);
    }

    @Override
    public void e(String tag, String subTag, String msg) {
        LOG.e(tag(tag, subTag), msg);
    }

    @Override
    public void w(String tag, String subTag, String msg) {
        LOG.i(tag(tag, subTag), msg);
    }

    @Override
    public void v(String tag, String subTag, String msg) {
        LOG.i(tag(tag, subTag), msg);
    }

    @Override
    public void e(String tag, String subTag, String msg, Throwable throwable) {
        // Message and stack trace are joined by a newline into one log entry.
        LOG.e(tag(tag, subTag), msg + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void w(String tag, String subTag, Throwable throwable) {
        // A warning that carries only a throwable logs just its stack trace, at info level.
        LOG.i(tag(tag, subTag), Log.getStackTraceString(throwable));
    }

    @Override
    public boolean isGloabalSwitchOpenLog() {
        return LOG.DEBUG;
    }
}
