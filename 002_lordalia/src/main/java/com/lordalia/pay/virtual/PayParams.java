/*
 * Mutable holder for one channel payment request: order, price, product, role and server values,
 * each set through its own setter, with nothing validated or derived.
 */
package com.lordalia.pay.virtual;

/**
 * 渠道支付参数 (金额单位: 元)
 */
public class PayParams {
    private String orderId;
    private String price;
    private String productId;
    private String productName;
    private String productDesc;
    private String extension;
    /**
     * Role and server come as separate id and name pairs; nothing here checks that an id matches
     * its name.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Price is a String, so no rounding or formatting happens here; text such as "6.00" is stored
     * exactly as passed.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Free-form extra data stored unchanged.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOrderId() {
        return orderId;
    }
}
