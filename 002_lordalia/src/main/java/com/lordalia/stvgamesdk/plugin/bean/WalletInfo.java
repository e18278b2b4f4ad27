/*
 * Read-only account name and integer coin balance, which reads 0 when never assigned.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 账号钱包: y币余额
 */
public class WalletInfo {
    private String xyAccount;
    private int yCoin;

    public String getXyAccount() {
        return xyAccount;
    }

    public int getYCoin() {
        return yCoin;
    }
}
