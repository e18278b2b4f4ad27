/*
 * Lists the four crash report levels, each carrying a short text label that getDescribe returns
 * and that the strategy writes to its log.
 */
package com.alibaba.cloudgame.crash.sender;

/**
 * Crash上报类型
 */
public enum  AcgCrashSenderType  {

    //上报全部crash信息
    SEND_ALL("send_all"),
    //上报crash的堆栈信息
    SEND_STACK("send_stack"),
    //只上报崩溃事件的基础信息
    SEND_CRASH_EVENT("send_event"),
    //不上报
    NOT_SEND("not_send");

    private String describe;

    AcgCrashSenderType(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }
}
