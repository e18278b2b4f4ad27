package com.lordalia.paylib;

/**
 * 支付结果: code 0 成功, -1 失败, -2 取消
 */
public interface OnStvPayResultListener {
    /**
     * Only 0 means success. A result of -2 is a cancel, not a failure.
     */
    void onStvpayProcessor(int code, String msg);
}
