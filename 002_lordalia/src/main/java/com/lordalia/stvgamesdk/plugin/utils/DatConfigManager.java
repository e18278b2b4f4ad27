/*
 * Holds two layers of plugin config: local settings, and a config object fetched from the server
 * by appId. The local settings merge an asset properties file with an optional file of the same
 * name in the app's files directory. They load lazily on first read through the reflected
 * application, or eagerly in init, which also resets the API context before requesting the server
 * config. Local getters fall back to empty strings or 0. Server-backed getters return false or
 * empty strings until the config arrives; pay channel getters fall back to fixed pay type codes.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Bundle;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * 插件配置. 本地设置 (应用名, 渠道, 域名类型, 服务器地址) 读自 assets/dat_config.properties,
 * 应用私有目录 files/ 下的同名文件可覆盖其中的项; 其余配置 (支付 appId, QQ appId, 长连接地址…) 由 init 向服务端请求.
 */
public class DatConfigManager {
    private static final String SETTINGS_FILE = "dat_config.properties";
    private static final String TAG = "DatConfigManager";
    private static final DatConfigManager INSTANCE = new DatConfigManager();
    /**
     * Merged local settings. Null until the first read or init; guarded by this object's monitor
     * in settings() and init.
     */
    private Properties settings;
    /**
     * Set from the network callback and read without locking; null until a non-null response
     * arrives.
     */
    private ConfigBean configBean;
    private String appId;

    public interface ConfigCallback {
        void onSuccess(Bundle bundle);

        void onFailed();
    }

    public static DatConfigManager getInstance() {
        return INSTANCE;
    }

    private synchronized Properties settings() {
        // If the application cannot be obtained, an empty Properties is cached and not retried
        // until init replaces it.
        if (settings == null) settings = loadSettings(BaseApplication.getApplicationByReflection());
        return settings;
    }

    private static Properties loadSettings(Context context) {
        Properties p = new Properties();
        if (context == null) return p;
        Properties assets = Utils.loadConfigFromAssets(context, SETTINGS_FILE);
        if (assets != null) {
            // Assets load first and the local file loads on top, so a key in both ends with the
            // local value. For example, channel=a in assets and channel=b in files gives b.
            p.putAll(assets);
        } else {
            LOG.e(TAG, "read assets " + SETTINGS_FILE + " failed");
        }
        File local = new File(context.getFilesDir(), SETTINGS_FILE);
        if (local.isFile()) {
            try (InputStream in = new FileInputStream(local)) {
                p.load(in);
            } catch (Exception e) {
                // A failed read of the local file is only logged, and the asset values stay in
                // effect.
                LOG.e(TAG, "read " + local + " failed: " + e.getMessage());
            }
        }
        return p;
    }

    /** 读本地设置, 再向服务端取应用配置 */
    public void init(Context context, final String appId, final ConfigCallback callback) {
        // Replaces settings even if they were already loaded lazily, so each init reads the files
        // again.
        synchronized (this) {
            settings = loadSettings(context);
            this.appId = appId;
        }
        // Runs after the new settings are in place and before the config request.
        ApiContext.getInstance(context).reset();
        Api.getAppConfig(appId, new JsonCallback<ConfigBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "app config failed: " + e.getMessage());
                callback.onFailed();
            }

            @Override
            public void onResponse(ConfigBean response) {
                if (response == null) {
                    callback.onFailed();
                    return;
                }
                // Stored before the callback, so code run from onSuccess can already read the
                // server flags. The bundle's channel comes from the local settings.
                configBean = response;
                Bundle bundle = new Bundle();
                bundle.putString("appId", appId);
                bundle.putString("channel", getChannel());
                callback.onSuccess(bundle);
            }
        });
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return settings().getProperty("app_name", "");
    }

    public String getChannel() {
        return settings().getProperty("channel", "");
    }

    /** 0 正式环境, 1 测试环境 */
    public int getDomainType() {
        try {
            // Trimming allows values such as " 1 ". A missing key gives "0", and any non-number
            // such as "test" also yields 0.
            return Integer.parseInt(settings().getProperty("domain_type", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 平台服务器地址, 如 http://host:port */
    public String getServerUrl() {
        return settings().getProperty("server_url", "");
    }

    /** 云设置 (run_mode, cloud_prop, box_cloud_prop, double_price), 未设置为空串 */
    public String getCloudSetting(String key) {
        // Values are trimmed, unlike getAppName, getChannel and getServerUrl, which return raw
        // values.
        return settings().getProperty(key, "").trim();
    }

    /** MQTT 服务器地址, 如 tcp://host:port; 空则不连接 */
    public String getMqttBroker() {
        return settings().getProperty("mqtt_broker", "").trim();
    }

    public boolean hasTargetClass(String className) {
        try {
            // Class.forName also runs static initialisers; any Throwable, including linkage
            // errors, counts as absent.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static String or(String value, String def) {
        // Treats null and empty alike, so a blank server field also falls back to the default.
        return StringUtils.isEmpty(value) ? def : value;
    }

    public boolean isCouponOpen() {
        return configBean != null && configBean.isCouponOpen();
    }

    public boolean isUseXYEnterbtn() {
        return configBean != null && configBean.isUseXYEnterbtn();
    }

    public boolean isQqLogin() {
        return configBean != null && configBean.isQqLogin();
    }

    public boolean ishidePayWithoutLogin() {
        return configBean != null && configBean.isHidePayWithoutLogin();
    }

    public boolean isWeChatCMBOpen() {
        return configBean != null && configBean.isWeChatCMBOpen();
    }

    public boolean isAliCMBOpen() {
        return configBean != null && configBean.isAliCMBOpen();
    }

    public String getLcAddress() {
        return configBean == null ? "" : or(configBean.getLcAddress(), "");
    }

    public String getXYPayAppid() {
        return configBean == null ? "" : or(configBean.getXyPayAppid(), "");
    }

    public String getQqAppId() {
        return configBean == null ? "" : or(configBean.getQqAppId(), "");
    }

    public String getWxAppId() {
        return configBean == null ? "" : or(configBean.getWxAppId(), "");
    }

    public String getAliQRPayChannel() {
        // A missing config, a missing field or an empty field all fall back to the pay library's
        // code for that pay type.
        return or(configBean == null ? null : configBean.getAliQRPayChannel(), PayType.alipay.getCode());
    }

    public String getTencentQRChannel() {
        return or(configBean == null ? null : configBean.getTencentQRChannel(), PayType.tenpay.getCode());
    }

    public String getWxPayChannel() {
        return or(configBean == null ? null : configBean.getWxPayChannel(), PayType.tenphpay.getCode());
    }

    public String getAliPhonePayChannel() {
        return or(configBean == null ? null : configBean.getAliPhonePayChannel(), PayType.aliphpay.getCode());
    }

    public String getQQPayChannel() {
        return or(configBean == null ? null : configBean.getQqPayChannel(), PayType.qqphpay.getCode());
    }

    public String getHBFQPayChannel() {
        return or(configBean == null ? null : configBean.getHbfqPayChannel(), PayType.hbfqpay.getCode());
    }

    public String getHBPayChannel() {
        return or(configBean == null ? null : configBean.getHbPayChannel(), PayType.huabeipay.getCode());
    }
}
