/*
 * statu reads 0 until assigned; no setter exists.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 会员订单状态: statu 1 已支付
 */
public class VipOrderResult {
    private int statu;

    public int getStatu() {
        return statu;
    }
}
