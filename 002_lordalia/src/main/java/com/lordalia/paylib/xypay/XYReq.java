/*
 * An immutable payment request, put together with Builder and read by XYAPIImpl. Any field left
 * unset in the builder is null in the request. The callback is called with 1 on success or -1 on
 * failure, together with the order number.
 */
package com.lordalia.paylib.xypay;

/**
 * 一次优币支付请求: orderNo 优币订单号 (预下单的 thirdTradeNo), exterOrderNo 小Y交易号
 */
public class XYReq {

    /** payStatus: 1 成功, -1 失败 */
    public interface PayCallback {
        void payCallback(int payStatus, String orderNo);
    }

    private final String orderNo;
    private final String exterOrderNo;
    private final PayCallback callback;

    private XYReq(Builder builder) {
        orderNo = builder.orderNo;
        exterOrderNo = builder.exterOrderNo;
        callback = builder.callback;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getExterOrderNo() {
        return exterOrderNo;
    }

    public PayCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private String orderNo;
        private String exterOrderNo;
        private PayCallback callback;

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder exterOrderNo(String exterOrderNo) {
            this.exterOrderNo = exterOrderNo;
            return this;
        }

        public Builder callback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * build performs no checks. XYAPIImpl calls the callback without a null check, so the
         * callback must be set.
         */
        public XYReq build() {
            return new XYReq(this);
        }
    }
}
