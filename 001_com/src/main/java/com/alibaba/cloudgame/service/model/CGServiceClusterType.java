/*
 * Lists two service clusters, each with an index and a description. getServiceCulsterKey returns
 * one key name that every constant shares.
 */
package com.alibaba.cloudgame.service.model;

public enum CGServiceClusterType {
    CLUSTER_ACG(1, "clusterACG"),
    CLUSTER_YUANJING(2, "clusterYuanJing"),
    ;

    private int mIndex;
    private String mDesc;

    CGServiceClusterType(int index, String desc) {
        this.mDesc = desc;
        this.mIndex = index;
    }

    public String getDesc() {
        return mDesc;
    }

    public static String getServiceCulsterKey() {
        return "serverClusterType";
    }
}
