/*
 * Takes one map of plugin monitor data per report call.
 */
package com.alibaba.cloudgame.service.protocol;

import java.util.Map;

public interface CGPluginMonitorProtocol {
    void report(Map<String, Object> monitorData);
}
