/*
 * Read-only holder for a payment-limit check: an integer warrant code and a message.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * 支付限额检查: payWarrant 1 允许, 2/3 超额
 */
public class PayCheckResult {
    private int payWarrant;
    private String message;

    public int getPayWarrant() {
        return payWarrant;
    }

    public String getMessage() {
        return message;
    }
}
