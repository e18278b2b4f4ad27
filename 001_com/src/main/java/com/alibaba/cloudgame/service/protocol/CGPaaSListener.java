/*
 * Receives game events with handler id, type, code, message and level.
 */
package com.alibaba.cloudgame.service.protocol;

public interface CGPaaSListener {
    void onGameEvent(String handlerId, String eventType, String eventCode, Object eventMessage, String level);
}
