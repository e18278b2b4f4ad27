package com.alibaba.cloudgame.service.plugin_protocol;

/**
 * 业务方提供的手柄图片加载器
 */
public interface CGImageLoaderProtocol {
}
