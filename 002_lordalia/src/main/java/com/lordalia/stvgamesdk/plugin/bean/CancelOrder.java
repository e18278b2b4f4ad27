/*
 * A pair of message and code, set only through the constructor.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class CancelOrder {
    private String msg;
    private int code;

    public CancelOrder(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
