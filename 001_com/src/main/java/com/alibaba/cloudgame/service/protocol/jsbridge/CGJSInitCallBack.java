/*
 * Receives a JS-bridge init result as a handler ID plus a data string.
 */
package com.alibaba.cloudgame.service.protocol.jsbridge;

public interface CGJSInitCallBack {
    void callBack(String handlerId, String data);
}
