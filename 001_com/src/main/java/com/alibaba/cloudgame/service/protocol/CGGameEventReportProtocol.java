/*
 * Report surface for monitor events. Two methods fix the chain as init or gaming, while
 * reportMonitorEvent takes the chain as eventGroup. The arguments match
 * CGGameEventUtil.reportMonitorEvent one for one.
 */
package com.alibaba.cloudgame.service.protocol;

import java.util.Map;

public interface CGGameEventReportProtocol {
    void reportMonitorChainInitEvent(String module, String action, String code, Object subcode,
                                     String errorInfo, String type, Map<String, Object> customExt, String extendData);

    void reportMonitorChainGamingEvent(String module, String action, String code, Object subcode,
                                       String errorInfo, String type, Map<String, Object> customExt, String extendData);

    void reportMonitorEvent(String eventGroup, String module, String action, String code, Object subcode,
                            String errorInfo, String type, Map<String, Object> customExt, String extendData);
}
