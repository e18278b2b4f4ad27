/*
 * Application settings as stored here: boolean switches, app ids, a connection address, payment
 * channel codes and a list of channels. A switch that is never set reads as false, and a string or
 * list that is never set reads as null.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 服务端下发的应用配置
 */
public class ConfigBean {
    private String appId;
    private boolean couponOpen;
    private boolean useXYEnterbtn;
    private boolean qqLogin;
    private boolean hidePayWithoutLogin;
    private boolean weChatCMBOpen;
    private boolean aliCMBOpen;
    /** 长连接地址 */
    private String lcAddress;
    private String xyPayAppid;
    private String qqAppId;
    private String wxAppId;
    /** 各支付方式用的服务端渠道编码 (PayType code), 未配置时用默认 */
    private String aliQRPayChannel;
    private String tencentQRChannel;
    private String wxPayChannel;
    private String aliPhonePayChannel;
    private String qqPayChannel;
    private String hbfqPayChannel;
    private String hbPayChannel;
    /** 由渠道自己做实名认证的渠道 */
    private List<String> closeAuthChannels;

    /**
     * The getters return raw values with no fallback. Defaults for unset payment channels must
     * come from the caller, which also has to handle null.
     */
    public String getAppId() { return appId; }
    public boolean isCouponOpen() { return couponOpen; }
    public boolean isUseXYEnterbtn() { return useXYEnterbtn; }
    public boolean isQqLogin() { return qqLogin; }
    public boolean isHidePayWithoutLogin() { return hidePayWithoutLogin; }
    public boolean isWeChatCMBOpen() { return weChatCMBOpen; }
    public boolean isAliCMBOpen() { return aliCMBOpen; }
    public String getLcAddress() { return lcAddress; }
    public String getXyPayAppid() { return xyPayAppid; }
    public String getQqAppId() { return qqAppId; }
    public String getWxAppId() { return wxAppId; }
    public String getAliQRPayChannel() { return aliQRPayChannel; }
    public String getTencentQRChannel() { return tencentQRChannel; }
    public String getWxPayChannel() { return wxPayChannel; }
    public String getAliPhonePayChannel() { return aliPhonePayChannel; }
    public String getQqPayChannel() { return qqPayChannel; }
    public String getHbfqPayChannel() { return hbfqPayChannel; }
    public String getHbPayChannel() { return hbPayChannel; }
    /**
     * The stored list is returned itself, not a copy, and may be null.
     */
    public List<String> getCloseAuthChannels() { return closeAuthChannels; }
}
