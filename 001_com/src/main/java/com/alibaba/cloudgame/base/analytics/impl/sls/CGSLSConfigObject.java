/*
 * Holds the log-service settings and temporary credentials, filled either by fastjson from a
 * remote response through the @JSONField names, or from stored preferences through the Context
 * constructor. SlsAnalyticsService loads it at init and fetches a new one when isIllegalConfig is
 * true. It saves fetched ones back under the same preference keys. Both time fields are plain
 * numbers compared only with each other.
 */
package com.alibaba.cloudgame.base.analytics.impl.sls;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CGSLSConfigObject implements Serializable {

    @JSONField(name = "token")
    public String token;

    @JSONField(name = "accessKeyId")
    public String accessKeyId;

    @JSONField(name = "accessKeySecret")
    public String accessKeySecret;

    @JSONField(name = "currentTime")
    public long currentTime;

    @JSONField(name = "expireTime")
    public long expireTime;

    @JSONField(name = "bizSig")
    public String bizSig;

    @JSONField(name = "logEndpoint")
    public String logEndpoint;

    @JSONField(name = "logProject")
    public String logProject;

    @JSONField(name = "logStore")
    public String logStore;


    public CGSLSConfigObject() {
    }

    /**
     * Preference keys differ from the JSON names (access_id for accessKeyId, access_key for
     * accessKeySecret, end_point for logEndpoint). They must match the keys
     * SlsAnalyticsService.saveConfig writes. Missing time values leave the fields at 0.
     */
    public CGSLSConfigObject(Context context) {
        token = StorageTools.getPreference(context, "token");
        accessKeyId = StorageTools.getPreference(context, "access_id");
        accessKeySecret = StorageTools.getPreference(context, "access_key");
        logEndpoint = StorageTools.getPreference(context, "end_point");
        logProject = StorageTools.getPreference(context, "project");
        logStore = StorageTools.getPreference(context, "log_store");
        bizSig = StorageTools.getPreference(context, "biz_sig");
        String cur = StorageTools.getPreference(context, "currentTime");
        if (!TextUtils.isEmpty(cur)) {
            // Stored times must be decimal strings, as saveConfig writes them; Long.parseLong
            // throws NumberFormatException on anything else.
            currentTime = Long.parseLong(cur);
        }
        String expired = StorageTools.getPreference(context, "expireTime");
        if (!TextUtils.isEmpty(expired)) {
            expireTime = Long.parseLong(expired);
        }

    }

    /**
     * Compares the two stored times, not the device clock. currentTime 100 with expireTime 90
     * counts as expired, equal values do not, and both 0 (nothing stored) do not.
     */
    public boolean isExpired() {
        return currentTime > expireTime;
    }

    /**
     * Any empty field or an expired pair makes the config unusable, which sends
     * SlsAnalyticsService to fetch a remote one.
     */
    public boolean isIllegalConfig() {
        return TextUtils.isEmpty(logProject) || TextUtils.isEmpty(logStore)
                || TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)
                || TextUtils.isEmpty(logEndpoint) || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(bizSig) || isExpired();
    }

    @Override
    public String toString() {
        // secrets are masked so they never reach the logs
        return "CGSLSConfigObject{" +
                "token='" + (TextUtils.isEmpty(token) ? token : "***") + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + (TextUtils.isEmpty(accessKeySecret) ? accessKeySecret : "***") + '\'' +
                ", currentTime=" + currentTime +
                ", expireTime=" + expireTime +
                ", bizSig='" + bizSig + '\'' +
                ", logEndpoint='" + logEndpoint + '\'' +
                ", logProject='" + logProject + '\'' +
                ", logStore='" + logStore + '\'' +
                '}';
    }
}
