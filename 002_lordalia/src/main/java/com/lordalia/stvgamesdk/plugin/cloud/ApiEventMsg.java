/*
 * Holds an event name fixed at construction and a mutable map of values.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import java.util.Map;

/**
 * 插件与云端游戏之间的消息: {"event": 名, "value": {...}}
 */
public class ApiEventMsg {
    private String event;
    /**
     * Null until setValue is called or parsing fills it; IPCServer checks it for null before
     * reading.
     */
    private Map<String, Object> value;

    public ApiEventMsg(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public Map<String, Object> getValue() {
        return value;
    }

    public void setValue(Map<String, Object> value) {
        this.value = value;
    }
}
