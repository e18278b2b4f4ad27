package com.alibaba.cloudgame.crash.config;

import com.alibaba.cloudgame.crash.catcher.CrashReport;
import com.alibaba.cloudgame.crash.sender.AcgCrashSenderType;

/**
 * crash 上报的策略
 */
public interface CrashStrategy {

    /**
     * 是否开启上报功能
     */
    boolean isEnabled();

    /**
     * 开启上报功能
     */
    void enable();

    /**
     * 关闭上报功能
     */
    void disable();

    /**
     * 设置java崩溃的过滤规则关键字，崩溃堆栈中包含数组其中一个关键字即命中过滤规则
     */
    void setJavaCrashFilters(String[] javaCrashFilters);

    /**
     * 设置Native崩溃的过滤规则关键字，崩溃堆栈中包含数组其中一个关键字即命中过滤规则
     */
    void setNativeCrashFilters(String[] nativeCrashFilters);

    /**
     * 设置上报的崩溃信息级别，crash 信息会根据内容分成4个级别，分别是SEND_ALL,SEND_STACK,SEND_CRASH_EVENT,NOT_SEND
     * 目前只支持 0，1，2，其他值暂不作处理
     * @param level crash 信息会根据内容分成4个级别，分别是SEND_ALL,SEND_STACK,SEND_CRASH_EVENT,NOT_SEND
     */
    void setReportLevel(int level);

    /**
     * 获取上报的崩溃信息级别，分别是SEND_ALL,SEND_STACK,SEND_CRASH_EVENT,NOT_SEND
     */
    AcgCrashSenderType getReportLevel();

    /**
     * 是否命中过滤规则，命中时记录命中的规则
     */
    boolean isFilteredCrash(CrashReport crashReport);
}
