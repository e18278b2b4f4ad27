/*
 * Holds a list of CGPaaSListener objects and accepts onListener events with handler id, level,
 * type, code, message and an optional app key. For example, CGPluginManager passes "onWarning" as
 * the level.
 */
package com.alibaba.cloudgame.service.protocol;

import java.util.List;

public interface CGPaaSListenerProtocol {
    boolean addListener(CGPaaSListener listener);

    boolean removeListener(CGPaaSListener listener);

    List<CGPaaSListener> getListeners();

    void onListener(String handlerId, String methodLevel, String type, String code, Object msg);

    void onListener(String handlerId, String methodLevel, String type, String code, Object msg, String appKey);

    void refreshCurrentAppKey(String appKey);

    void clearData();
}
