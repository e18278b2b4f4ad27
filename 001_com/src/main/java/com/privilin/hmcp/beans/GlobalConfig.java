/*
 * Global switches read from a string map; the capture and monitoring switches both start true.
 */
package com.privilin.hmcp.beans;

import java.util.HashMap;

/**
 * SaaS 下发的全局配置
 */
public class GlobalConfig {
    public boolean rtcSurfaceRendererScreenShotEnable;
    private boolean pauseCaptureEnable = true;
    private boolean streamingMonitorEnable = true;

    public void setConfigs(HashMap<String, String> configs) {
        if (configs == null) {
            return;
        }
        // A key present with "1" turns the switch on; any other value, "true" included, turns it
        // off, and an absent key keeps the current value.
        if (configs.containsKey("pauseCaptureEnable")) {
            pauseCaptureEnable = "1".equals(configs.get("pauseCaptureEnable"));
        }
        if (configs.containsKey("streamingMonitorEnable")) {
            streamingMonitorEnable = "1".equals(configs.get("streamingMonitorEnable"));
        }
    }

    public boolean getPauseCaptureEnable() {
        return pauseCaptureEnable;
    }

    public boolean getStreamingMonitorEnable() {
        return streamingMonitorEnable;
    }
}
