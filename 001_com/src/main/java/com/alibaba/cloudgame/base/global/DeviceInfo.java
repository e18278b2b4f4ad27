package com.alibaba.cloudgame.base.global;

import android.content.Context;
import android.os.Build;

import com.alibaba.cloudgame.base.utils.NetworkUtil2;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点公共设备信息；运行时信息（网络）每次上报前刷新
 */
public class DeviceInfo {

    private final Map<String, Object> mDeviceInfo = new HashMap<>();

    public DeviceInfo(Context context) {
        mDeviceInfo.put("os_type", "Android");
        mDeviceInfo.put("os_version", Build.VERSION.RELEASE);
        mDeviceInfo.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
        mDeviceInfo.put("brand", Build.BRAND);
        mDeviceInfo.put("model", Build.MODEL);
        if (context != null) {
            mDeviceInfo.put("app_package", context.getPackageName());
            mDeviceInfo.put("utdid", UTDevice.getUtdid(context));
        }
    }

    public void addRuntimeInfo(Context context) {
        if (context == null) {
            return;
        }
        Map<String, Object> runtime = new HashMap<>();
        runtime.put("network", NetworkUtil2.getNetworkType(context));
        runtime.put("connected", String.valueOf(NetworkUtil2.isNetworkConnectedWithoutPing(context)));
        mDeviceInfo.put("runtime", runtime);
    }

    /**
     * Values are Strings or Maps.
     */
    public Map<String, Object> getDeviceInfo() {
        return mDeviceInfo;
    }
}
