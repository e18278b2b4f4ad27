/*
 * Exception whose message is "code:msg"; for example, (404, "not found") gives "404:not found".
 */
package com.alibaba.cloudgame.plugin.network;

/**
 * 网络/下载错误，消息里带错误码
 */
public class ErrorResponseException extends Exception {

    public ErrorResponseException(int code, String msg) {
        super(code + ":" + msg);
    }
}
