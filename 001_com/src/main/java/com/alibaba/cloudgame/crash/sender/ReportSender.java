package com.alibaba.cloudgame.crash.sender;

import com.alibaba.cloudgame.crash.catcher.CrashReport;

/**
 * 数据报告的上报接口
 */
public interface ReportSender {
    /**
     * @param sendType 上报级别
     * @param crashInfo 崩溃信息
     */
    public boolean send(AcgCrashSenderType sendType, CrashReport crashInfo);
}
