/*
 * Holds one configuration value, read from a metadata map, in a lazily created singleton. Callers
 * run parseConfig before reading the getter.
 */
package com.privilin.hmcp.business;

import com.privilin.hmcp.utils.LogUtils;

import java.util.HashMap;

public final class ConfigureManager {

    private static final String TAG = "ConfigureManager";

    /**
     * Stays null until parseConfig runs with a non-null map.
     */
    private String mSupportPullUpWXPayForVirtualGamePad;  // 是否支持虚拟手柄拉起微信支付功能:1表示支持,0表示不支持,默认1

    private ConfigureManager() {

    }

    /** 是否支持虚拟手柄拉起微信支付功能:1支持, 0不支持,默认支持 **/
    public String getSupportPullUpWXPayForVirtualGamePad() {
        return mSupportPullUpWXPayForVirtualGamePad;
    }

    public static ConfigureManager getInstance() {
        return ConfigureManagerInstance.INSTANCE;
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, so INSTANCE is created
     * lazily and exactly once.
     */
    private static class ConfigureManagerInstance {
        private static final ConfigureManager INSTANCE = new ConfigureManager();
    }

    public void parseConfig(HashMap<String, String> metaMap) {
        // A null map is logged and ignored, which keeps any earlier value.
        if (metaMap == null) {
            LogUtils.e(TAG, "metaMap is null");
            return;
        }

        // The default "1" is set first, so a map without the key yields "1". If the key is present
        // but mapped to null, the field becomes null.
        mSupportPullUpWXPayForVirtualGamePad = "1";
        if (metaMap.containsKey("supportPullUpWXPayForVirtualGamePad")) {
            mSupportPullUpWXPayForVirtualGamePad = metaMap.get("supportPullUpWXPayForVirtualGamePad");
        }
        LogUtils.d(TAG, "mSupportPullUpWXPayForVirtualGamePad:" + mSupportPullUpWXPayForVirtualGamePad);
    }

}
