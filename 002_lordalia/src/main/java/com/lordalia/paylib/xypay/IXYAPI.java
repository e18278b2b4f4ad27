/*
 * The interface through which a Y-coin wallet payment request is sent.
 */
package com.lordalia.paylib.xypay;

/**
 * 优币钱包支付接口
 */
public interface IXYAPI {
    void sendReq(XYReq req);
}
