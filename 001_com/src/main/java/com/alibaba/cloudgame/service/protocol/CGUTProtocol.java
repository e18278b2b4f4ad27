/*
 * Analytics-tracking contract: custom events with page, event ID, three string arguments, an extra
 * map and an app key; exposure and click tracking; and a raw-map custom event.
 */
package com.alibaba.cloudgame.service.protocol;

import java.util.HashMap;
import java.util.Map;

public interface CGUTProtocol {
    void trackCustomEvent(String pageName, int eventID, String arg1, String arg2, String arg3,
                          Map<String, String> args, String appKey);

    void trackExposure(String arg1, String entityType, HashMap<String, String> mapRequired);

    void trackClick(String arg1, String entityType, HashMap<String, String> mapRequired);

    void utCustomEvent(Map<String, String> map);
}
