/*
 * Plain mutable record of one payment: order and merchant identifiers, display text, fees, payment
 * mode, the chosen PayType and channel-specific pre-pay fields. Setters only store values; nothing
 * is validated, converted or derived. Unset object fields therefore read back as null, numbers as
 * 0 and rebate as false. toString lists every field for logging.
 */
package com.lordalia.paylib;

/**
 * 一笔支付的信息 (金额单位: 元). payType 0 内置支付, 1 免支付, 2 渠道 SDK; goodsType 1 优币商品, 3 云游戏会员; tvOrPhone "TV"/"Phone"
 */
public class StvPayInfo {
    private String orderId;
    /**
     * Kept separate from orderId; the class never links the two, so callers set each one they
     * need.
     */
    private String outTradeNo;
    private String corpId;
    private String appId;
    private String appChannel;
    private String sign;
    private String goodsId;
    private String cpName;
    private String body;
    private String detail;
    private String attach;
    private String notifyUrl;
    /**
     * Fees are doubles in yuan, e.g. 6.0 for a six-yuan item; none is recomputed from another, so
     * totalFee, cashFee and discountFee keep whatever was set even when they do not add up.
     */
    private double totalFee;
    private double cashFee;
    private double discountFee;
    private double discountPrice;
    /**
     * A plain int code; any value is stored without complaint, and an instance whose mode was
     * never set reads 0, which the class comment lists as built-in payment.
     */
    private int payType;
    private int goodsType;
    /**
     * Free text; nothing here restricts it to "TV" or "Phone" or normalizes case.
     */
    private String tvOrPhone;
    private String mainId;
    private String mainType;
    private String couponPayType;
    /**
     * Reads false until set; BaseQRCodeDialog.setRebate shows its rebate label only for true.
     */
    private boolean rebate;
    /**
     * These flags are strings, not booleans: BaseQRCodeDialog's setters of the same names hide
     * buttons only when the value equals "N" ignoring case, so null or any other text counts as
     * enabled there.
     */
    private String yCoinFlag;
    private String rCoinFlag;
    /**
     * Holds the enum, not the code; getCode() yields the server channel string, e.g.
     * PayType.unionalipay gives "02". Null when no type is fixed.
     */
    private PayType currentPayType;
    /**
     * Channel-specific pre-pay data from here down to sig, stored as given; timeStamp is a long
     * and reads 0 until set.
     */
    private String prePayInfo;
    private String serialNumber;
    private String tokenId;
    private String pubAcc;
    private String nonce;
    private long timeStamp;
    private String bargainorId;
    private String sig;

    public String getOrderId() {
        return orderId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getSign() {
        return sign;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getCpName() {
        return cpName;
    }

    public String getBody() {
        return body;
    }

    public String getDetail() {
        return detail;
    }

    public String getAttach() {
        return attach;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public double getCashFee() {
        return cashFee;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getPayType() {
        return payType;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getTvOrPhone() {
        return tvOrPhone;
    }

    public String getMainId() {
        return mainId;
    }

    public String getMainType() {
        return mainType;
    }

    public String getCouponPayType() {
        return couponPayType;
    }

    public boolean isRebate() {
        return rebate;
    }

    /**
     * The lowercase y after get keeps the JavaBeans property name equal to the field name
     * yCoinFlag; with a capital Y, Introspector would derive "YCoinFlag".
     */
    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public PayType getCurrentPayType() {
        return currentPayType;
    }

    public String getPrePayInfo() {
        return prePayInfo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getPubAcc() {
        return pubAcc;
    }

    public String getNonce() {
        return nonce;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getBargainorId() {
        return bargainorId;
    }

    public String getSig() {
        return sig;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * No range check: negative or NaN amounts are stored as given.
     */
    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setCashFee(double cashFee) {
        this.cashFee = cashFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public void setPrePayInfo(String prePayInfo) {
        this.prePayInfo = prePayInfo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Stored without conversion, so the unit is whatever the caller supplies.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    @Override
    public String toString() {
        // Plain concatenation, so null fields print as "null" and doubles in Java's default form,
        // e.g. totalFee=6.0.
        return "StvPayInfo{" + "orderId=" + orderId + ", " + "outTradeNo=" + outTradeNo + ", " + "corpId=" + corpId + ", " + "appId=" + appId + ", " + "appChannel=" + appChannel + ", " + "sign=" + sign + ", " + "goodsId=" + goodsId + ", " + "cpName=" + cpName + ", " + "body=" + body + ", " + "detail=" + detail + ", " + "attach=" + attach + ", " + "notifyUrl=" + notifyUrl + ", " + "totalFee=" + totalFee + ", " + "cashFee=" + cashFee + ", " + "discountFee=" + discountFee + ", " + "discountPrice=" + discountPrice + ", " + "payType=" + payType + ", " + "goodsType=" + goodsType + ", " + "tvOrPhone=" + tvOrPhone + ", " + "mainId=" + mainId + ", " + "mainType=" + mainType + ", " + "couponPayType=" + couponPayType + ", " + "rebate=" + rebate + ", " + "yCoinFlag=" + yCoinFlag + ", " + "rCoinFlag=" + rCoinFlag + ", " + "currentPayType=" + currentPayType + ", " + "prePayInfo=" + prePayInfo + ", " + "serialNumber=" + serialNumber + ", " + "tokenId=" + tokenId + ", " + "pubAcc=" + pubAcc + ", " + "nonce=" + nonce + ", " + "timeStamp=" + timeStamp + ", " + "bargainorId=" + bargainorId + ", " + "sig=" + sig + "}";
    }
}
