/*
 * Receives monitoring events and forwards them to CGGameEventUtil, tagging init-chain events with
 * group "0" and gaming-chain events with group "10". Playback broadcast events are filtered by
 * code first: code 280 is dropped, and codes 220 and 250 are sent together with the ping state.
 * Every other event goes to the plain report.
 */
package com.alibaba.cloudgame.service.event;

import android.text.TextUtils;

import com.alibaba.cloudgame.service.protocol.CGGameEventReportProtocol;

import java.util.Map;

public class CGGameEventReportAdapter implements CGGameEventReportProtocol {

    @Override
    public void reportMonitorChainInitEvent(String module, String action, String code, Object subcode,
                                            String errorInfo, String type, Map<String, Object> customExt, String extendData) {
        reportMonitorEvent("0", module, action, code, subcode, errorInfo, type, customExt, extendData);
    }

    @Override
    public void reportMonitorChainGamingEvent(String module, String action, String code, Object subcode,
                                              String errorInfo, String type, Map<String, Object> customExt, String extendData) {
        reportMonitorEvent("10", module, action, code, subcode, errorInfo, type, customExt, extendData);
    }

    @Override
    public void reportMonitorEvent(String eventGroup, String module, String action, String code, Object subcode,
                                   String errorInfo, String type, Map<String, Object> customExt, String extendData) {
        // Only module "event" with action "broadCast" is treated as a playback event; other events
        // skip the code checks, even when they carry the same codes.
        boolean isPlayingEvent = "event".equals(module) && "broadCast".equals(action);
        //播控事件：280直接丢弃，220和250附带ping状态上报
        if (isPlayingEvent) {
            // TextUtils.equals accepts a null code, so a null code falls through to the plain
            // report.
            if (TextUtils.equals("280", code)) {
                return;
            } else if (TextUtils.equals("220", code) || TextUtils.equals("250", code)) {
                CGGameEventUtil.reportMonitorEventWithPingState(eventGroup, module, action, code, subcode, errorInfo, type, customExt, extendData);
                return;
            }

        }
        // 普通上报埋点
        CGGameEventUtil.reportMonitorEvent(eventGroup, module, action, code, subcode,errorInfo, type, customExt, extendData);
    }
}
