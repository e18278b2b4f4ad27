package com.lordalia.paylib;

/**
 * 支付方式; code 为服务端的支付渠道编码 (payChannel)
 */
public enum PayType {
    ypay("ypay"),                                   // 优币钱包
    tenpay("tenpay"),                               // 微信扫码
    alipay("alipay"),                               // 支付宝扫码
    huabeiqrpay("huabeiqrpay"),                     // 花呗扫码
    jd2dcodepay("jd2dcodepay"),                     // 京东扫码
    yinlian("yinlian"),                             // 银联(招行)扫码
    qqpay("qqpay"),                                 // QQ 钱包扫码
    tenphpay("tenphpay"),                           // 微信 app
    aliphpay("aliphpay"),                           // 支付宝 app
    qqphpay("qqphpay"),                             // QQ 钱包 app
    huabeipay("huabeipay"),                         // 花呗
    hbfqpay("hbfqpay"),                             // 花呗分期
    /**
     * The server code "02" differs from the constant name. Send getCode(), never name().
     */
    unionalipay("02"),                              // 银商支付宝
    /**
     * The server code here is "01", not the constant name.
     */
    unionweichat("01"),                             // 银商微信
    tenpay_zhaoshang("tenpay_zhaoshang"),           // 招行微信小程序
    kdjx_tenpay_zhaoshang("kdjx_tenpay_zhaoshang"),
    alipay_zhaoshang("alipay_zhaoshang"),           // 招行支付宝 H5
    kdjx_alipay_zhaoshang("kdjx_alipay_zhaoshang");

    private final String code;

    PayType(String code) {
        this.code = code;
    }

    /**
     * This is the same as name() for every constant except unionalipay and unionweichat.
     */
    public String getCode() {
        return code;
    }
}
