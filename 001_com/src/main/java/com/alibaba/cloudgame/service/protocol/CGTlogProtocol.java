package com.alibaba.cloudgame.service.protocol;

/**
 * 远程日志（tlog）服务
 */
public interface CGTlogProtocol {
}
