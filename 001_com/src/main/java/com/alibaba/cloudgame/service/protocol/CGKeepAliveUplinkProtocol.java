package com.alibaba.cloudgame.service.protocol;

/**
 * 长连接上行通道
 */
public interface CGKeepAliveUplinkProtocol {
}
