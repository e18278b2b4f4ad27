/*
 * Installs a fixed list of remote plugins through AgilePluginManager and tracks each in a
 * CGPluginDataObj. create starts every install. Each install attempt gets a fresh listener stored
 * on its data object, which marks it as in flight and lets finishInstall discard results that
 * destroy() dropped. Failures are retried while the data object allows it; otherwise
 * PluginCallBack is told. The state checks are synchronized on the manager.
 */
package com.alibaba.cloudgame.plugin;

import android.content.Context;

import com.alibaba.cloudgame.CGEventReporter;
import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.event.CGGameEventUtil;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;
import com.alibaba.cloudgame.service.protocol.CGPluginManagerProtocol;
import com.aliott.agileplugin.AgilePluginManager;
import com.aliott.agileplugin.PluginInitListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 远程插件管理：通过 agileplugin 安装 SDK 依赖的插件，安装失败重试一次，结果回调给 PluginCallBack
 */
public class CGPluginManager implements CGPluginManagerProtocol {
    private static final String TAG = "CGPluginManager";

    /**
     * This is both install order and iteration order, since mPlugins keeps insertion order.
     */
    private static final String[] PLUGIN_NAMES = {
            "emas-plugin", "wl-plugin", "gamecore-plugin", "joystick-plugin", "acgse-plugin"};
    /**
     * Must be one of PLUGIN_NAMES, since isMobilePluginReady looks it up in mPlugins.
     */
    private static final String MOBILE_PLUGIN_NAME = "joystick-plugin";

    public interface PluginCallBack {
        void onPluginInstallSuccess(String pluginName);

        void onPluginInstallFail(String pluginName);
    }

    private final Context mContext;
    private final PluginCallBack mCallBack;
    private final String mInitHandlerId;
    private final Map<String, CGPluginDataObj> mPlugins = new LinkedHashMap<>();

    private CGPluginManager(Context context, PluginCallBack callBack, String initHandlerId) {
        mContext = context;
        mCallBack = callBack;
        mInitHandlerId = initHandlerId;
        for (String name : PLUGIN_NAMES) {
            CGPluginDataObj dataObj = new CGPluginDataObj();
            dataObj.mPluginName = name;
            mPlugins.put(name, dataObj);
        }
    }

    /**
     * Starts installing every plugin. Results arrive later on the main thread, after the caller
     * has kept the returned manager.
     */
    public static CGPluginManager create(Context context, PluginCallBack callBack, String initHandlerId) {
        // Keeps the application context rather than whatever context was passed in.
        CGPluginManager manager = new CGPluginManager(context.getApplicationContext(), callBack, initHandlerId);
        manager.loadUnReadyPlugin("type_start");
        return manager;
    }

    /**
     * Installs each plugin that is neither ready nor being installed.
     */
    public synchronized void loadUnReadyPlugin(String type) {
        CGEventReporter.reportPluginStart(type);
        for (CGPluginDataObj dataObj : mPlugins.values()) {
            // A non-null listener marks an install in flight, so repeated calls start no
            // duplicates. A plugin that failed for good has no listener and is tried again.
            if (!dataObj.isPluginReady() && dataObj.getPluginInitListener() == null) {
                install(dataObj);
            }
        }
    }

    private synchronized void install(final CGPluginDataObj dataObj) {
        // A fresh listener per attempt lets finishInstall tell stale results from current ones.
        PluginInitListener listener = new PluginInitListener() {
            @Override
            public void onInitSuccess(String pluginName) {
                if (!finishInstall(dataObj, this)) {
                    return;
                }
                // Set before the callback, so isAllPluginReady already counts this plugin inside
                // onPluginInstallSuccess.
                dataObj.mIsPluginReady = true;
                CGEventReporter.reportMonitor(dataObj);
                mCallBack.onPluginInstallSuccess(pluginName);
            }

            @Override
            public void onInitFailure(String pluginName, int errorCode, String errorMsg) {
                LogUtil.e(TAG, "install " + pluginName + " fail " + errorCode + ":" + errorMsg);
                if (!finishInstall(dataObj, this)) {
                    return;
                }
                CGEventReporter.reportMonitor(dataObj);
                if (dataObj.needTryAgain()) {
                    dataObj.mCurrentInstallCount++;
                    install(dataObj);
                } else {
                    mCallBack.onPluginInstallFail(pluginName);
                }
            }
        };
        // Stored before installing, so a result delivered at once still matches in finishInstall.
        dataObj.setPluginInitListener(listener);
        AgilePluginManager.instance().install(mContext, dataObj.mPluginName, listener);
    }

    /**
     * False for the result of an install that destroy() dropped.
     */
    private synchronized boolean finishInstall(CGPluginDataObj dataObj, PluginInitListener listener) {
        // Identity check: after destroy() the stored listener is null, so a late result is
        // rejected.
        if (dataObj.getPluginInitListener() != listener) {
            return false;
        }
        // Clearing ends the attempt, which lets loadUnReadyPlugin try again if the plugin is still
        // not ready.
        dataObj.setPluginInitListener(null);
        return true;
    }

    /**
     * 通知业务方插件仍在加载中
     */
    public void sendPluginLoadingEvent() {
        // Without a registered listener service, the warning is dropped.
        CGPaaSListenerProtocol paaSListenerProtocol = CloudGameService.getService(CGPaaSListenerProtocol.class);
        if (paaSListenerProtocol != null) {
            paaSListenerProtocol.onListener(mInitHandlerId, "onWarning", "10", "103030",
                    "\u8fdc\u7a0b\u63d2\u4ef6\u52a0\u8f7d\u4e2d");
        }
    }

    /**
     * A plugin that failed for good keeps this false until a later load succeeds.
     */
    public synchronized boolean isAllPluginReady() {
        for (CGPluginDataObj dataObj : mPlugins.values()) {
            if (!dataObj.isPluginReady()) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean isMobilePluginReady() {
        return mPlugins.get(MOBILE_PLUGIN_NAME).isPluginReady();
    }

    /**
     * Does not check readiness itself; it only logs and reports.
     */
    public void onAllPluginReady() {
        LogUtil.e(TAG, "all plugins ready");
        Map<String, Object> ext = new HashMap<>();
        ext.put("action", "allPluginReady");
        // Reported on the init chain, with no code or error fields.
        CGGameEventUtil.reportMonitorEvent(BaseCGAnalyticsService.CHAIN_TYPE_INIT, "init", "loadPlugin", null, null, null, null, ext);
    }

    /**
     * Drops the installs still running; installed plugins stay ready.
     */
    public synchronized void destroy() {
        for (CGPluginDataObj dataObj : mPlugins.values()) {
            // Only the listeners are cleared. Installs already handed to AgilePluginManager are
            // not cancelled; their results are just ignored.
            dataObj.setPluginInitListener(null);
        }
    }

    /**
     * No HTTPDNS result is held here, so "" is returned and the url's own host is used.
     */
    public String getIpByUrl(String url) {
        return "";
    }
}
