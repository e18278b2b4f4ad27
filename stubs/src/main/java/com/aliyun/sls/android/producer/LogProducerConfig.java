// Stand-in for the Aliyun SLS Android producer (com.aliyun.sls.android.producer): producer settings.
// Only what the stand-in client records is kept; batching, compression and timeouts have no
// effect because every log is written at once.
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {

    final Context context;
    String topic;
    final Map<String, String> tags = new LinkedHashMap<>();
    String project;
    String logstore;
    boolean persistent;
    String persistentFilePath;

    public LogProducerConfig(Context context) throws LogProducerException {
        this.context = context;
    }

    /**
     * Where the client writes: the persistent file when persistence is on, else filesDir/sls_producer.log.
     */
    File recordFile() {
        if (persistent && persistentFilePath != null && !persistentFilePath.isEmpty()) {
            return new File(persistentFilePath);
        }
        return new File(context.getFilesDir(), "sls_producer.log");
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    /**
     * Nothing is sent, so the endpoint and credentials are not kept.
     */
    public void setEndpoint(String endpoint) {
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    /**
     * Ignored here; the SLS producer uses these keys to sign its uploads.
     */
    public void setAccessKeyId(String accessKeyId) {
    }

    public void setAccessKeySecret(String accessKeySecret) {
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
    }

    public void setPersistent(int persistent) {
        this.persistent = persistent == 1;
    }

    public void setPersistentFilePath(String path) {
        this.persistentFilePath = path;
    }

    public void setPacketLogBytes(int value) {
    }

    public void setPacketLogCount(int value) {
    }

    public void setPacketTimeout(int value) {
    }

    public void setMaxBufferLimit(int value) {
    }

    public void setSendThreadCount(int value) {
    }

    public void setPersistentForceFlush(int value) {
    }

    public void setPersistentMaxFileCount(int value) {
    }

    public void setPersistentMaxFileSize(int value) {
    }

    public void setPersistentMaxLogCount(int value) {
    }

    public void setConnectTimeoutSec(int value) {
    }

    public void setSendTimeoutSec(int value) {
    }

    public void setDestroyFlusherWaitSec(int value) {
    }

    public void setDestroySenderWaitSec(int value) {
    }

    public void setCompressType(int value) {
    }

    public void setNtpTimeOffset(int value) {
    }

    public void setMaxLogDelayTime(int value) {
    }

    public void setDropDelayLog(int value) {
    }

    public void setDropUnauthorizedLog(int value) {
    }
}
