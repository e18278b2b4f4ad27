package com.alibaba.cloudgame.service.protocol;

/**
 * 插件管理
 */
public interface CGPluginManagerProtocol {
}
