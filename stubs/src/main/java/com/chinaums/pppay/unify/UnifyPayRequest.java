/*
 * STAND-IN for China UMS unified pay's com.chinaums.pppay.unify.UnifyPayRequest (not on the registry).
 * Called members only: the request's channel ("01" WeChat, "02" Alipay) and the server's pay data.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
