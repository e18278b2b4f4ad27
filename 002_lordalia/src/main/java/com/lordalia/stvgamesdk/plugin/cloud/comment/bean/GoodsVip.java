/*
 * VIP product entry; id and name are readable, while price has no getter.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

public class GoodsVip {
    private int id;
    private String productName;
    private String price;

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }
}
