/*
 * Read-only result of an upgrade check: availability, version code and name, download URL,
 * description and a force flag.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 升级检查结果 (安装包或资源包): hasNew 为 false 时其余项为空
 */
public class UpgradeInfo {
    private boolean hasNew;
    private int versionCode;
    private String versionName;
    private String url;
    private String desc;
    /** 强制升级 */
    private boolean force;

    public boolean isHasNew() {
        return hasNew;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    public String toString() {
        // desc is left out of toString, while every other field is printed, e.g. versionCode=12.
        return "UpgradeInfo{hasNew=" + hasNew + ", versionCode=" + versionCode + ", versionName=" + versionName
                + ", url=" + url + ", force=" + force + "}";
    }
}
