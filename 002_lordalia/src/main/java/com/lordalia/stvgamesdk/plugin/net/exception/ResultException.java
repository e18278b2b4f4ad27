/*
 * An error raised when the server reply's code is not 200. It carries the server's code together
 * with the message text; JsonCallback.parse uses -1 when the reply had no code.
 */
package com.lordalia.stvgamesdk.plugin.net.exception;

/**
 * 服务端返回的业务错误 (code 不是 200), message 为服务端给的提示
 */
public class ResultException extends Exception {
    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
