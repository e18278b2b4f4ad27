/*
 * Immutable pair of app id and callback URL, set once in the constructor, with no setters
 * afterwards.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class PayAppIdBean {
    private String appId;
    private String callbackUrl;

    public PayAppIdBean(String appId, String callbackUrl) {
        this.appId = appId;
        this.callbackUrl = callbackUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
