package com.lordalia.paylib;

/**
 * 指定支付方式 (StvPayInfo.currentPayType) 时不弹框, 二维码地址和支付成功交给调用方
 */
public interface OnStvPayQrListener {
    /**
     * Only the code URL arrives here; the caller has to render the QR image itself.
     */
    void onStvQr(String codeUrl);

    void paySuccess();
}
