package com.alibaba.cloudgame.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务注册中心：SDK 各部分与远程插件按协议接口注册、查找服务
 */
public class CloudGameService {

    /**
     * Keyed by protocol interface. ConcurrentHashMap allows registration and lookup from any
     * thread without locking.
     */
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    /**
     * A later registration for the same protocol replaces the earlier one; a null service removes it.
     */
    public static <T> void registerService(Class<T> protocol, T service) {
        if (service == null) {
            sServices.remove(protocol);
        } else {
            sServices.put(protocol, service);
        }
    }

    /**
     * Returns null when nothing is registered for the protocol.
     */
    public static <T> T getService(Class<T> protocol) {
        // When nothing is registered, cast(null) returns null. registerService's typing ensures
        // the stored value matches the protocol.
        return protocol.cast(sServices.get(protocol));
    }

    public static void unRegisterService(Class<?> protocol) {
        sServices.remove(protocol);
    }
}
