/*
 * Write-only request values for placing a VIP order; only setters exist and nothing here reads the
 * fields back. The ints stay 0 until set.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

public class VipOrderParams {
    private String appId;
    private String channel;
    private int orderType;
    private int productId;
    private String xyAcount;
    private String token;
    /**
     * Both support flags are strings rather than booleans, so the caller decides the exact text
     * that is sent.
     */
    private String support17;
    private String supportDouble;
    private int rebuy;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setXyAcount(String xyAcount) {
        this.xyAcount = xyAcount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSupport17(String support17) {
        this.support17 = support17;
    }

    public void setSupportDouble(String supportDouble) {
        this.supportDouble = supportDouble;
    }

    public void setRebuy(int rebuy) {
        this.rebuy = rebuy;
    }
}
