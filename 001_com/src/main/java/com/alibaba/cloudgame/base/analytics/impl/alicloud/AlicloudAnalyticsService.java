/*
 * Sends analytics events through an AlicloudCommonAnalytics client that init builds from the
 * access key and the base class's app version and biz id. init must run before commitEvent; until
 * then analyticsClient is null and events are only logged as errors. Init success is reported
 * right after the client is built, with no further check. The three-argument commitEvent passes a
 * do-nothing callback to the four-argument one, which maps the client's boolean result to
 * onSuccess or onFailure.
 */
package com.alibaba.cloudgame.base.analytics.impl.alicloud;

import android.app.Application;
import android.content.Context;

import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.sdk.android.common.analytics.AlicloudCommonAnalytics;

import java.util.Map;

public class AlicloudAnalyticsService extends BaseCGAnalyticsService {

    private AlicloudCommonAnalytics analyticsClient;

    @Override
    public void init(Context context, String accessKey, String bizId, String sdkVersion,
                     String pluginVersion,  InitListener listener) {
        super.init(context, accessKey, bizId, sdkVersion, pluginVersion, listener);

        analyticsClient = new AlicloudCommonAnalytics.Builder()
                .context((Application) context.getApplicationContext())
                .appKey(accessKey)
                .cacheLimitCount(5)
                .setSendDiskCacheBackground(true)
                .appVersion(mAppVersion)
                .bizId(mBizId)
                .build();

        if(mOnInitListener != null) {
            mOnInitListener.onInitSuccess();
        }
    }

    @Override
    public void commitEvent(String module, String tag, Map<String, Object> map) {
        commitEvent(module, tag, map, new EventCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void commitEvent(String module, String tag, Map<String, Object> map,
                            EventCallback listener) {
        if(analyticsClient != null) {
            // A null listener still sends the event; only the report is skipped.
            boolean result = analyticsClient.commitEvent(module, tag, map);
            if (listener != null) {
                if (result) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        } else {
            // With no client neither callback method runs, so a caller waiting on the listener
            // gets no answer.
            LogUtil.e("BaseCGAnalyticsService", "AlicloudCommonAnalytics is null");
        }
    }
}
