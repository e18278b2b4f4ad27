/*
 * Getter-only VIP order result: order number, product id, three prices kept as strings, and a
 * notify URL. Because the prices come back as text, any comparison or sum must parse them first.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

public class VipOrderInfo {
    private String orderNo;
    private int productId;
    private String orderPrice;
    private String payPrice;
    private String discountPrice;
    private String notifyUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public int getProductId() {
        return productId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
