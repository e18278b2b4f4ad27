package com.alibaba.cloudgame.service.protocol.jsbridge;

import com.alibaba.fastjson.JSONObject;

/**
 * The result comes back through the callback, not as a return value.
 */
public interface CGJSCoreProtocol {
    /**
     * Fetches the config for params' appKey; the callback's handlerId is that appKey.
     */
    void init(String handlerId, JSONObject params, CGJSInitCallBack callBack);
}
