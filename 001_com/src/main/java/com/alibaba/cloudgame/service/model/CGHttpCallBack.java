package com.alibaba.cloudgame.service.model;

/**
 * Receives the result of CGHttpRequestProtocol.asyncRequest.
 */
public interface CGHttpCallBack {
    /**
     * @param response null when no response arrived
     */
    void callBack(CGHttpResponse response);
}
