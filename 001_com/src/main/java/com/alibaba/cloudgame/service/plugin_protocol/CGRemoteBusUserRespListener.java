package com.alibaba.cloudgame.service.plugin_protocol;

/**
 * 业务方对 remote bus 通知的应答
 */
public interface CGRemoteBusUserRespListener {
}
