package com.alibaba.cloudgame.service.protocol;

/**
 * 全局开关配置
 */
public interface CGSwitchConfigProtocol {
}
