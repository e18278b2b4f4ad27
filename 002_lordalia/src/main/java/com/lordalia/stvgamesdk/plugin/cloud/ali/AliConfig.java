/*
 * Read-only holder of Alibaba cloud game credentials, user identity and three bit-rate strings for
 * hd, sd and ld. It has no setters or constructor, so every getter returns null for a field that
 * was never assigned from outside the class.
 */
package com.lordalia.stvgamesdk.plugin.cloud.ali;

public class AliConfig {
    private String accessKey;
    private String secretKey;
    private String thirdToken;
    private String appKey;
    private String appSecret;
    private String userId;
    private String token;
    private String bitRate_hd;
    private String bitRate_sd;
    private String bitRate_ld;

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getBitRate_hd() {
        return bitRate_hd;
    }

    public String getBitRate_sd() {
        return bitRate_sd;
    }

    public String getBitRate_ld() {
        return bitRate_ld;
    }

    @Override
    public String toString() {
        // Joins all ten fields in declaration order; string concatenation prints a null field as
        // the text null.
        return "AliConfig{" + "accessKey=" + accessKey + ", " + "secretKey=" + secretKey + ", " + "thirdToken=" + thirdToken + ", " + "appKey=" + appKey + ", " + "appSecret=" + appSecret + ", " + "userId=" + userId + ", " + "token=" + token + ", " + "bitRate_hd=" + bitRate_hd + ", " + "bitRate_sd=" + bitRate_sd + ", " + "bitRate_ld=" + bitRate_ld + "}";
    }
}
