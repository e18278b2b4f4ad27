/*
 * Getter-only holder of eleven session values: three ints (play time, priority, no-input limit
 * time) and eight strings. With no setters or constructor, an int reads 0 and a string reads null
 * for any field never assigned from outside the class. The getters apply no defaults or checks.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

public class PrivilinConfig {
    private int playTime;
    private String ctoken;
    private String appChannel;
    private String bid;
    private String channelId;
    private String userId;
    private String userToken;
    private int priority;
    private int noInputLimitTime;
    private String extraId;
    private String protoData;

    public int getPlayTime() {
        return playTime;
    }

    public String getCtoken() {
        return ctoken;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getBid() {
        return bid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public int getPriority() {
        return priority;
    }

    public int getNoInputLimitTime() {
        return noInputLimitTime;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getProtoData() {
        return protoData;
    }
}
