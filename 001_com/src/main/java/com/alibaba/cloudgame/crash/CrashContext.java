/*
 * Holds the Android context plus the device utdid, SDK version and access key, which CrashReporter
 * fills in after construction and then shares with the crash strategy, sender and catcher it
 * creates. Each value stays null until its setter runs.
 */
package com.alibaba.cloudgame.crash;

import android.content.Context;

public class CrashContext {

    Context mContext;

    private String mUtdid;

    private String mSdkVersion;

    private String mAccessKey;

    public CrashContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUtdid() {
        return mUtdid;
    }

    public void setUtdid(String utdid) {
        this.mUtdid = utdid;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.mSdkVersion = sdkVersion;
    }

    public String getAccessKey() {
        return mAccessKey;
    }

    public void setAccessKey(String accessKey) {
        this.mAccessKey = accessKey;
    }
}
