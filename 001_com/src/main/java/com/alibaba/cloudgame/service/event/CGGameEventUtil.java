/*
 * Builds monitoring events and commits them through BaseCGAnalyticsService, merging extra report
 * info from the registered CGReportExtraInfoProtocol. Every report variant funnels into the
 * nine-argument reportMonitorEvent; the others first add a network flag or fixed fields. The put
 * methods write into that same protocol, so their values show up in later events of the matching
 * chain. With no protocol registered, the put methods do nothing and events carry only their own
 * fields.
 */
package com.alibaba.cloudgame.service.event;

import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.protocol.CGReportExtraInfoProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控埋点工具：组装监控事件并交给埋点服务上报
 */
public class CGGameEventUtil {

    private static final String EVENT_MODULE = "alicgPaaS";

    public static void reportMonitorEvent(String eventGroup, String module, String action, String code, Object subcode,
                                          String errorInfo, String type, Map<String, Object> customExt) {
        // extendData is passed as null.
        reportMonitorEvent(eventGroup, module, action, code, subcode, errorInfo, type, customExt, null);
    }

    /**
     * Commits {entity: action, args} to the analytics service of the current cluster, under module
     * "alicgPaaS" and phase module. The args hold the chain's extra info, then customExt, the event
     * fields and the chain's normal args.
     */
    public static void reportMonitorEvent(String eventGroup, String module, String action, String code, Object subcode,
                                          String errorInfo, String type, Map<String, Object> customExt, String extendData) {
        // Later puts win. A customExt "code" is replaced by the code argument, and the chain's
        // normal args override every key set before them.
        Map<String, Object> args = new HashMap<>(getReportExtraInfo(eventGroup));
        if (customExt != null) {
            args.putAll(customExt);
        }
        // Null arguments are still put, so these keys are always present, possibly with null
        // values.
        args.put("code", code);
        args.put("subcode", subcode);
        args.put("errorInfo", errorInfo);
        args.put("type", type);
        args.put("extendData", extendData);
        args.putAll(BaseCGAnalyticsService.getInstance().getNormalArgs(eventGroup));
        Map<String, Object> event = new HashMap<>();
        event.put("entity", action);
        event.put("args", args);
        BaseCGAnalyticsService.getInstance().commitEvent(EVENT_MODULE, module, event);
    }

    /**
     * Same event, with the network state at the time of reporting.
     */
    public static void reportMonitorEventWithPingState(String eventGroup, String module, String action, String code, Object subcode,
                                                       String errorInfo, String type, Map<String, Object> customExt, String extendData) {
        // Copies customExt, so the caller's map is never changed by the added flag.
        Map<String, Object> ext = customExt == null ? new HashMap<String, Object>() : new HashMap<>(customExt);
        // Stored as the string "true" or "false", not as a Boolean.
        ext.put("monitor_networkAccess", String.valueOf(BaseCGAnalyticsService.getInstance().isNetworkConnectedWithoutPing()));
        reportMonitorEvent(eventGroup, module, action, code, subcode, errorInfo, type, ext, extendData);
    }

    /**
     * 上报当前网络是否可用
     */
    public static void submitNetworkAccessAction() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("action", "networkAccess");
        ext.put("monitor_networkAccess", String.valueOf(BaseCGAnalyticsService.getInstance().isNetworkConnectedWithoutPing()));
        // Goes on the init chain with entity "paas"; the "action" key in ext names this check.
        reportMonitorEvent(BaseCGAnalyticsService.CHAIN_TYPE_INIT, "init", "paas", null, null, null, null, ext);
    }

    /**
     * The value joins the map for chainType and is read back by getReportExtraInfo for that chain.
     */
    public static void putCGReportExtraInfo(String chainType, String key, Object value) {
        CGReportExtraInfoProtocol protocol = CloudGameService.getService(CGReportExtraInfoProtocol.class);
        if (protocol != null) {
            protocol.addParam(chainType, key, value);
        }
    }

    /**
     * Global params reach every chain's extra info, beneath any chain param with the same key.
     */
    public static void putCGGlobalInfo(String key, Object value) {
        CGReportExtraInfoProtocol protocol = CloudGameService.getService(CGReportExtraInfoProtocol.class);
        if (protocol != null) {
            protocol.addGlobalParam(key, value);
        }
    }

    /**
     * Global params overlaid with the chain's params; never null.
     */
    public static Map<String, Object> getReportExtraInfo(String chainType) {
        // A new map on each call, so callers may change the result freely.
        Map<String, Object> info = new HashMap<>();
        CGReportExtraInfoProtocol protocol = CloudGameService.getService(CGReportExtraInfoProtocol.class);
        if (protocol != null) {
            // For example, global {a=1, b=2} with chain {b=3} gives {a=1, b=3}.
            info.putAll(protocol.getGloabalParams());
            info.putAll(protocol.getReportExtraInfoMap(chainType));
        }
        return info;
    }
}
