/*
 * Collects extra parameters for analytics reports. Global parameters are seeded once from the
 * analytics service and extended through addGlobalParam. Per-chain parameters sit in an LRU cache
 * keyed by the chain id that the service returns for a caller's key, so all keys mapping to one
 * chain share a single map. clearData drops only the chain data and leaves the globals.
 */
package com.alibaba.cloudgame.plugin;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;
import com.alibaba.cloudgame.service.protocol.CGReportExtraInfoProtocol;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一设置上报的额外参数
 */
public class CGReportExtraInfoImpl implements CGReportExtraInfoProtocol {

    private Map<String, Object> globalParams = new HashMap<>();
    // key: chainId
    // value: 额外的上报参数 Map<key, param>
    private LruCache<String, Map<String, Object>> chainParamsCache = new LruCache<>(20);

    public CGReportExtraInfoImpl() {
        // If copying the analytics defaults fails, the global map starts empty and construction
        // still completes.
        try {
            globalParams.putAll(BaseCGAnalyticsService.getInstance().getGloabalNormalArgs());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Map<String, Object> getReportExtraInfoMap(String key) {

        Map<String, Object> param = null;

        String chainId = BaseCGAnalyticsService.getInstance().getChainId(key);

        if (!TextUtils.isEmpty(chainId)) {
            // The cached map itself is returned, so a caller who changes it changes the stored
            // parameters. A chain with no entry gets a fresh map that is never stored.
            param = chainParamsCache.get(chainId);
        }

        if (param == null) {
            param = new HashMap<>();
        }

        return param;
    }

    @Override
    public void addParam(String key, String paramKey, Object paramValue) {
        String chainId = BaseCGAnalyticsService.getInstance().getChainId(key);
        if (!TextUtils.isEmpty(chainId)) {
            Map<String, Object> param = chainParamsCache.get(chainId);
            if (param == null) {
                param = new HashMap<>();
            }
            param.put(paramKey, paramValue);
            // The map is put back after updating so that a newly created map gets stored and the
            // chain becomes the most recently used.
            chainParamsCache.put(chainId, param);
        }
    }

    @Override
    public void addParams(String key, Map<String, Object> params) {
        String chainId = BaseCGAnalyticsService.getInstance().getChainId(key);
        if (!TextUtils.isEmpty(chainId) && params != null) {
            Map<String, Object> param = chainParamsCache.get(chainId);
            if (param == null) {
                param = new HashMap<>();
            }
            param.putAll(params);
            chainParamsCache.put(chainId, param);
        }
    }

    @Override
    public String getReportExtraInfoStr(String key) {
        return JSON.toJSONString(getReportExtraInfoMap(key));
    }

    /**
     * An empty key or a null value is dropped.
     */
    @Override
    public void addGlobalParam(String key, Object paramValue) {
        if (!TextUtils.isEmpty(key) && paramValue != null) {
            globalParams.put(key, paramValue);
        }
    }

    @Override
    public Map<String, Object> getGloabalParams() {
        // Returns a copy, so callers cannot change the stored globals through it.
        return new HashMap<>(globalParams);
    }

    @Override
    public void clearData() {
        chainParamsCache.evictAll();
    }
}
