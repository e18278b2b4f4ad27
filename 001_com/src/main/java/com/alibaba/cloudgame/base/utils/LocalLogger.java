/*
 * Implements CGLogProtocol by writing straight to Android logcat. Each method joins tag and subTag
 * with a dot into one logcat tag. For example, LogUtil's call with tag "ACGPaaS" and subTag "Net"
 * appears under "ACGPaaS.Net".
 */
package com.alibaba.cloudgame.base.utils;

import android.util.Log;

import com.alibaba.cloudgame.service.protocol.CGLogProtocol;

/**
 * 本地日志：写入 logcat，tag 为 "tag.subTag"
 */
public class LocalLogger implements CGLogProtocol {

    private static String tag(String tag, String subTag) {
        return tag + "." + subTag;
    }

    @Override
    public void i(String tag, String subTag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches logcat.
        Log.i(tag(tag, subTag), String.valueOf(msg));
    }

    @Override
    public void d(String tag, String subTag, String msg) {
        Log.d(tag(tag, subTag), String.valueOf(msg));
    }

    @Override
    public void e(String tag, String subTag, String msg) {
        Log.e(tag(tag, subTag), String.valueOf(msg));
    }

    @Override
    public void w(String tag, String subTag, String msg) {
        Log.w(tag(tag, subTag), String.valueOf(msg));
    }

    @Override
    public void v(String tag, String subTag, String msg) {
        Log.v(tag(tag, subTag), String.valueOf(msg));
    }

    @Override
    public void e(String tag, String subTag, String msg, Throwable throwable) {
        Log.e(tag(tag, subTag), String.valueOf(msg), throwable);
    }

    @Override
    public void w(String tag, String subTag, Throwable throwable) {
        // Logs only the throwable, with no message text.
        Log.w(tag(tag, subTag), throwable);
    }

    @Override
    public boolean isGloabalSwitchOpenLog() {
        // Always true, so a caller that checks this switch never silences this logger.
        return true;
    }
}
