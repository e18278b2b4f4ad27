/*
 * Turns a crash report into a broadcast event and commits it through an SLS analytics service that
 * the constructor creates and initialises. send builds a parameter map whose contents depend on
 * the report level, then sendBroadcastEvent wraps it with an event code chosen by crash type plus
 * shared analytics fields and commits it. On a successful commit the report's log file is deleted.
 * The two methods share the crashInfo field, which send must set before sendBroadcastEvent reads
 * it.
 */
package com.alibaba.cloudgame.crash.sender;

import android.os.Build;

import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;
import com.alibaba.cloudgame.base.analytics.impl.sls.SlsAnalyticsService;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.crash.catcher.CrashReport;
import com.alibaba.cloudgame.crash.CrashContext;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.event.CGGameEventUtil;
import com.alibaba.cloudgame.service.protocol.CGAppContextProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志发送的默认实现
 */
public class DefaultReportSender implements ReportSender {
    private final String TAG = "DefaultReportSender";
    private CrashContext crashContext;
    /**
     * Holds the most recent report. The success callback deletes the log file of the report it
     * sent, not of this field.
     */
    private CrashReport crashInfo;
    private BaseCGAnalyticsService analyticsService;

    public DefaultReportSender(CrashContext crashContext) {
        this.crashContext = crashContext;
        analyticsService = new SlsAnalyticsService();
        // Initialisation uses the context's access key and SDK version with empty strings for two
        // other arguments; success or failure is only logged, so later sends are attempted either
        // way.
        analyticsService.init(crashContext.getContext(), crashContext.getAccessKey(), "",
            crashContext.getSdkVersion(), "",  new BaseCGAnalyticsService.InitListener() {
                @Override
                public void onInitSuccess() {
                    LogUtil.i(TAG, "DefaultReportSender" + " init Success ");
                }

                @Override
                public void onInitFailure(int code, String msg) {
                    LogUtil.e(TAG, "DefaultReportSender" + " init fail "
                            + code + " : " + msg);
                }
            });
    }

    /**
     * 按上报级别组装崩溃信息并上报
     * @param sendType 上报级别
     * @param crashInfo 崩溃信息
     */
    @Override
    public boolean send(AcgCrashSenderType sendType, CrashReport crashInfo) {
        // Storing the report first is required, because sendBroadcastEvent takes the report for
        // its success callback from this field rather than from a parameter.
        this.crashInfo = crashInfo;
        if (this.crashInfo != null) {
            // Every report gets eight base keys and the level then adds more, so SEND_STACK yields
            // nine with crash_stack and SEND_ALL fourteen; the capacity of 4 is only a starting
            // size and the map grows as needed.
            Map<String, Object> map = new HashMap<>(4);
            map.put("utdid", crashContext.getUtdid());
            CGAppContextProtocol appContextProtocol = CloudGameService.getService(CGAppContextProtocol.class);
            // An accessKey present in the app context map takes precedence over the one in the
            // crash context, and the analytics service is switched to it on every send that finds
            // one.
            if (appContextProtocol != null && appContextProtocol.getAppContextMap() != null && appContextProtocol.getAppContextMap().containsKey("accessKey")) {
                String accessKey = (String) appContextProtocol.getAppContextMap().get("accessKey");
                map.put("access_key", accessKey);
                // 使用动态获取到的accessKey刷新上报服务
                if (analyticsService != null) {
                    analyticsService.refreshAccessKey(accessKey);
                }
            } else {
                map.put("access_key", crashContext.getAccessKey());
            }
            map.put("sdk_version", crashContext.getSdkVersion());
            map.put("os_type", "Android");
            map.put("os_version", Build.VERSION.RELEASE);
            map.put("crash_time", this.crashInfo.getCrashTime());
            map.put("crash_type", this.crashInfo.getCrashType());
            map.put("hit_rule", this.crashInfo.getHintRule());
            switch (sendType) {
                case SEND_ALL:
                    map.put("process_name", this.crashInfo.getProcessName());
                    map.put("thread_name", this.crashInfo.getThreadName());
                    map.put("brand", android.os.Build.BRAND);
                    map.put("model", android.os.Build.MODEL);
                    map.put("cpu_abi", android.os.Build.CPU_ABI);
                    map.put("crash_stack", this.crashInfo.getReportContent());
                    sendBroadcastEvent(this.crashInfo.getCrashType(), map);
                    break;
                case SEND_STACK:
                    map.put("crash_stack", this.crashInfo.getReportContent());
                    sendBroadcastEvent(this.crashInfo.getCrashType(), map);
                    break;
                case SEND_CRASH_EVENT:
                    sendBroadcastEvent(this.crashInfo.getCrashType(), map);
                    break;
                // NOT_SEND falls here: nothing is committed, but the report is still logged and
                // true is still returned.
                default:
                    break;
            }
            LogUtil.d(TAG, "DefaultReportSender AcgCrashReport : " + this.crashInfo.toString());
        }
        // The result is true in every case, including a null report, so it does not indicate
        // delivery.
        return true;
    }

    private void sendBroadcastEvent(String crashType, Map<String, Object> params) {
        LogUtil.e(TAG, "sendCrashBroadEventReport is " + crashType);
        String code = null;
        // Only the Java and native crash types get an event code; any other type is sent with a
        // null code.
        if (CrashReport.JAVA_CRASH.equals(crashType)) {
            code = "2809011";
        } else if (CrashReport.NATIVE_CRASH.equals(crashType)) {
            code = "2809012";
        }
        Map eventArgs = new HashMap();
        eventArgs.put("api", "280");
        eventArgs.put("code", code);
        eventArgs.put("msg", crashType);
        if (params != null) {
            eventArgs.put("params", params);
        }
        // A failure while gathering the extra shared info is caught and printed, and the normal
        // analytics arguments below are still added.
        try {
            // 附加公共上报信息
            CGGameEventUtil.putCGGlobalInfo("timestampOffset", BaseCGAnalyticsService.getInstance().getTimestampOffset());
            eventArgs.putAll(CGGameEventUtil.getReportExtraInfo(BaseCGAnalyticsService.CHAIN_TYPE_GAMING));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These putAll calls run after the event's own keys, so a shared field named api, code,
        // msg or params would replace the value set above.
        eventArgs.putAll(BaseCGAnalyticsService.getInstance().getNormalArgs(BaseCGAnalyticsService.CHAIN_TYPE_GAMING));
        if (analyticsService != null) {
            final CrashReport report = this.crashInfo;
            Map logMap = new HashMap();
            logMap.put("entity", "broadCast");
            logMap.put("args", eventArgs);
            // The arguments are nested under args beside the entity name broadCast, and the event
            // is committed with alicgPaaS and event as its first two arguments.
            analyticsService.commitEvent("alicgPaaS", "event", logMap, new BaseCGAnalyticsService.EventCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.d("DefaultReportSender", "sendSuccess");
                    // The log file is removed only after a successful upload, and it is the file of
                    // the report this event carries, even if another send has replaced crashInfo.
                    report.deleteLogFile();
                }

                @Override
                public void onFailure() {
                    // 上报失败时不删除日志文件
                    LogUtil.d("DefaultReportSender", "sendFail");
                }
            });
            LogUtil.d("DefaultReportSender", "crash send by remote log");
        }
    }
}
