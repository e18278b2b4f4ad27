/*
 * Answers run-mode questions by reading keys from the plugin's cloud settings on every call, with
 * no caching, so a changed setting in DatConfigManager takes effect at once. Only the streaming
 * SDK name is cached: getSdkType fetches it from online config and keeps it until clearSdkType.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

/**
 * 云游戏运行方式. 插件的云设置 (DatConfigManager) 给出:
 * run_mode: cloud (插件跑在云端游戏里) / stream (播流端) / native (本地运行, 默认);
 * cloud_prop: sub_pack_stream 表示分包, 可选本地运行或云端播流; box_cloud_prop: appbox 同理;
 * double_price: true 表示渠道支付支持带小数的价格.
 * 分包与盒子包的本地选择 (switchLauncherType) 存在偏好 LOCAL_START_TYPE 里, 选 cloud 时按播流端运行.
 * 播流用哪家 SDK 由服务端在线参数 cloud_sdk_type (hmy / bd / aly) 下发, 取一次后缓存到 clearSdkType.
 */
public class CloudUtil {
    public static final String RUN_MODE_CLOUD = "cloud";
    public static final String RUN_MODE_STREAM = "stream";
    /** 偏好: 分包的本地启动方式, "cloud" 或 "native" */
    public static final String LOCAL_START_TYPE = "local_start_type";

    private static String sdkType;

    private static String setting(String key) {
        return DatConfigManager.getInstance().getCloudSetting(key);
    }

    public static boolean isCloud() {
        return RUN_MODE_CLOUD.equalsIgnoreCase(setting("run_mode"));
    }

    public static boolean isStreamApp() {
        if (RUN_MODE_STREAM.equalsIgnoreCase(setting("run_mode"))) {
            return true;
        }
        // Example: run_mode native, cloud_prop sub_pack_stream and a local start type of cloud
        // gives true; the same settings with local start type native give false. The local start
        // type comes from FpsCheckManager, and that comparison is case-sensitive.
        return ("sub_pack_stream".equalsIgnoreCase(getCloudPropert()) || "appbox".equalsIgnoreCase(getBoxCloudProp()))
                && RUN_MODE_CLOUD.equals(FpsCheckManager.getInstance().getLocalStartType());
    }

    public static boolean isSubPackage() {
        return "sub_pack_stream".equalsIgnoreCase(getCloudPropert());
    }

    public static String getCloudPropert() {
        return setting("cloud_prop");
    }

    public static String getBoxCloudProp() {
        return setting("box_cloud_prop");
    }

    public static boolean isSupprotDoublePrice() {
        return "true".equalsIgnoreCase(setting("double_price"));
    }

    /**
     * The context argument is ignored; the channel comes from DatConfigManager.
     */
    public static String getChannelName(Context context) {
        return DatConfigManager.getInstance().getChannel();
    }

    /** 0 本地运行, 1 云端播流 */
    public static void switchLauncherType(int type) {
        Context context = BaseApplication.getApplicationByReflection();
        // Without an application context the choice is not saved. Any type other than 1 is stored
        // as native.
        if (context != null) {
            PreferenceUitl.getInstance(context).saveString(LOCAL_START_TYPE, type == 1 ? RUN_MODE_CLOUD : "native");
        }
    }

    /** 服务端选定的播流 SDK, 没有下发时为空 */
    public static synchronized String getSdkType() {
        // An empty or null cached value triggers a fresh lookup, so while the server sends nothing
        // every call asks OnlineConfigHelper again; null is returned as an empty string.
        if (StringUtils.isEmpty(sdkType)) {
            sdkType = OnlineConfigHelper.getInstance().getOnlineConfigParams("cloud_sdk_type");
        }
        return sdkType == null ? "" : sdkType;
    }

    public static synchronized void clearSdkType() {
        sdkType = null;
    }
}
