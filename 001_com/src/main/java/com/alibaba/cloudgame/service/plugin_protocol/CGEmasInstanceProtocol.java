/*
 * Gathers the plugin entry points the service obtains, each through its own getter: two HTTP
 * request implementations, one keep-alive implementation and one keep-alive uplink implementation.
 */
package com.alibaba.cloudgame.service.plugin_protocol;

import com.alibaba.cloudgame.service.protocol.CGHttpRequestProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeepAliveProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeepAliveUplinkProtocol;

/**
 *  cloudgame 服务化 所有外部插件的接口集合
 */
public interface CGEmasInstanceProtocol {


    CGHttpRequestProtocol getRetrofitInstance();

    CGHttpRequestProtocol getMtopInstance();

    CGKeepAliveProtocol getKeepAliveInstance();

    CGKeepAliveUplinkProtocol getKeepAliveUplinkInstance();
}
