/*
 * Stores extra report params per chain key, plus global params. CGGameEventUtil reads both back,
 * with chain values overriding global ones, and clearData resets them.
 */
package com.alibaba.cloudgame.service.protocol;

import java.util.Map;

public interface CGReportExtraInfoProtocol {
    Map<String, Object> getReportExtraInfoMap(String key);

    void addParam(String key, String paramKey, Object paramValue);

    void addParams(String key, Map<String, Object> params);

    String getReportExtraInfoStr(String key);

    void addGlobalParam(String key, Object paramValue);

    Map<String, Object> getGloabalParams();

    void clearData();
}
