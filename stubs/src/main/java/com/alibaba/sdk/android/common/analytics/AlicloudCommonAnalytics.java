// Stand-in for the Alibaba Cloud common analytics SDK (com.alibaba.sdk.android.common.analytics).
// There is no analytics server here: each committed event is kept in the SDK's disk cache,
// filesDir/alicloud_analytics/<appKey>.log, one JSON object a line.
package com.alibaba.sdk.android.common.analytics;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlicloudCommonAnalytics {

    private final File mCacheFile;
    private final String mAppVersion;
    private final String mBizId;

    private AlicloudCommonAnalytics(Builder builder) {
        File dir = new File(builder.application.getFilesDir(), "alicloud_analytics");
        dir.mkdirs();
        mCacheFile = new File(dir, builder.appKey + ".log");
        mAppVersion = builder.appVersion;
        mBizId = builder.bizId;
    }

    /**
     * True when the event was written to the cache.
     */
    public synchronized boolean commitEvent(String module, String tag, Map<String, Object> args) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("module", module);
        event.put("tag", tag);
        event.put("appVersion", mAppVersion);
        event.put("bizId", mBizId);
        event.put("time", System.currentTimeMillis());
        event.put("args", args);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(mCacheFile, true), "UTF-8")) {
            writer.write(JSON.toJSONString(event) + "\n");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static class Builder {
        private Application application;
        private String appKey;
        private String appVersion;
        private String bizId;

        public Builder context(Application application) {
            this.application = application;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Every event is written at once, so there is no count to wait for.
         */
        public Builder cacheLimitCount(int count) {
            return this;
        }

        /**
         * Nothing is sent, so there is no background sending to switch.
         */
        public Builder setSendDiskCacheBackground(boolean background) {
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder bizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public AlicloudCommonAnalytics build() {
            return new AlicloudCommonAnalytics(this);
        }
    }
}
