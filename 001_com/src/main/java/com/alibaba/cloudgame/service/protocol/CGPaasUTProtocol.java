/*
 * Tracks custom analytics events in a long form (event id, priority, two args) and a short form
 * (module, arg, map), each with or without a source. getNormalArgs gives the common fields for an
 * event id.
 */
package com.alibaba.cloudgame.service.protocol;

import java.util.Map;

public interface CGPaasUTProtocol {
    void trackCustomEvent(String eventId, int priority, String module, String arg, String arg2,
                          Map<String, Object> kvs, String appKV);

    void trackCustomEvent(String eventId, int priority, String module, String arg, String arg2,
                          Map<String, Object> kvs, String appKV, String source);

    void trackCustomEvent(String module, String arg, Map<String, Object> map, String appKV);

    void trackCustomEvent(String module, String arg, Map<String, Object> map, String appKV, String source);

    Map<String, String> getNormalArgs(int eventId);
}
