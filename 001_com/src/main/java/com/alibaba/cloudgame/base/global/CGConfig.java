/*
 * Keeps process-wide SDK settings in one shared instance: the service cluster, which has no value
 * until something sets it, and the JS runtime type, which starts as WEBVIEW. Both fields are
 * volatile, so a value set on one thread is seen by later reads on any thread without locking.
 */
package com.alibaba.cloudgame.base.global;

import com.alibaba.cloudgame.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;

/**
 * SDK 全局配置：当前服务集群与 JS 运行环境
 */
public class CGConfig {

    private static final CGConfig INSTANCE = new CGConfig();

    /**
     * Null until init picks a cluster.
     */
    private volatile CGServiceClusterType mServiceClusterType;
    private volatile CGJSRuntimeType mJSRuntimeType = CGJSRuntimeType.WEBVIEW;

    public static CGConfig getInstance() {
        return INSTANCE;
    }

    public CGServiceClusterType getServiceClusterType() {
        return mServiceClusterType;
    }

    public void setServiceClusterType(CGServiceClusterType serviceClusterType) {
        mServiceClusterType = serviceClusterType;
    }

    public CGJSRuntimeType getJSRuntimeType() {
        return mJSRuntimeType;
    }

    public void setJSRuntimeType(CGJSRuntimeType jsRuntimeType) {
        mJSRuntimeType = jsRuntimeType;
    }
}
