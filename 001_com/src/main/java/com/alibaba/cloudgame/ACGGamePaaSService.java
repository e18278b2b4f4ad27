/*
 * Exposes a cloud-game SDK as a lazily created singleton that keeps the shared init state and
 * hands out five inner managers, each forwarding calls to protocol implementations looked up in
 * the CloudGameService registry. ACGCoreManager.init stores the keys, picks the service cluster
 * and JS runtime, registers reporting services and creates the plugin manager. Once every plugin
 * is installed, the plugin callback loads the JS environment. The JS init callback then delivers
 * config data to innerInit, which sets up HTTP and either broadcasts init success or starts the
 * next CGInitObj. Game-facing calls first require all plugins ready and inner init done; otherwise
 * they trigger plugin loading and broadcast a not-finished warning.
 */
package com.alibaba.cloudgame;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;
import com.alibaba.cloudgame.base.analytics.PaasUtTracker;
import com.alibaba.cloudgame.base.analytics.UTEventTracker;
import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.base.global.GlobalSwitch;
import com.alibaba.cloudgame.base.utils.LocalLogger;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.cloudgame.jsupdate.AppUtils;
import com.alibaba.cloudgame.jsupdate.JsUpdateUtil;
import com.alibaba.cloudgame.jsupdate.PreferenceHelper;
import com.alibaba.cloudgame.model.CGGamePrepareObj;
import com.alibaba.cloudgame.model.CGInitObj;
import com.alibaba.cloudgame.paassdk.PaasSdkBuildConfig;
import com.alibaba.cloudgame.plugin.CGPluginManager;
import com.alibaba.cloudgame.plugin.CGReportExtraInfoImpl;
import com.alibaba.cloudgame.reporter.CrashReporterService;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.cloudgame.service.JSRuntime.JSLoadCallBack;
import com.alibaba.cloudgame.service.event.CGGameEventReportAdapter;
import com.alibaba.cloudgame.service.event.CGGameEventUtil;
import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGGameCorePrepareObj;
import com.alibaba.cloudgame.service.model.CGHid;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.plugin_protocol.CGBizHelperProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.CGEmasInstanceProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.CGImageLoaderProtocol;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserNotifyListener;
import com.alibaba.cloudgame.service.protocol.CGApiConfigProtocol;
import com.alibaba.cloudgame.service.protocol.CGAppContextProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameEventReportProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameInfoProtocol;
import com.alibaba.cloudgame.service.protocol.CGGamePadProtocol;
import com.alibaba.cloudgame.service.protocol.CGGamePadServerProtocol;
import com.alibaba.cloudgame.service.protocol.CGHttpRequestProtocol;
import com.alibaba.cloudgame.service.protocol.CGISVProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeepAliveProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeepAliveUplinkProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeyboardMouseServerProtocol;
import com.alibaba.cloudgame.service.protocol.CGLogProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaasUTProtocol;
import com.alibaba.cloudgame.service.protocol.CGPluginManagerProtocol;
import com.alibaba.cloudgame.service.protocol.CGReportExtraInfoProtocol;
import com.alibaba.cloudgame.service.protocol.CGSwitchConfigProtocol;
import com.alibaba.cloudgame.service.protocol.CGSystemInfoProtocol;
import com.alibaba.cloudgame.service.protocol.CGUTProtocol;
import com.alibaba.cloudgame.service.protocol.crash.ICrashReporterProtocol;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSCoreProtocol;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSInitCallBack;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSRuntimeEnvProtocol;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;
import com.xy51.box.plugin.view.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * SDK对外暴露的功能类
 */
public class ACGGamePaaSService {
    /**
     * 启用码率自适应
     */
    public static final int OPEN_BITRATE_ADAPTION = 1;
    /**
     * 关闭码率自适应
     */
    public static final int CLOSE_BITRATE_ADAPTION = 0;
    /**
     * 码率自适应默认值(根据码率策略确定是否开启)
     */
    public static final int DEFAULT_BITRATE_ADAPTION = -1;
    /**
     * 码率默认值(根据码率策略确定码率数据)
     */
    public static final int DEFAULT_BITRATE = -1;
    /**
     * log Tag
     */
    private static final String TAG = "ACGGamePaaSService";

    // 版本号
    private static final String PAAS_SDK_VER = "2.9.1.22120522";
    /**
     * 准备中断的日志拼接格式
     */
    private static final String PREPARE_BREAK_FORMAT = "prepare state break the reason  is  %s ";
    /**
     * 保存上下文
     */
    private Context mContext;
    /**
     * 保存需要初始化的CGInitObj的集合
     */
    private List<CGInitObj> mCGInitObjList;
    /**
     * 现在播放的游戏的玩家Index
     */
    private int mPlayerIndex = -1;
    /**
     * 插件管理实例
     */
    private CGPluginManager mCGPluginManager;
    /**
     * 保存所有的配置数据
     */
    private String mConfigDataStr = "";
    /**
     * 是否已获取配置数据
     */
    private boolean mHasGetConfig = false;
    /**
     * 是否已完成内部初始化
     */
    private boolean mHasInnerInit = false;
    /**
     * 业务方的AccessKey和AccessSecret
     */
    private String mAccessKey;
    private String mAccessSecret;
    /**
     * 业务方游戏流程初始化入参对象
     */
    private CGGamePrepareObj mCgGamePrepareObj;
    /**
     * 插件版本号
     */
    private String mPluginVersion;
    /**
     * Set once by the first ACGCoreManager.init call. Every later init call takes the re-init
     * branch, which swaps keys or cluster instead of registering services and creating a new
     * plugin manager.
     */
    private boolean hasDoInit = false;
    /**
     * 主线程handler
     */
    private Handler mMainHandler;
    /**
     * 每次init回调的handlerId
     */
    private String mInitHandlerId = "";

    /**
     * The extendParams map from the latest init call, held by reference. buildInitParam forwards
     * it, buildWebView reads "jsLoadType", initHttpAndAccs reads "apiToken", and the plugin
     * callback checks it for the JS runtime key.
     */
    private Map<String, String> mExtendParams;
    /**
     * When true, a successful QUICKJS load is turned into onLoadFail so that the WebView fallback
     * path runs.
     */
    private boolean testJSRuntimeDowngrade = false;

    /**
     * Cached by buildWebView. Once created it is returned as is, so a JSLoadCallBack passed on a
     * later call is not attached to it.
     */
    private ShadowWebView mWebView = null;
    private String mWebViewUrl = "";
    /**
     * One instance of each manager lives for the singleton's lifetime; the static getters and the
     * deprecated instance methods all reach these same objects.
     */
    private ACGCoreManager mACGCoreManager;
    private ACGRegionManager mACGRegionManager;
    private ACGControllerManager mACGControllerManager;
    private ACGInteractManager mACGInteractManager;
    private ACGUtilManager mACGUtilManager;

    /**
     * Runs once, from InstanceHolder. Registering the listener manager here lets addListener and
     * removeListener work before any init call.
     */
    private ACGGamePaaSService() {
        mACGCoreManager = new ACGCoreManager();
        mACGRegionManager = new ACGRegionManager();
        mACGControllerManager = new ACGControllerManager();
        mACGInteractManager = new ACGInteractManager();
        mACGUtilManager = new ACGUtilManager();

        //注册事件监听
        PaaSListenerManager paaSListenerManager = new PaaSListenerManager();
        CloudGameService.registerService(CGPaaSListenerProtocol.class, paaSListenerManager);
    }

    /**
     * The holder class defers creation until the first call, and JVM class initialization
     * guarantees a single instance across threads.
     */
    @Deprecated
    public static ACGGamePaaSService getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null until the first ACGCoreManager.init creates the plugin manager; validPluginManager
     * checks for that before use.
     */
    public static CGPluginManager getCGPluginManager() {
        return getInstance().mCGPluginManager;
    }

    /**
     * Returns false when no CGPaaSListenerProtocol is registered, otherwise whatever the listener
     * manager reports.
     */
    public static boolean addListener(CGPaaSListener listener) {
        return getInstance().addListenerInner(listener);
    }

    public static boolean removeListener(CGPaaSListener listener) {
        return getInstance().removeListenerInner(listener);
    }

    private boolean addListenerInner(CGPaaSListener listener) {
        CGPaaSListenerProtocol paaSListener = CloudGameService.getService(CGPaaSListenerProtocol.class);
        if (paaSListener != null) {
            return paaSListener.addListener(listener);
        }
        return false;
    }

    /**
     * Mirrors addListenerInner: false when no listener protocol is registered.
     */
    private boolean removeListenerInner(CGPaaSListener listener) {
        CGPaaSListenerProtocol paaSListener = CloudGameService.getService(CGPaaSListenerProtocol.class);
        if (paaSListener != null) {
            return paaSListener.removeListener(listener);
        }
        return false;
    }

    private static class InstanceHolder {
        static ACGGamePaaSService instance = new ACGGamePaaSService();
    }

    /**
     * Builds a fresh map with appKey and appSecret first, then copies each non-null entry of
     * params, so a params entry named appKey or appSecret overrides the arguments. Example: params
     * {region: a, appKey: x} with appKey k yields appKey x, the given appSecret and region a.
     */
    private Map<String, Object> buildExtendParams(Map<String, String> params, String appKey, String appSecret) {
        Map<String, Object> extendParams = new HashMap<String, Object>();
        extendParams.put("appKey", appKey);
        extendParams.put("appSecret", appSecret);
        Log.e("cgdebug", "buildExtendParams appKey:" + appKey);
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (entry != null) {
                    extendParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return extendParams;
    }

    /**
     * Assembles the JSON handed to the JS core's init: app key, utdid, SDK and app versions, the
     * init chain id, the caller's extend params when non-empty, and an env flag derived from the
     * env_android preference.
     */
    private JSONObject buildInitParam() {
        String utDid = "";
        // Prefers the utdid already collected in the system info map. The device library is asked
        // only when the service or its map is missing, leaving utDid empty.
        CGSystemInfoProtocol systemInfoProtocol = CloudGameService.getService(CGSystemInfoProtocol.class);
        if (systemInfoProtocol != null && systemInfoProtocol.getSystemInfoMap() != null) {
            utDid = String.valueOf(systemInfoProtocol.getSystemInfoMap().get("utdid"));
        }

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("appKey", mAccessKey);
        paramMap.put("utdid",
                TextUtils.isEmpty(utDid) ? UTDevice.getUtdid(mContext) : utDid);
        LogUtil.e(TAG, "buildInitParam utdid:" + paramMap.get("utdid"));

        paramMap.put("sdkVersion", getUtilManager().getVersion());
        paramMap.put("appVersion", AppUtils.getCachedVersionName(mContext));

        // Chain "0" is the init chain; initAnalyticsService puts the same id and reportInit reads
        // its common args back.
        String initKey = BaseCGAnalyticsService.getInstance().getChainId("0");
        paramMap.put("chainId", initKey);
        if (mExtendParams != null && !mExtendParams.isEmpty()) {
            paramMap.put("extendParams", mExtendParams);
        }

        // Preference value 1 sends env "pre", value 2 leaves env out entirely, and any other value
        // sends "prod".
        int isPreInt = StorageTools.getPreferenceInt(mContext, "env_android");
        if (isPreInt == 1) {
            paramMap.put("env", "pre");
        } else if (isPreInt == 2) {
            //值为2时不设置env
        } else {
            paramMap.put("env", "prod");
        }
        return new JSONObject(paramMap);
    }

    /**
     * Creates the WebView at most once and loads the JS page into it. Only onPageFinished notifies
     * the callback; the error hooks only log, so a failed load never reaches callBack.onLoadFail
     * from here.
     */
    private WebView buildWebView(Context context, final JSLoadCallBack callBack) {
        if (mWebView != null) {
            return mWebView;
        }
        mWebView = new ShadowWebView(context);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.e(TAG, "onPageFinished");
                callBack.onLoadSuccess();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.e(TAG, "onReceivedError : " + errorCode + " : " + description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError getters exist only from API 23, although this overload is
                // called from API 21.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    LogUtil.e(TAG, "onReceivedError : " + error.getErrorCode() + " : " + error.getDescription());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // WebResourceResponse.getStatusCode needs API 21.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    LogUtil.e(TAG, "onReceivedError : " + errorResponse.getStatusCode());
                }
            }
        });
        // JavaScript must be on for the loaded page's scripts to run at all.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        String jsPathUrl = mContext.getCacheDir() + File.separator + "native-es5.html";
        LogUtil.e(TAG, "release mode, use local js file");
        String jsLoadType = "";
        if (mExtendParams != null) {
            jsLoadType = mExtendParams.get("jsLoadType");
        }
        // With jsLoadType "loadData", the inline HTML asset is read into a string and loaded with
        // a null base URL. Any other value, including a missing key or null extend params, loads
        // the asset file by URL.
        if ("loadData".equals(jsLoadType)) {
            LogUtil.e(TAG, "jsLoadType:loadData");
            String jsContent = getAssetsFileStr(mContext, "native-es5-inline.html");
            mWebView.loadDataWithBaseURL(null, jsContent, "text/html", "UTF-8", null);
        } else {
            LogUtil.e(TAG, "jsLoadType:loadUrl");
            mWebView.loadUrl("file:///android_asset/native-es5.html");
        }
        int isPreInt = StorageTools.getPreferenceInt(mContext, "env_android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled exists from API 19; it is a static, process-wide
            // switch, so it affects every WebView in the app.
            ShadowWebView.setWebContentsDebuggingEnabled(false);
        }
        return mWebView;
    }

    /**
     * App context and listener key change only when both key and secret are non-empty. The cluster
     * switch runs whenever clusterName is non-empty, even with empty keys; a null ak then reaches
     * it as the text "null" through String.valueOf.
     */
    private void changeEnvByParams(String ak, String as, String clusterName) {
        if (ak != null && !TextUtils.isEmpty(ak)
                && as != null && !TextUtils.isEmpty(as)) {
            CGAppContextProtocol appContextProtocol = CloudGameService.getService(CGAppContextProtocol.class);
            if (appContextProtocol != null) {
                appContextProtocol.setAppContext(ak, as);
            }
            CGPaaSListenerProtocol paaSListenerProtocol = CloudGameService.getService(CGPaaSListenerProtocol.class);
            if (paaSListenerProtocol != null) {
                paaSListenerProtocol.refreshCurrentAppKey(ak);
            }
        }

        if (!TextUtils.isEmpty(clusterName)) {
            changeInstanceByCluster(clusterName, String.valueOf(ak));
        }
    }

    /**
     * Matches clusterName against the two cluster descriptions. YUANJING registers the retrofit
     * request instance; ACG registers keep-alive, uplink and the mtop request instance. Any other
     * name, or a missing emas protocol, registers nothing. Analytics and crash collection are
     * re-initialized with appKey in every case.
     */
    private void changeInstanceByCluster(String clusterName, String appKey) {
        CGEmasInstanceProtocol emasInstanceProtocol = CloudGameService.getService(CGEmasInstanceProtocol.class);
        if (emasInstanceProtocol != null) {
            CGHttpRequestProtocol requestProtocol;
            if (CGServiceClusterType.CLUSTER_YUANJING.getDesc().equals(clusterName)) {
                CGConfig.getInstance().setServiceClusterType(CGServiceClusterType.CLUSTER_YUANJING);
                requestProtocol = emasInstanceProtocol.getRetrofitInstance();
                CloudGameService.registerService(CGHttpRequestProtocol.class, requestProtocol);
            } else if (CGServiceClusterType.CLUSTER_ACG.getDesc().equals(clusterName)) {
                CGConfig.getInstance().setServiceClusterType(CGServiceClusterType.CLUSTER_ACG);
                CloudGameService.registerService(CGKeepAliveProtocol.class, emasInstanceProtocol.getKeepAliveInstance());
                CloudGameService.registerService(CGKeepAliveUplinkProtocol.class, emasInstanceProtocol.getKeepAliveUplinkInstance());
                requestProtocol = emasInstanceProtocol.getMtopInstance();
                CloudGameService.registerService(CGHttpRequestProtocol.class, requestProtocol);
            }
        }

        initAnalyticsService(appKey);
        BaseCGAnalyticsService.getInstance().refreshAccessKey(String.valueOf(appKey));
        registerCrashCollection(appKey);
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Any
     * IOException is printed, and the method returns an empty string instead of throwing.
     */
    private static String getAssetsFileStr(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Static entry points to the managers of the singleton; the first call creates the singleton.
     */
    public static ACGControllerManager getControllerManager() {
        return getInstance().mACGControllerManager;
    }

    public static ACGCoreManager getCoreManager() {
        return getInstance().mACGCoreManager;
    }

    public static ACGInteractManager getInteractManager() {
        return getInstance().mACGInteractManager;
    }

    public static ACGRegionManager getRegionManager() {
        return getInstance().mACGRegionManager;
    }

    public static ACGUtilManager getUtilManager() {
        return getInstance().mACGUtilManager;
    }

    /**
     * The analytics environment tag is the pre tag when either env_analy_paas or env_android is 1
     * or 2, otherwise the production tag. Example: env_android 2 gives the pre tag here, although
     * buildInitParam sends no env for that value.
     */
    private void initAnalyticsService(String appKey) {
        int envAnalyPaas = StorageTools.getPreferenceInt(mContext, "env_analy_paas");
        int envAndroid = StorageTools.getPreferenceInt(mContext, "env_android");

        LogUtil.e("ACGGamePaasService", "begin init http");
        String envTag = "";
        if (envAnalyPaas == 1 || envAnalyPaas == 2
                || envAndroid == 1 || envAndroid == 2) {
            envTag = "cloud-game-pre";
        } else {
            envTag = "cloud-game";
        }
        Log.e("ACGGamePaasService", "begin aliCA");
        // Success submits the init report; failure is ignored, so init carries on without it.
        BaseCGAnalyticsService.getInstance().init(mContext, appKey, envTag,
                getUtilManager().getVersion(),
                mPluginVersion,
                new BaseCGAnalyticsService.InitListener() {
                    @Override
                    public void onInitSuccess() {
                        CGEventReporter.submitInitReport(mContext);
                    }

                    @Override
                    public void onInitFailure(int i, String s) {

                    }
                });
        //init埋点单独处理,默认都为0
        BaseCGAnalyticsService.getInstance().putChainId("0");
        // Put on every call, including the repeat calls from changeInstanceByCluster and from the
        // retry branch of init.
        BaseCGAnalyticsService.getInstance().setSdkVersion(getUtilManager().getVersion());
    }

    /**
     * Sets the app context and system info before the core plugin's init, which then receives the
     * JS environment. The choice between a JS source string and a WebView follows the runtime type
     * fixed in init.
     */
    private void initGameCore(JSLoadCallBack callBack) {
        //设置业务方的AccessKey,AccessSecret(如果有配置),Context(如果有配置)
        initProtocol(mContext, mAccessKey, mAccessSecret);

        // Keeps the listener manager's current app key aligned with the key being initialized.
        CGPaaSListenerProtocol paaSListenerProtocol = CloudGameService.getService(CGPaaSListenerProtocol.class);
        if (paaSListenerProtocol != null) {
            paaSListenerProtocol.refreshCurrentAppKey(mAccessKey);
        }

        CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
        if (cgGameCoreProtocol != null) {
            if (CGConfig.getInstance().getJSRuntimeType().equals(CGJSRuntimeType.QUICKJS)) {
                LogUtil.e(TAG, "init JSRuntime");
                cgGameCoreProtocol.init(mContext, loadJSRuntimeFile(mContext), callBack);
            } else {
                LogUtil.e(TAG, "init WebView");
                cgGameCoreProtocol.init(mContext, buildWebView(mContext, callBack));
            }
        }
    }

    /**
     * Keep-alive is configured for every cluster except YUANJING. YUANJING HTTP also gets the
     * apiToken from extend params, which is null when absent. Crash collection is registered last,
     * with the current access key.
     */
    private void initHttpAndAccs() {
        if (!CGConfig.getInstance().getServiceClusterType().equals(CGServiceClusterType.CLUSTER_YUANJING)) {
            CGKeepAliveProtocol keepAliveProtocol = CloudGameService.getService(CGKeepAliveProtocol.class);
            if (keepAliveProtocol != null) {
                keepAliveProtocol.initAccsConfig(mContext, mAccessKey, mAccessSecret);
            }
        }

        CGHttpRequestProtocol httpRequestProtocol = CloudGameService.getService(CGHttpRequestProtocol.class);
        if (httpRequestProtocol != null) {
            if (CGConfig.getInstance().getServiceClusterType().equals(CGServiceClusterType.CLUSTER_YUANJING)) {
                String separateToken = "";
                if (mExtendParams != null) {
                    separateToken = mExtendParams.get("apiToken");
                }
                httpRequestProtocol.initHttpRequest(mContext, mAccessKey, mAccessSecret, separateToken);
            } else {
                httpRequestProtocol.initHttpRequest(mContext, mAccessKey, mAccessSecret);
            }
        }

        registerCrashCollection(mAccessKey);
    }

    /**
     * Starts the first non-null CGInitObj not yet flagged as inited, then stops; an object whose
     * extendParams is null or empty counts as not inited. Because hasDoInit and mHasInnerInit are
     * already true, this init call takes the re-init branch, whose callback comes back here. The
     * list is therefore worked through one object per config round.
     */
    private void initNextObj() {
        if (mCGInitObjList != null && mCGInitObjList.size() > 0) {
            for (CGInitObj obj : mCGInitObjList) {
                if (obj != null) {
                    if (obj.extendParams != null && obj.extendParams.size() > 0) {
                        if ("1".equals(obj.extendParams.get(KEY_HAS_INITED))) {
                            continue;
                        }
                    }
                    LogUtil.e(TAG, "begin init ak:" + obj.accessKey);
                    ACGGamePaaSService.getCoreManager().init(mContext, obj.accessKey, obj.accessSecret, obj.extendParams);
                    break;
                }
            }
        }
    }

    /**
     * Expects CGAppContextProtocol and CGSystemInfoProtocol to be registered; neither lookup is
     * checked for null before use.
     */
    private void initProtocol(Context context, String accessKey, String accessSecret) {
        //设置AccessKey,AccessSecret
        CGAppContextProtocol cgAppContextProtocol = CloudGameService.getService(CGAppContextProtocol.class);
        cgAppContextProtocol.setAppContext(accessKey, accessSecret);

        CGSystemInfoProtocol cgSystemInfoProtocol = CloudGameService.getService(CGSystemInfoProtocol.class);
        SystemInfo systemInfo = new SystemInfo(context);
        Map<String, Object> map = systemInfo.getSystemInfoMap();
        cgSystemInfoProtocol.addParams(map);
    }

    //===================================  start  SDK 初始化
    private void innerInit(String initHandlerId) {
        LogUtil.e(TAG, "innerInit() called"
                + "  mHasGetConfig  :::" + mHasGetConfig
                + "    isAllPluginReady()  :::" + isAllPluginReady()
                + "     mHasInnerInit  :::  " + mHasInnerInit);
        // Reached from the JS init callback. It proceeds only with all plugins ready and config
        // received, and mHasInnerInit makes the setup run once. Config is handed to
        // CGApiConfigProtocol before HTTP and keep-alive are set up. Without an init list, success
        // is broadcast at once; with one, the matching object is flagged and either success is
        // sent or the next object is started.
        if (isAllPluginReady() && mHasGetConfig) {
            if (!mHasInnerInit) {
                CGApiConfigProtocol cgApiConfigProtocol = CloudGameService.getService(CGApiConfigProtocol.class);
                cgApiConfigProtocol.setConfigData(mContext, mAccessKey, mAccessSecret, mConfigDataStr);
                initHttpAndAccs();
                mHasInnerInit = true;
                if (mCGInitObjList != null) {
                    // markInited compares initHandlerId with each object's accessKey, so an object
                    // is flagged only when the id the JS side returns equals its key. Example: for
                    // list [k1, k2] and id k1, k1 is flagged, k2 stays unflagged, and initNextObj
                    // starts k2.
                    markInited(initHandlerId);
                    if (isAllInitObjInited()) {
                        sendInitSuccess(initHandlerId);
                        reportInit(initHandlerId);
                    } else {
                        reportInit(initHandlerId);
                        initNextObj();
                    }
                } else {
                    sendInitSuccess(initHandlerId);
                    reportInit(initHandlerId);
                }
            }
        }
    }

    /**
     * False for a null or empty list. Otherwise true only when every object has "1" under
     * KEY_HAS_INITED, so a missing or empty extendParams map counts as not inited.
     */
    private boolean isAllInitObjInited() {
        if (mCGInitObjList != null && mCGInitObjList.size() > 0) {
            for (CGInitObj obj : mCGInitObjList) {
                Map<String, String> extendParams = obj.extendParams;
                if (extendParams == null || extendParams.size() <= 0) {
                    return false;
                }
                if (!"1".equals(extendParams.get(KEY_HAS_INITED))) {
                    LogUtil.e(TAG, obj.accessKey + "not inited");
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A key counts as gamepad when KeyEvent classes it as a gamepad button or it is a DPAD code.
     * DPAD keys therefore fall in both this range and the keyboard range.
     */
    private boolean isGamePadKeyCodeRange(int code) {
        return KeyEvent.isGamepadButton(code) || isKeyboardGpadCodeRange(code);
    }

    /**
     * Any code under 95 is also at most 164, so the test reduces to codes 1 through 164 outside
     * the gamepad range, plus DPAD codes. Example: KEYCODE_A (29) passes, KEYCODE_BUTTON_A (96)
     * fails as a gamepad button, and KEYCODE_DPAD_UP (19) passes through the DPAD clause.
     */
    private boolean isKeyboardCodeRange(int code) {
        return (!isGamePadKeyCodeRange(code) && code > 0
                && (code < 95 || code <= 164)) || isKeyboardGpadCodeRange(code);
    }

    private boolean isKeyboardGpadCodeRange(int code) {
        // DPAD up/down/left/right/center (19 ~ 23) and diagonal DPAD keys (268 ~ 271)
        return code >= KeyEvent.KEYCODE_DPAD_UP && code <= KeyEvent.KEYCODE_DPAD_CENTER
                || code >= KeyEvent.KEYCODE_DPAD_UP_LEFT && code <= KeyEvent.KEYCODE_DPAD_DOWN_RIGHT;
    }

    /**
     * Prefers native-es5.js in the app cache directory and falls back to the bundled asset when
     * the file is missing or reading it throws. The cached file is decoded with the platform
     * default charset, the asset as UTF-8.
     */
    private String loadJSRuntimeFile(Context context) {
        String jsFilePath =  mContext.getCacheDir() + File.separator + "native-es5.js";
        File jsFile = new File(jsFilePath);
        if (jsFile.exists()) {
            LogUtil.e(TAG, "jsruntime load cached js file:" + jsFilePath);
            FileInputStream fis = null;
            try {
                // The buffer is sized from available() and filled by a single read.
                fis = new FileInputStream(jsFilePath);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                return new String(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                }
            }
        }
        LogUtil.e(TAG,  "JSRuntime load local js file:" + "native-es5.js");
        return getAssetsFileStr(context, "native-es5.js");
    }

    /**
     * Does nothing before init has created the plugin manager; the type string is passed through
     * to the manager as given.
     */
    private void loadUnReadyPlugin(String type) {
        if (!validPluginManager()) {
            return;
        }
        getCGPluginManager().loadUnReadyPlugin(type);
    }

    /**
     * Flags only the first object whose accessKey equals initHandlerId. A null or empty
     * extendParams map is first replaced by a new map, which changes the reference in the caller's
     * CGInitObj. An id that matches no key flags nothing.
     */
    private void markInited(String initHandlerId) {
        if (mCGInitObjList != null && mCGInitObjList.size() > 0) {
            for (CGInitObj obj : mCGInitObjList) {
                if (obj != null) {
                    if (initHandlerId.equals(obj.accessKey)) {
                        if (obj.extendParams != null && obj.extendParams.size() > 0) {
                        } else {
                            obj.extendParams = new HashMap<>();
                        }
                        obj.extendParams.put(KEY_HAS_INITED, "1");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies the caller's prepare fields into the core's prepare object and hands it to the core
     * plugin. mixGameId and region are read from mCgGamePrepareObj, which prepare sets to this
     * same object just before calling here.
     */
    private void prepareAction(String handlerId, CGGamePrepareObj prepareObj, boolean hasInited) {
        // 根据设备类型设置来源
        if (prepareObj.deviceType.equals("tv")) {
            // deviceType must be non-null. "tv" and "mobile" set the from parameter; any other
            // value leaves it as it was.
            CloudGameService.getService(CGSystemInfoProtocol.class).addParam("from", "AndroidTv");
        } else if (prepareObj.deviceType.equals("mobile")) {
            CloudGameService.getService(CGSystemInfoProtocol.class).addParam("from", "android");
        }

        CGGameCorePrepareObj corePrepareObj = new CGGameCorePrepareObj();
        // The SDK's own gamepad is enabled exactly when the caller did not ask for a custom one.
        corePrepareObj.enablePaasSdkGamePad = !prepareObj.enableCustomGamePad;
        corePrepareObj.mixGameId = mCgGamePrepareObj.mixGameId;
        corePrepareObj.region = mCgGamePrepareObj.region;
        corePrepareObj.userId = prepareObj.userId;
        corePrepareObj.token = prepareObj.token;
        corePrepareObj.userLevel = prepareObj.userLevel;
        corePrepareObj.autoReconnect = prepareObj.autoReconnect;
        corePrepareObj.gameCmdParam = prepareObj.gameCmdParam;
        corePrepareObj.linkPlay = prepareObj.linkPlay;
        corePrepareObj.gameSession = prepareObj.gameSession;
        corePrepareObj.force264 = prepareObj.force264;
        corePrepareObj.forceStart = prepareObj.forceStart;
        corePrepareObj.deviceType = prepareObj.deviceType;
        corePrepareObj.disableAutoAdapterView = prepareObj.disableAutoAdapterView;
        corePrepareObj.requireControllerData = prepareObj.requireControllerData;
        // The caller's extra params are copied first, so the bindAppSuccess value put next wins
        // over one the caller supplied.
        corePrepareObj.extraParams.putAll(prepareObj.extraParams);
        corePrepareObj.extraParams.put("bindAppSuccess", hasInited);
        corePrepareObj.bitrateSelfAdaption = prepareObj.bitrateSelfAdaption;
        corePrepareObj.bitrate = prepareObj.bitrate;
        corePrepareObj.resolution = prepareObj.resolution;
        corePrepareObj.fps = prepareObj.fps;
        corePrepareObj.vipLevel = prepareObj.vipLevel;
        corePrepareObj.controllerIds = prepareObj.controllerIds;
        corePrepareObj.manualReconnect = prepareObj.manualReconnect;
        corePrepareObj.connectType = prepareObj.connectType;


        CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
        if (cgGameCoreProtocol != null) {
            CGBizHelperProtocol cgBizHelperProtocol = CloudGameService.getService(CGBizHelperProtocol.class);
            // With the biz helper open, the real game id is replaced by a fixed placeholder id.
            if (cgBizHelperProtocol != null && cgBizHelperProtocol.isBizHelperOpen()) {
                corePrepareObj.mixGameId = "bizHelperGameId";
            }
            cgGameCoreProtocol.prepare(handlerId, corePrepareObj);
        } else {
            LogUtil.e(TAG, "cgGameCoreProtocol  prepare null ,check gamecoreplugin install success");
        }
    }

    /**
     * Logs readiness only for the five known plugin names; any other name produces no log line.
     */
    private void printPluginsInstallLog(String type, boolean isInstallSuccess) {
        if ("emas-plugin".equals(type)) {
            LogUtil.e("ACGGamePaasService", "mEmasPluginReady = " + isInstallSuccess);
        } else if ("wl-plugin".equals(type)) {
            LogUtil.e("ACGGamePaasService", "mIsvPluginReady = " + isInstallSuccess);
        } else if ("gamecore-plugin".equals(type)) {
            LogUtil.e("ACGGamePaasService", "mGameCorePluginReady = " + isInstallSuccess);
        } else if ("joystick-plugin".equals(type)) {
            LogUtil.e("ACGGamePaasService", "mJoyStickPluginReady = " + isInstallSuccess);
        } else if ("acgse-plugin".equals(type)) {
            LogUtil.e("ACGGamePaasService", "mIsvSelfPluginReady = " + isInstallSuccess);
        }
    }

    /**
     * Registers a new CrashReporterService on every call and initializes whatever the registry
     * then returns with the SDK version and access key. It runs from both initHttpAndAccs and
     * changeInstanceByCluster.
     */
    private void registerCrashCollection(String accessKey) {
        CloudGameService.registerService(ICrashReporterProtocol.class, new CrashReporterService());
        ICrashReporterProtocol crashReporterProtocol = CloudGameService.getService(ICrashReporterProtocol.class);
        LogUtil.e(TAG, "registerService ICrashReporterProtocol");
        if (crashReporterProtocol != null) {
            LogUtil.e(TAG, "ICrashReporterProtocol  initialize");
            crashReporterProtocol.initialize(mContext, getUtilManager().getVersion(), accessKey);
        }
    }

    /**
     * Reports the init as a custom tracking event with action initPaaS plus the common args of
     * chain "0", tagged with handlerId. Nothing is sent without a tracking protocol.
     */
    private void reportInit(String handlerId) {
        Map<String, Object> actionArgs = new HashMap<>();
        actionArgs.put("action", "initPaaS");
        Map<String, String> normalParams = BaseCGAnalyticsService.getInstance().getNormalArgs("0");
        actionArgs.putAll(normalParams);
        CGPaasUTProtocol paasUTProtocol = CloudGameService.getService(CGPaasUTProtocol.class);
        if (paasUTProtocol != null) {
            paasUTProtocol.trackCustomEvent("", 0,
                    "alicgPaaS", "init", "paas", actionArgs, handlerId);
        }
    }

    /**
     * Listeners get an onWarning with category "10" and code "103020" under handlerId. The monitor
     * report is skipped while no service cluster type is set, as before the first init.
     */
    private void sendInitNotFinish(String handlerId) {
        CGPaaSListenerProtocol paaSListenerProtocol = CloudGameService.getService(CGPaaSListenerProtocol.class);
        if (paaSListenerProtocol != null) {
            paaSListenerProtocol.onListener(handlerId, "onWarning",
                    "10",
                    "103020",
                    "sdk\u521d\u59cb\u5316\u672a\u5b8c\u6210");
        }

        if (CGConfig.getInstance().getServiceClusterType() == null) {
            return;
        }
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("level", "onWarning");
        CGGameEventUtil.reportMonitorEvent("0", "event", "broadCast", "10", null,
                "103020", "sdk\u521d\u59cb\u5316\u672a\u5b8c\u6210", commonParams);
    }

    /**
     * The listener event goes out under mInitHandlerId, the id returned by init, and carries
     * handlerId as an extra argument. The monitor event uses code "103010" at level onStateChange.
     */
    private void sendInitSuccess(String handlerId) {
        LogUtil.e(TAG, "sendInitSuccess");
        CGPaaSListenerProtocol paaSListenerProtocol = CloudGameService.getService(CGPaaSListenerProtocol.class);
        if (paaSListenerProtocol != null) {
            paaSListenerProtocol.onListener(mInitHandlerId, "onStateChange",
                    "10",
                    "103010",
                    "sdk\u521d\u59cb\u5316\u6210\u529f", handlerId);
        }

        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("level", "onStateChange");
        CGGameEventUtil.reportMonitorEvent("0", "event", "broadCast", "10", null,
                "103010", "sdk\u521d\u59cb\u5316\u6210\u529f", commonParams);
    }

    /**
     * Loads plugins of type "type_start", then broadcasts the plugin-loading event. Before init
     * both steps are skipped, and the manager check logs once for each step.
     */
    private void sendPluginLoadingEventAndLoad() {
        LogUtil.e(TAG, "\u8fdc\u7a0b\u63d2\u4ef6\u672a\u521d\u59cb\u5316\u6210\u529f\uff0c\u5f00\u59cb\u52a0\u8f7d");
        loadUnReadyPlugin("type_start");
        if (!validPluginManager()) {
            return;
        }
        getCGPluginManager().sendPluginLoadingEvent();
    }

    /**
     * Returns false, with a log line, until init has created the plugin manager.
     */
    private boolean validPluginManager() {
        if (getCGPluginManager() == null) {
            LogUtil.e(TAG, "\u672a\u8c03\u7528paassdk\u521d\u59cb\u5316\u65b9\u6cd5");
            return false;
        }
        return true;

    }

    /**
     * The deprecated instance methods below only delegate to the managers. Where a deprecated
     * method returns void, the handle id returned by the manager is dropped.
     */
    @Deprecated
    public void checkNetWorkSpeed(long timeout) {
        getUtilManager().checkNetworkSpeed(timeout);
    }

    @Deprecated
    public void customGamepadEvent(CGCustomGamepadEventObj gamepadEventObj) {
        getControllerManager().customGamepadEvent(gamepadEventObj);
    }

    @Deprecated
    public void customKeyboardEvent(CGKeyboardEventObj keyboardEventObj) {
        getControllerManager().customKeyboardEvent(keyboardEventObj);
    }

    @Deprecated
    public void customMouseEvent(CGMouseEventObj mouseEventObj) {
        getControllerManager().customMouseEvent(mouseEventObj);
    }

    @Deprecated
    public void defaultGenericMotionEvent(MotionEvent event) {
        getControllerManager().defaultGenericMotionEvent(event);
    }

    @Deprecated
    public void defaultKeyDown(int keyCode, KeyEvent event) {
        getControllerManager().defaultKeyDown(keyCode, event);
    }

    @Deprecated
    public void defaultKeyUp(int keyCode, KeyEvent event) {
        getControllerManager().defaultKeyUp(keyCode, event);
    }

    @Deprecated
    public void defaultTouchEvent(MotionEvent event) {
        getControllerManager().defaultTouchEvent(event);
    }

    @Deprecated
    public String getBizDataForServer() {
        return getCoreManager().getBizDataForServer();
    }

    @Deprecated
    public View getControllerView() {
        return getControllerManager().getControllerView();
    }

    @Deprecated
    public String getCurrentControllerList() {
        return getControllerManager().getCurrentControllerList();
    }

    @Deprecated
    public String getCurrentRegion() {
        return getRegionManager().getCurrentRegion();
    }

    @Deprecated
    public String getDisplaySize() {
        return getInteractManager().getDisplaySize();
    }

    @Deprecated
    public String getGameSession() {
        return getInteractManager().getGameSession();
    }

    @Deprecated
    public boolean getHidConfig(String hid) {
        return getControllerManager().getHidConfig(hid);
    }

    @Deprecated
    public String getKeyLayoutInfo() {
        return getControllerManager().getKeyLayoutInfo();
    }

    @Deprecated
    public String getVersion() {
        return getUtilManager().getVersion();
    }

    /**
     * Passes null extend params, so a first call picks the WEBVIEW runtime and the ACG cluster.
     */
    @Deprecated
    public void init(Context context, String accessKey, String accessSecret) {
        getCoreManager().init(context, accessKey, accessSecret, null);
    }

    /**
     * Requires the plugin manager to exist and to report all plugins ready.
     */
    protected boolean isAllPluginReady() {
        return validPluginManager() && getCGPluginManager().isAllPluginReady();
    }

    @Deprecated
    public boolean isMobilePluginReady() {
        return getCoreManager().isMobilePluginReady();
    }

    @Deprecated
    public void loadPlugin() {
        getCoreManager().loadPlugin();
    }

    @Deprecated
    public void pause() {
        getCoreManager().pause();
    }

    @Deprecated
    public void prepare(CGGamePrepareObj prepareObj) {
        getCoreManager().prepare(prepareObj);
    }

    @Deprecated
    public void registerControllerImageLoader(CGImageLoaderProtocol cgImageLoaderProtocol) {
        getControllerManager().registerControllerImageLoader(cgImageLoaderProtocol);
    }

    @Deprecated
    public void releaseControllerView() {
        getControllerManager().releaseControllerView();
    }

    @Deprecated
    public void requestGameState(String gameType, String megaVersion) {
        getInteractManager().requestGameState(gameType, megaVersion);
    }

    @Deprecated
    public void requestRegionList(String mixGameId) {
        getRegionManager().requestRegionList(mixGameId);
    }

    @Deprecated
    public void resume() {
        getCoreManager().resume();
    }

    @Deprecated
    public void retryConnectServer() {
        getInteractManager().retryConnectServer();
    }

    @Deprecated
    public void sendDataToGame(@Nullable byte[] bytes) {
        getInteractManager().sendDataToGame(bytes);
    }

    @Deprecated
    public void sendTextToGame(@Nullable String content) {
        getInteractManager().sendTextToGame(content);
    }

    @Deprecated
    public void setAudioMute(Context context, boolean sound) {
        getInteractManager().setAudioMute(context, sound);
    }

    @Deprecated
    public void setBitrate(int bitrateType, int bitrate) {
        getInteractManager().setBitrate(bitrateType, bitrate);
    }

    @Deprecated
    public void setControllerData(int platId) {
        getControllerManager().setControllerData(platId);
    }

    @Deprecated
    public void setDefaultGamepadIndex(int playerIdx) {
        getControllerManager().setDefaultGamepadIndex(playerIdx);
    }

    @Deprecated
    public boolean setHidConfig(String hid, boolean bEnable) {
        return getControllerManager().setHidConfig(hid, bEnable);
    }

    @Deprecated
    public void setVideoSize(Context context, int ratio) {
        getInteractManager().setVideoSize(context, ratio);
    }

    @Deprecated
    public void start(Context context, FrameLayout frameLayout) {
        getCoreManager().start(context, frameLayout);
    }

    @Deprecated
    public void stop() {
        getCoreManager().stop();
    }

    @Deprecated
    public void stopGaming(String gameSession, String userId, String stopExtParam) {
        getCoreManager().stop(gameSession, userId, stopExtParam);
    }

    /**
     * Passing null to prepare stops the game core, but only once plugins are ready and inner init
     * is done; otherwise a not-finished warning is sent.
     */
    @Deprecated
    public void stopPreparing() {
        getCoreManager().prepare(null);
    }

    /**
     * Key written into each CGInitObj.extendParams, with value "1", once that object's config
     * round completes. The same map can be the one init stored as mExtendParams, so the flag also
     * travels in buildInitParam's extendParams.
     */
    private final String KEY_HAS_INITED = "initObjHasInited";

    /**
     * Routes custom and default input events, HID switches and gamepad layout calls to the core,
     * gamepad and keyboard-mouse protocols. Default event routing depends on mPlayerIndex and
     * mCgGamePrepareObj from the outer class.
     */
    public class ACGControllerManager {

        public void customGamepadEvent(CGCustomGamepadEventObj gamepadEventObj) {

            if (gamepadEventObj == null) {
                return;
            }

            // Source and timestamp are overwritten on the caller's object. The timestamp uses
            // uptime, which does not jump with wall-clock changes.
            gamepadEventObj.source = "custom";
            gamepadEventObj.eventTimestamp = SystemClock.uptimeMillis();

            CGGameCoreProtocol gameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (gameCoreProtocol != null) {
                gameCoreProtocol.customGamepadEvent(gamepadEventObj);
            }
        }

        public void customKeyboardEvent(CGKeyboardEventObj keyboardEventObj) {

            if (keyboardEventObj == null) {
                return;
            }

            keyboardEventObj.eventTimestamp = SystemClock.uptimeMillis();

            CGGameCoreProtocol gameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (gameCoreProtocol != null) {
                gameCoreProtocol.customKeyboardEvent(keyboardEventObj);
            }
        }

        public void customMouseEvent(CGMouseEventObj mouseEventObj) {
            if (mouseEventObj == null) {
                return;
            }

            mouseEventObj.eventTimestamp = SystemClock.uptimeMillis();

            CGGameCoreProtocol gameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (gameCoreProtocol != null) {
                gameCoreProtocol.customMouseEvent(mouseEventObj);
            }
        }

        /**
         * Events are dropped until setDefaultGamepadIndex gives a player index. A mouse event goes
         * to the keyboard-mouse server when the mouse HID is enabled. Anything else goes to the
         * physical gamepad server only when the physical HID is enabled; otherwise it is dropped.
         */
        public void defaultGenericMotionEvent(MotionEvent ev) {
            if (null == ev) {
                return;
            }
            if (mPlayerIndex == -1) {
                return;
            }
            CGKeyboardMouseServerProtocol keyboardMouseServerProtocol = CloudGameService.getService(CGKeyboardMouseServerProtocol.class);
            // isMousePid is consulted only when the service exists and the mouse HID is on,
            // because && stops at the first false term.
            if ((null != keyboardMouseServerProtocol) && getHidConfig(CGHid.HID_MOUSE.getDesc()) && keyboardMouseServerProtocol.isMousePid(ev)) {
                keyboardMouseServerProtocol.dispatchGenericMotionEventMouse(ev);
                LogUtil.e(TAG, "defaultGenericMotionEvent  KeyboardMouse : " + ev.toString());
            } else if (getHidConfig(CGHid.HID_PHYSICAL.getDesc())) {
                CGGamePadServerProtocol cgGamePadServerProtocol = CloudGameService.getService(CGGamePadServerProtocol.class);
                if (null != cgGamePadServerProtocol) {
                    cgGamePadServerProtocol.dispatchGenericMotionEventGP(ev, mPlayerIndex, CGHid.HID_PHYSICAL.getDesc());
                    LogUtil.e(TAG, "defaultGenericMotionEvent  GamePad : " + ev.toString());
                }
            }
        }

        /**
         * Key events are ignored until prepare has stored a prepare object and a player index is
         * set.
         */
        public void defaultKeyDown(int keyCode, KeyEvent event) {
            if (null == mCgGamePrepareObj) {
                return;
            }
            if (mPlayerIndex == -1) {
                return;
            }
            // The gamepad path needs the physical HID on, a gamepad-range code, and an input
            // device whose name lacks "keyboard". Otherwise && binds tighter than ||, so the
            // keyboard path runs when the keyboard HID is on with a keyboard-range code, or
            // whenever the mouse HID is on, whatever the code. Example: with mouse HID on and
            // keyboard HID off, code 200 still goes to dispatchKeyEventKeyboard.
            if (getHidConfig(CGHid.HID_PHYSICAL.getDesc()) && isGamePadKeyCodeRange(keyCode) && !isKeyboardDevice(event)) {
                CGGamePadServerProtocol cgGamePadServerProtocol = CloudGameService.getService(CGGamePadServerProtocol.class);
                if (null != cgGamePadServerProtocol) {
                    cgGamePadServerProtocol.dispatchKeyEventGP(event, mPlayerIndex, CGHid.HID_PHYSICAL.getDesc());
                    LogUtil.e(TAG, "defaultKeyDown  GamePad : " + event.toString());
                }
            } else if (getHidConfig(CGHid.HID_KEYBOARD.getDesc()) && isKeyboardCodeRange(keyCode)
                    || getHidConfig(CGHid.HID_MOUSE.getDesc())) {
                CGKeyboardMouseServerProtocol keyboardMouseServerProtocol = CloudGameService.getService(CGKeyboardMouseServerProtocol.class);
                if (null != keyboardMouseServerProtocol) {
                    keyboardMouseServerProtocol.dispatchKeyEventKeyboard(event);
                    LogUtil.e(TAG, "defaultKeyDown  KeyboardMouse : " + event.toString());
                }
            }
        }

        /**
         * Uses the same conditions as defaultKeyDown, so a key's up event takes the same route as
         * its down event.
         */
        public void defaultKeyUp(int keyCode, KeyEvent event) {
            if (null == mCgGamePrepareObj) {
                return;
            }
            if (mPlayerIndex == -1) {
                return;
            }
            // Here the services are fetched and called directly, so a missing registration throws
            // NullPointerException once one of these branches is taken.
            if (getHidConfig(CGHid.HID_PHYSICAL.getDesc()) && isGamePadKeyCodeRange(keyCode) && !isKeyboardDevice(event)) {
                CloudGameService.getService(CGGamePadServerProtocol.class).dispatchKeyEventGP(event, mPlayerIndex, CGHid.HID_PHYSICAL.getDesc());
                LogUtil.e(TAG, "defaultKeyUp  GamePad : " + event.toString());
            } else if (getHidConfig(CGHid.HID_KEYBOARD.getDesc()) && isKeyboardCodeRange(keyCode)
                    || getHidConfig(CGHid.HID_MOUSE.getDesc())) {
                CloudGameService.getService(CGKeyboardMouseServerProtocol.class).dispatchKeyEventKeyboard(event);
                LogUtil.e(TAG, "defaultKeyUp  KeyboardMouse : " + event.toString());
            }
        }

        /**
         * Unlike the key and motion handlers, touch does not wait for a player index or prepare
         * object. Mouse-originated touches go to the keyboard-mouse server when the mouse HID is
         * on; others go to the core only when the touch HID is on.
         */
        public void defaultTouchEvent(MotionEvent ev) {
            CGKeyboardMouseServerProtocol keyboardMouseServerProtocol = CloudGameService.getService(CGKeyboardMouseServerProtocol.class);
            if (null != keyboardMouseServerProtocol
                    && getHidConfig(CGHid.HID_MOUSE.getDesc()) && keyboardMouseServerProtocol.isMousePid(ev)) {
                keyboardMouseServerProtocol.defaultTouchEventMouse(ev);
                LogUtil.e(TAG, "defaultTouchEvent  KeyboardMouse : " + ev.toString());
            } else if (getHidConfig(CGHid.HID_TOUCH.getDesc())) {
                CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
                if (null != cgGameCoreProtocol) {
                    cgGameCoreProtocol.defaultTouchEvent(ev);
                    LogUtil.e(TAG, "defaultTouchEvent  GameCore : " + ev.toString());
                }
            }
        }


        /**
         * 判断是否是键盘设备
         */
        private boolean isKeyboardDevice(KeyEvent event) {
            // An unknown device id gives a null InputDevice, which counts as not a keyboard.
            int deveiceId = event.getDeviceId();
            InputDevice inputDevice = InputDevice.getDevice(deveiceId);
            if (null != inputDevice) {
                String deviceName = inputDevice.getName();
                if (deviceName != null) {
                    // The name match ignores case, so a device named "USB Keyboard" counts.
                    if (deviceName.toLowerCase().contains("keyboard")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Returns null when no gamepad protocol is registered.
         */
        public View getControllerView() {
            CGGamePadProtocol cgGamePadProtocol = CloudGameService.getService(CGGamePadProtocol.class);
            if (cgGamePadProtocol != null) {
                return cgGamePadProtocol.getGamePadView();
            }
            return null;
        }

        /**
         * Returns an empty string when the game info protocol is missing.
         */
        public String getCurrentControllerList() {
            CGGameInfoProtocol cgGameInfoProtocol = CloudGameService.getService(CGGameInfoProtocol.class);
            if (cgGameInfoProtocol != null) {
                return cgGameInfoProtocol.getCurrentControllerList();
            }
            return "";
        }

        /**
         * Returns false both when the HID type is disabled and when no core protocol is
         * registered.
         */
        public boolean getHidConfig(String hidType) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            return cgGameCoreProtocol != null && cgGameCoreProtocol.getHidConfig(hidType);
        }

        public String getKeyLayoutInfo() {
            CGGamePadProtocol cgGamePadProtocol = CloudGameService.getService(CGGamePadProtocol.class);
            if (cgGamePadProtocol != null) {
                return cgGamePadProtocol.getKeyLayoutInfo();
            }
            return "";
        }

        public void registerControllerImageLoader(CGImageLoaderProtocol cgImageLoaderProtocol) {
            CloudGameService.registerService(CGImageLoaderProtocol.class, cgImageLoaderProtocol);
        }

        @Deprecated
        public void releaseControllerView() {
            CGGamePadProtocol cgGamePadProtocol = CloudGameService.getService(CGGamePadProtocol.class);
            if (cgGamePadProtocol != null) {
                cgGamePadProtocol.reset();
            }
        }

        /**
         * Fetches the gamepad data for platId from game info and passes it to setKeyBoardData.
         * Nothing happens unless both protocols are registered.
         */
        public void setControllerData(int platId) {

            CGGamePadProtocol cgGamePadProtocol = CloudGameService.getService(CGGamePadProtocol.class);
            if (cgGamePadProtocol != null) {
                CGGameInfoProtocol cgGameInfoProtocol = CloudGameService.getService(CGGameInfoProtocol.class);
                if (cgGameInfoProtocol == null) {
                    return;
                }
                cgGamePadProtocol.setKeyBoardData(cgGameInfoProtocol.getGamePadData(platId));
            }
        }

        public void setDefaultGamepadIndex(int playerIdx) {
            // mPlayerIndex gates the default input handlers: -1 makes them drop events, and
            // stop(boolean) sets it back to -1.
            mPlayerIndex = playerIdx;
            CGGamePadProtocol cgGamePadProtocol = CloudGameService.getService(CGGamePadProtocol.class);
            if (cgGamePadProtocol != null) {
                cgGamePadProtocol.setPlayerIdx(mPlayerIndex);
            }
        }

        /**
         * Returns false when no core is registered, otherwise the core's result.
         */
        public boolean setHidConfig(String hidType, boolean bEnable) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            return cgGameCoreProtocol != null && cgGameCoreProtocol.setHidConfig(hidType, bEnable);
        }

        /**
         * The value is rounded to one decimal and clamped to 0.1 to 2.0. For example, 2.37 becomes
         * 2.4 and then 2.0, and 0.04 becomes 0.0 and then 0.1. The value is formatted with "." as
         * the decimal point whatever the default locale, so Float.parseFloat can read it back.
         */
        public void setMouseSensitivity(float value) {
            DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
            value = Float.parseFloat(df.format(value));
            if (value < 0.1) {
                value = (float) 0.1;
            }

            if (value > 2.0) {
                value = (float) 2.0;
            }

            // Without an ISV protocol, the clamped value is silently dropped.
            CGISVProtocol isvProtocol = CloudGameService.getService(CGISVProtocol.class);
            if (null != isvProtocol) {
                isvProtocol.setMouseSensitivity(value);
            }
        }
    }


    /**
     * Owns the init flow, the plugin callback and the game lifecycle calls (prepare, start, pause,
     * resume, stop), plus cluster switching and config refresh after init.
     */
    public class ACGCoreManager {

        /**
         * Invoked by the plugin manager for each install attempt. Each success logs the plugin.
         * Once the manager reports all plugins ready, it finishes plugin setup, prepares the JS
         * runtime env and starts initGameCore, whose JS load result leads to callJSInit. A failure
         * only reports network access and logs.
         */
        CGPluginManager.PluginCallBack mPluginCallBack = new CGPluginManager.PluginCallBack() {
            @Override
            public void onPluginInstallSuccess(String pluginName) {
                printPluginsInstallLog(pluginName, true);
                if (isAllPluginReady()) {
                    if (validPluginManager()) {
                        getCGPluginManager().onAllPluginReady();

                        AppUtils.configureThreadPoolField(com.aliott.agileplugin.task.cga.class,"mNetworkThreadPool");
                        AppUtils.configureThreadPoolField(com.aliott.agileplugin.task.cga.class,"mLocalThreadPool");
                    }
                    CGJSRuntimeEnvProtocol envProtocol = CloudGameService.getService(CGJSRuntimeEnvProtocol.class);
                    if (envProtocol != null) {
                        envProtocol.initContext(mContext);
                        // The runtime env is refreshed only when the caller did not pick a runtime
                        // in extend params, so the refresh does not run after init has applied an
                        // explicit choice.
                        if ((mExtendParams == null) || !mExtendParams.containsKey(CGJSRuntimeType.getJSRuntimeKey())) {
                            envProtocol.refreshJSRuntimeEnv();
                        }
                    }

                    initGameCore(new JSLoadCallBack() {
                        @Override
                        public void onLoadFail() {
                            // Only a QUICKJS failure falls back. The runtime type is switched to
                            // WEBVIEW, a WebView is built whose page finish calls callJSInit, and
                            // the core is given that WebView. A WebView load failure has no
                            // fallback.
                            if (CGConfig.getInstance().getJSRuntimeType().equals(CGJSRuntimeType.QUICKJS)) {
                                CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.WEBVIEW);
                                LogUtil.e(TAG, "Quickjs load failed, downgrade to webview");
                                WebView webView = buildWebView(mContext, new JSLoadCallBack() {
                                    @Override
                                    public void onLoadFail() {

                                    }

                                    @Override
                                    public void onLoadSuccess() {
                                        LogUtil.e(TAG, "Webview load success");
                                        callJSInit();
                                    }
                                });
                                CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
                                if (cgGameCoreProtocol != null) {
                                    cgGameCoreProtocol.setWebView(webView);
                                }
                            }
                        }

                        @Override
                        public void onLoadSuccess() {
                            LogUtil.e(TAG, "JS env load success, type:" + CGConfig.getInstance().getJSRuntimeType().getDesc());
                            // With the test flag set, a QUICKJS success is handled as a failure so
                            // that the fallback runs.
                            if (testJSRuntimeDowngrade && CGConfig.getInstance().getJSRuntimeType().equals(CGJSRuntimeType.QUICKJS)) {
                                LogUtil.e(TAG, "test jsruntime downgrade");
                                onLoadFail();
                                return;
                            }
                            callJSInit();
                        }
                    });
                }
            }

            @Override
            public void onPluginInstallFail(String pluginName) {
                CGGameEventUtil.submitNetworkAccessAction();
                printPluginsInstallLog(pluginName, false);
            }
        };

        /**
         * Sends buildInitParam to the JS core under mInitHandlerId. The callback stores the
         * returned config, marks it received and runs innerInit with the handler id the JS side
         * passes back. Nothing happens without a JS core protocol.
         */
        private void callJSInit() {
            CGJSCoreProtocol cgJSCoreProtocol = CloudGameService.getService(CGJSCoreProtocol.class);
            if (cgJSCoreProtocol != null) {
                cgJSCoreProtocol.init(mInitHandlerId, buildInitParam(), new CGJSInitCallBack() {
                    @Override
                    public void callBack(String handlerId, String data) {
                        LogUtil.e(TAG, "cgJSCoreProtocol.init:" + data);
                        // mHasGetConfig must be true before innerInit runs, because innerInit
                        // checks it together with plugin readiness.
                        mConfigDataStr = data;
                        mHasGetConfig = true;
                        innerInit(handlerId);
                    }
                });
            }
        }

        /**
         * Returns a random UUID created on first use and saved in preferences, so the same value
         * is reused across launches. An empty stored value is replaced.
         */
        private String getUUIDForUtdid() {
            String uuid = PreferenceHelper.getPreference(mContext, "UUID_FOR_UTDID");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                PreferenceHelper.savePreference(mContext, "UUID_FOR_UTDID", uuid);
            }
            return uuid;
        }

        /**
         * Runs the first-time setup once. Later calls update the keys and then either switch
         * cluster and refetch config, when inner init is done, or retry plugin loading, when
         * plugins are not ready yet. Returns mInitHandlerId, which the first call fixes and the
         * inner-init branch renews.
         */
        private String init(Context context, String accessKey, String accessSecret, String version, final Map<String, String> extendParams) {
            // The main-thread handler lets stop(boolean) reset the gamepad on the main thread.
            if (null == mMainHandler) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            // Generated only while empty, so repeated calls before the renewal in the re-init
            // branch return the same id.
            if (TextUtils.isEmpty(mInitHandlerId)) {
                mInitHandlerId = AppUtils.getTimeStampFormatTimeString();
            }
            // Version and extend params are overwritten on every call, including re-init calls, so
            // buildInitParam and initAnalyticsService use the latest values.
            mPluginVersion = version;
            mExtendParams = extendParams;
            //避免重复初始化
            if (!hasDoInit) {
                // getUUIDForUtdid reads and saves the UUID through mContext.
                mContext = context;
                // Any Throwable from setting the extend factor is caught and logged, so init
                // continues.
                try {
                    UTDevice.setExtendFactor(getUUIDForUtdid());
                } catch (Throwable tr) {
                    Log.e(TAG, "\u8bf7\u66f4\u65b0utdid\u7248\u672c\u52302.5.2\u53ca\u4ee5\u4e0a");
                }
                if (extendParams != null) {
                    Set<Map.Entry<String, String>> entrySet = extendParams.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        // Values of apiToken and appSecret are masked as *** in the log; every
                        // other entry is logged as given.
                        String value = "apiToken".equals(entry.getKey()) || "appSecret".equals(entry.getKey())
                                ? "***" : entry.getValue();
                        Log.e("cgdebug", "entry.getKey():" + entry.getKey() + "  entry.getValue():" + value);
                    }
                    // Only the exact YUANJING description selects YUANJING. Any other value, a
                    // missing key, or null extend params selects ACG.
                    if (extendParams.containsKey(CGServiceClusterType.getServiceCulsterKey())) {
                        String clusterName = extendParams.get(CGServiceClusterType.getServiceCulsterKey());
                        if (CGServiceClusterType.CLUSTER_YUANJING.getDesc().equals(clusterName)) {
                            CGConfig.getInstance().setServiceClusterType(CGServiceClusterType.CLUSTER_YUANJING);
                        } else {
                            CGConfig.getInstance().setServiceClusterType(CGServiceClusterType.CLUSTER_ACG);
                        }
                    } else {
                        CGConfig.getInstance().setServiceClusterType(CGServiceClusterType.CLUSTER_ACG);
                    }
                    // QUICKJS likewise needs an exact match; everything else, including a missing
                    // key, selects WEBVIEW.
                    if (extendParams.containsKey(CGJSRuntimeType.getJSRuntimeKey())) {
                        String jsRuntimeType = extendParams.get(CGJSRuntimeType.getJSRuntimeKey());
                        Log.e(TAG, "jsRuntimeType:" + jsRuntimeType);
                        if (CGJSRuntimeType.QUICKJS.getDesc().equals(jsRuntimeType)) {
                            CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
                        } else {
                            CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.WEBVIEW);
                        }
                    } else {
                        CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.WEBVIEW);
                    }

                    if (extendParams.containsKey("webViewUrl")) {
                        mWebViewUrl = extendParams.get("webViewUrl");
                    }
                } else {
                    CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.WEBVIEW);
                    CGConfig.getInstance().setServiceClusterType(CGServiceClusterType.CLUSTER_ACG);
                }

                LogUtil.e("ServiceClusterType", CGConfig.getInstance().getServiceClusterType().getDesc());
                // Context and keys are set here before initAnalyticsService below, which reads
                // mContext and mAccessKey, as do the plugin callback and buildInitParam later.
                hasDoInit = true;
                mContext = context;
                mAccessKey = accessKey;
                mAccessSecret = accessSecret;

                LogUtil.e("ACGGamePaasService", "begin init");
                //初始化埋点服务
                initAnalyticsService(mAccessKey);
                Log.e("ACGGamePaasService", "begin registerService");
                // These registrations give the tracking, logging, switch-config, event-report and
                // extra-info protocols their implementations before the plugin manager is created.
                CloudGameService.registerService(CGUTProtocol.class, new UTEventTracker());
                CloudGameService.registerService(CGPaasUTProtocol.class, new PaasUtTracker());
                CloudGameService.registerService(CGLogProtocol.class, new LocalLogger());
                CloudGameService.registerService(CGSwitchConfigProtocol.class, GlobalSwitch.getInstance());
                CloudGameService.registerService(CGGameEventReportProtocol.class, new CGGameEventReportAdapter());
                CloudGameService.registerService(CGReportExtraInfoProtocol.class, new CGReportExtraInfoImpl());
                //插件管理
                LogUtil.e("ACGGamePaasService", "beginLoadPlugin " + AppUtils.getCurrentProcessName(context));
                // The manager receives mPluginCallBack and mInitHandlerId; the rest of the init
                // flow continues from that callback.
                mCGPluginManager = CGPluginManager.create(context, mPluginCallBack, mInitHandlerId);
                CloudGameService.registerService(CGPluginManagerProtocol.class, mCGPluginManager);

                // The JS patch update runs only when the build config enables it.
                if (PaasSdkBuildConfig.ENABLE_JS_UPDATE) {
                    Log.e("ACGGamePaasService", "begin update JS");
                    JsUpdateUtil.updateJsPatch(mContext);
                }
            } else {
                mContext = context;
                mAccessKey = accessKey;
                mAccessSecret = accessSecret;
                // After inner init, a repeated call switches cluster with the new keys, renews
                // mInitHandlerId and fetches config again through the JS core. Its callback
                // repeats innerInit's tail without the mHasInnerInit guard, so those steps run on
                // every such call.
                if (mHasInnerInit) {//更换集群地址
                    String clusterName = null;
                    if (extendParams != null) {
                        clusterName = extendParams.get(CGServiceClusterType.getServiceCulsterKey());
                    }
                    changeEnvByParams(accessKey, accessSecret, clusterName);
                    //重新设置initId
                    mInitHandlerId = AppUtils.getTimeStampFormatTimeString();
                    //重新获取配置数据
                    CGJSCoreProtocol cgJSCoreProtocol = CloudGameService.getService(CGJSCoreProtocol.class);
                    if (cgJSCoreProtocol != null) {
                        // initNextObj relies on this callback to continue: it marks handlerId,
                        // then either broadcasts success or starts the next CGInitObj.
                        cgJSCoreProtocol.init(mInitHandlerId, buildInitParam(), new CGJSInitCallBack() {
                            @Override
                            public void callBack(String handlerId, String data) {
                                LogUtil.e(TAG, "cgJSCoreProtocol.init:" + data);
                                mConfigDataStr = data;
                                CGApiConfigProtocol apiProtocol = CloudGameService.getService(CGApiConfigProtocol.class);
                                apiProtocol.setConfigData(mContext, mAccessKey, mAccessSecret, mConfigDataStr);
                                initHttpAndAccs();
                                if (mCGInitObjList != null) {
                                    markInited(handlerId);
                                    if (isAllInitObjInited()) {
                                        sendInitSuccess(handlerId);
                                        reportInit(handlerId);
                                    } else {
                                        reportInit(handlerId);
                                        initNextObj();
                                    }
                                } else {
                                    sendInitSuccess(handlerId);
                                    reportInit(handlerId);
                                }
                            }
                        });
                    }
                } else {
                    // Before inner init, a repeat call acts only while plugins are not ready: it
                    // reapplies the cluster type and analytics and retries loading user plugins.
                    // If plugins are ready but the JS config has not arrived, nothing is done. A
                    // map without the cluster key gives the text "null" from String.valueOf, which
                    // matches neither cluster, so the type stays unchanged.
                    if (!isAllPluginReady()) {
                        String defaultClusterName = CGServiceClusterType.CLUSTER_ACG.getDesc();
                        if (extendParams != null) {
                            defaultClusterName = String.valueOf(extendParams.get(CGServiceClusterType.getServiceCulsterKey()));
                        }
                        if (defaultClusterName.equals(CGServiceClusterType.CLUSTER_YUANJING.getDesc())) {
                            CGConfig.getInstance().setServiceClusterType(CGServiceClusterType.CLUSTER_YUANJING);
                        } else if (defaultClusterName.equals(CGServiceClusterType.CLUSTER_ACG.getDesc())) {
                            CGConfig.getInstance().setServiceClusterType(CGServiceClusterType.CLUSTER_ACG);
                        }
                        initAnalyticsService(mAccessKey);
                        loadUnReadyPlugin("type_user");
                    }
                }
            }
            return mInitHandlerId;
        }

        /**
         * Clears the current app key in the listener manager and asks the core to clear its
         * cluster type. This happens only when plugins are ready and inner init has finished for
         * every init object; otherwise it loads plugins if needed and sends the not-finished
         * warning. Returns the handle id used for either outcome.
         */
        public String clearUpClusterType() {
            String handleId = AppUtils.getTimeStampFormatTimeString();
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(handleId);
            } else {
                if (mHasInnerInit && ((mCGInitObjList == null) || isAllInitObjInited())) {
                    CGPaaSListenerProtocol paaSListenerProtocol = CloudGameService.getService(CGPaaSListenerProtocol.class);
                    if (paaSListenerProtocol != null) {
                        paaSListenerProtocol.refreshCurrentAppKey("");
                    }
                    CGGameCoreProtocol gameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
                    if (gameCoreProtocol != null) {
                        gameCoreProtocol.clearUpClusterType(handleId);
                    }
                } else {
                    sendInitNotFinish(handleId);
                }
            }
            return handleId;
        }

        public String getBizDataForServer() {
            CGGameCoreProtocol gameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            return gameCoreProtocol == null ? "" : gameCoreProtocol.getBizDataForServer();
        }

        /**
         * Both overloads pass an empty plugin version; this one also passes null extend params.
         */
        public String init(Context context, String accessKey, String accessSecret) {
            return init(context, accessKey, accessSecret, "", null);
        }

        public String init(Context context, String accessKey, String accessSecret, Map<String, String> extendParams) {
            return init(context, accessKey, accessSecret, "", extendParams);
        }

        /**
         * The first call with a usable list keeps it by reference and inits with its first object;
         * the rest follow one at a time through initNextObj. On later calls, if all objects are
         * done, success is re-sent under handler "-200"; if plugins are not ready, loading is
         * retried; otherwise a warning goes out with an empty id. A null or empty list, or one
         * with a null first element, is only logged. The return is empty except on the first
         * successful call.
         */
        public String init(Context context, List<CGInitObj> cgInitObjList) {
            if (null == mCGInitObjList) {
                if (cgInitObjList != null && cgInitObjList.size() > 0 && cgInitObjList.get(0) != null) {
                    mCGInitObjList = cgInitObjList;
                    return init(context, mCGInitObjList.get(0).accessKey, mCGInitObjList.get(0).accessSecret, "", mCGInitObjList.get(0).extendParams);
                }
                LogUtil.e(TAG, "cgInitObjList == null" + (cgInitObjList == null));
            } else {
                LogUtil.e(TAG, "mCGInitObjList != null");
                if (isAllInitObjInited()) {
                    sendInitSuccess("-200");
                } else if (!isAllPluginReady()) {
                    loadUnReadyPlugin("type_user");
                } else {
                    sendInitNotFinish("");
                }
            }
            return "";
        }


        /**
         * 插件是否准完全准备好
         *
         * @return true 用户权限授权插件和移动插件准备完成！ false 未全部准备好
         */
        @Deprecated
        public boolean isMobilePluginReady() {
            return validPluginManager() && getCGPluginManager().isAllPluginReady() && getCGPluginManager().isMobilePluginReady();
        }

        /**
         * 插件未全部就绪时加载未就绪的插件
         */
        @Deprecated
        public void loadPlugin() {
            if (isAllPluginReady()) {
                return;
            }
            loadUnReadyPlugin("type_user");
        }

        /**
         * 让SDK处于Pause状态
         */
        public void pause() {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.pause();
            }
        }

        /**
         * 游戏流程Prepare
         *
         * @param cgGamePrepareObj prepare的入参
         */
        public String prepare(final CGGamePrepareObj cgGamePrepareObj) {
            // A "saasHandlerId" in extra params replaces the generated id. It is cast to String,
            // so a value of any other type throws ClassCastException.
            String handleId = AppUtils.getTimeStampFormatTimeString();
            if (null != cgGamePrepareObj && cgGamePrepareObj.extraParams.containsKey("saasHandlerId")) {
                handleId = (String) cgGamePrepareObj.extraParams.get("saasHandlerId");
            }
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(handleId);
            } else {
                // Game calls require inner init and, when init used a list, every object flagged.
                // The same check guards the region, state, refresh and cluster calls.
                if (mHasInnerInit && ((mCGInitObjList == null) || isAllInitObjInited())) {
                    // 加载自定义插件
                    loadUnReadyPlugin("type_start");

                    mCgGamePrepareObj = cgGamePrepareObj;
                    // A null prepare object stops the current preparation in the core and returns
                    // the handle id. The stored prepare object becomes null, so default key events
                    // are dropped afterwards.
                    if (null == mCgGamePrepareObj) {
                        CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
                        if (cgGameCoreProtocol != null) {
                            cgGameCoreProtocol.stop(handleId);
                        }
                        return handleId;
                    }
                    // A caller chainId is removed from extra params, so it is not copied into the
                    // core's prepare object, and is used as chain "10". Otherwise chain "10" is
                    // put without an explicit id.
                    if (cgGamePrepareObj.extraParams.containsKey("chainId")) {
                        String chainId = (String) cgGamePrepareObj.extraParams.remove("chainId");
                        BaseCGAnalyticsService.getInstance().putChainId("10", chainId);
                    } else {
                        BaseCGAnalyticsService.getInstance().putChainId("10");
                    }
                    // Report extra info for chain "10" records game stage 1 and the user id before
                    // the prepare request.
                    CGGameEventUtil.putCGReportExtraInfo("10", "game_stage", 1);
                    BaseCGAnalyticsService.getInstance().setGameId(mCgGamePrepareObj.mixGameId);

                    CGGameEventUtil.putCGReportExtraInfo("10", "userId", cgGamePrepareObj.userId);
                    //埋点结束
                    prepareAction(handleId, cgGamePrepareObj, true);
                } else {
                    sendInitNotFinish(handleId);
                }
            }
            return handleId;
        }

        /**
         * map must be non-null, since map.get runs before its null check. The keys reach the app
         * context only when appKey and appSecret are both non-empty. The core receives the map
         * without appSecret and apiToken, and HTTP info is updated with empty strings for missing
         * values. Example: {appKey: k} leaves the app context unchanged and calls updateHttpInfo
         * with k, "", "".
         */
        public String refreshConfig(Map<String, Object> map) {
            String handleId = AppUtils.getTimeStampFormatTimeString();
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(handleId);
            } else {
                if (mHasInnerInit && ((mCGInitObjList == null) || isAllInitObjInited())) {
                    Object appKey = map.get("appKey");
                    Object appSecret = map.get("appSecret");
                    Object apiToken = map.get("apiToken");
                    if (appKey != null && !TextUtils.isEmpty(String.valueOf(appKey))
                            && appSecret != null && !TextUtils.isEmpty(String.valueOf(appSecret))) {
                        CGAppContextProtocol appContextProtocol = CloudGameService.getService(CGAppContextProtocol.class);
                        if (appContextProtocol != null) {
                            appContextProtocol.setAppContext(String.valueOf(appKey), String.valueOf(appSecret));
                        }
                        CGPaaSListenerProtocol paaSListenerProtocol = CloudGameService.getService(CGPaaSListenerProtocol.class);
                        if (paaSListenerProtocol != null) {
                            paaSListenerProtocol.refreshCurrentAppKey(String.valueOf(appKey));
                        }
                    }

                    CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
                    if (cgGameCoreProtocol != null) {
                        Map<String, Object> serviceMap = new HashMap<>();
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            // Entries with a null key are skipped, as are the two secret keys.
                            if (entry.getKey() != null && !"appSecret".equals(entry.getKey()) && !"apiToken".equals(entry.getKey())) {
                                serviceMap.put(entry.getKey(), entry.getValue());
                            }
                        }
                        cgGameCoreProtocol.refreshConfig(serviceMap, handleId);
                    }

                    CGHttpRequestProtocol httpRequestProtocol = CloudGameService.getService(CGHttpRequestProtocol.class);
                    if (httpRequestProtocol != null && map != null) {
                        httpRequestProtocol.updateHttpInfo(mContext, String.valueOf(appKey == null ? "" : appKey),
                                String.valueOf(appSecret == null ? "" : appSecret),
                                String.valueOf(apiToken == null ? "" : apiToken));
                    }
                } else {
                    sendInitNotFinish(handleId);
                }
            }

            return handleId;
        }

        /**
         * 让SDK恢复到Pause状态前
         */
        public void resume() {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.resume();
            }
        }

        /**
         * Always asks the core to start, without the readiness check the other game calls use, and
         * returns the new handle id even when no core is registered.
         */
        public String start(Context context, FrameLayout layout) {
            String startHandlerStr = AppUtils.getTimeStampFormatTimeString();
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.start(context, startHandlerStr, layout);
            }
            return startHandlerStr;
        }

        /**
         * 结束托管
         */
        public String stop() {
            return stop(false);
        }

        /**
         * Records the user id in chain "10" report info, then stops the given session; both steps
         * happen only when a core is registered.
         */
        public String stop(String gameSession, String userId, String stopExtParam) {
            String stopHandlerStr = AppUtils.getTimeStampFormatTimeString();
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                CGGameEventUtil.putCGReportExtraInfo("10", "userId", userId);
                cgGameCoreProtocol.stop(stopHandlerStr, gameSession, userId, stopExtParam);
            }

            return stopHandlerStr;
        }

        /**
         * Tears down in order: destroy the plugin manager, set the player index to -1 so default
         * input is dropped, stop the core, then reset the gamepad. The plugin manager field is
         * kept, so validPluginManager still returns true afterwards.
         */
        public String stop(boolean bRetainUI) {
            String stopHandlerStr = AppUtils.getTimeStampFormatTimeString();
            // 销毁插件管理
            if (validPluginManager()) {
                getCGPluginManager().destroy();
            }
            getControllerManager().setDefaultGamepadIndex(-1);
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.stop(stopHandlerStr, bRetainUI);
            }
            final CGGamePadProtocol gamePadProtocol = CloudGameService.getService(CGGamePadProtocol.class);
            if (gamePadProtocol != null) {
                // reset runs inline on the main thread, or when no handler exists yet. From any
                // other thread it is posted to the main looper and runs later.
                if (Looper.getMainLooper() == Looper.myLooper()
                        || null == mMainHandler) {
                    gamePadProtocol.reset();
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            gamePadProtocol.reset();
                        }
                    });
                }
            }
            return stopHandlerStr;
        }

        /**
         * After the readiness check, applies the new keys and cluster, tells the core the new
         * appKey and cluster name, and updates HTTP info with empty strings for null arguments.
         */
        public String switchClusterType(String accessKey, String accessSecret, String apiToken, String clusterName) {
            String handleId = AppUtils.getTimeStampFormatTimeString();
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(handleId);
            } else {
                if (mHasInnerInit && ((mCGInitObjList == null) || isAllInitObjInited())) {
                    changeEnvByParams(accessKey, accessSecret, clusterName);

                    CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
                    if (cgGameCoreProtocol != null) {
                        Map<String, Object> serviceMap = new HashMap<>();
                        serviceMap.put("appKey", accessKey);
                        serviceMap.put(CGServiceClusterType.getServiceCulsterKey(), clusterName);
                        cgGameCoreProtocol.switchClusterType(serviceMap, handleId);
                    }
                    CGHttpRequestProtocol httpRequestProtocol = CloudGameService.getService(CGHttpRequestProtocol.class);
                    if (httpRequestProtocol != null) {
                        httpRequestProtocol.updateHttpInfo(mContext, String.valueOf(accessKey == null ? "" : accessKey),
                                String.valueOf(accessSecret == null ? "" : accessSecret),
                                String.valueOf(apiToken == null ? "" : apiToken));
                    }
                } else {
                    sendInitNotFinish(handleId);
                }
            }
            return handleId;
        }
    }

    /**
     * Forwards in-game interaction calls to the core or game info protocol. Most are no-ops when
     * the protocol is not registered, and the getters then return an empty string.
     */
    public class ACGInteractManager {

        public String getDisplaySize() {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                return cgGameCoreProtocol.getDisplaySize();
            }

            return "";
        }

        public String getGameSession() {
            CGGameInfoProtocol cgGameInfoProtocol = CloudGameService.getService(CGGameInfoProtocol.class);
            if (cgGameInfoProtocol != null) {
                return cgGameInfoProtocol.getGameSession();
            }

            return "";
        }

        public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
            }
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        public void remoteBusDownloadVideo(String uri, boolean openDecrypt, String key) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.remoteBusDownloadVideo(uri, openDecrypt, key);
            }
        }

        public void remoteBusStopDownloadVideo() {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.remoteBusStopDownloadVideo();
            }
        }

        public void remoteBusStopUploadPicture() {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.remoteBusStopUploadPicture();
            }
        }

        public void remoteBusUploadPicture(String imagePath, boolean isThumbnail) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.remoteBusUploadPicture(imagePath, isThumbnail);
            }
        }

        /**
         * Returns the handle id only on the ready path. When plugins or inner init are not ready,
         * it sends the warning under the generated id but returns "0". Example: a call before init
         * sends a warning under a fresh id, and the caller receives "0".
         */
        public String requestGameState(String gameType, String megaVersion) {
            String stateHandlerStr = AppUtils.getTimeStampFormatTimeString();
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(stateHandlerStr);
            } else {
                if (mHasInnerInit && ((mCGInitObjList == null) || isAllInitObjInited())) {
                    CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
                    if (cgGameCoreProtocol != null) {
                        cgGameCoreProtocol.requestGameState(stateHandlerStr, gameType, megaVersion);
                    }
                    //query状态单独处理
                    return stateHandlerStr;
                } else {
                    sendInitNotFinish(stateHandlerStr);
                }
            }
            return "0";
        }

        public void retryConnectServer() {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.retryConnectServer();
            }
        }

        /**
         * Only "resetGamePadStatus" is handled. params must be the gamepad index as a decimal
         * integer; an unparseable value is logged and ignored.
         */
        public void sendCmd(String cmdType, String params) {
            if (!TextUtils.isEmpty(cmdType) && cmdType.equals("resetGamePadStatus")) {
                try {
                    int idx = Integer.parseInt(params);
                    CGGameCoreProtocol gameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);

                    if (gameCoreProtocol != null) {
                        gameCoreProtocol.resetGamePadInfo(idx);
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e(TAG, "sendCmd NumberFormatException");
                }
            }
        }

        /**
         * 向游戏发送二进制数据
         *
         * @param content 数据内容
         */
        public void sendDataToGame(@Nullable byte[] content) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.sendDataToGame(content);
            }
        }

        /**
         * 向游戏发送普通文本数据
         *
         * @param content 数据内容
         */
        public void sendTextToGame(@Nullable String content) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                // Text goes through the core's service command call, not through sendDataToGame.
                cgGameCoreProtocol.serviceSendCommand(content);
            }
        }

        /**
         * 设置SDK声音是否打开
         *
         * @param isMute true 关闭SDK声音 false 打开SDK声音
         */
        public void setAudioMute(Context context, boolean isMute) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.setAudioMute(context, isMute);
            }
        }

        /**
         * 以兼容的方式更新视频码率
         * <p>
         *
         * @param bitrateType 是否使用码率自适应 取值 {@link ACGGamePaaSService#OPEN_BITRATE_ADAPTION}、
         *                    {@link ACGGamePaaSService#CLOSE_BITRATE_ADAPTION}、
         *                    {@link ACGGamePaaSService#DEFAULT_BITRATE_ADAPTION}
         * @param bitrate     码率大小, 取值 {@link ACGGamePaaSService#DEFAULT_BITRATE}
         */
        @Deprecated
        public void setBitrate(int bitrateType, int bitrate) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                // Uses the mContext stored by init, not a caller context, so the context passed is
                // null before the first init.
                cgGameCoreProtocol.setBitrate(mContext, bitrateType, bitrate);
            }
        }

        /**
         * 设置图响配置项
         */
        public String setGamingConfig(JSONObject entries) {
            // Returns a new handle id even when no core is registered and nothing is sent.
            String setHandlerId = AppUtils.getTimeStampFormatTimeString();
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (null != cgGameCoreProtocol) {
                cgGameCoreProtocol.setGamingConfig(entries, setHandlerId);
            }
            return setHandlerId;
        }

        public void setRemoteBusUserAuthorizate(CGRemoteBusUserNotifyListener remoteBusUserNotifyListener) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.setRemoteBusUserAuthorizate(remoteBusUserNotifyListener);
            }
        }

        public void setRemoteLogEnable(boolean enable, @Nullable String[] blackListType) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                // Enabling passes the optional type blacklist to the core; disabling ignores it.
                if (enable) {
                    cgGameCoreProtocol.enableRemoteLog(blackListType);
                } else {
                    cgGameCoreProtocol.disableRemoteLog();
                }
            }
        }

        /**
         * 设置视频尺寸
         */
        public void setVideoSize(Context context, int videoRatio) {
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.setVideoSize(context, videoRatio);
            }
        }
    }

    /**
     * Handles region lookups. The current region comes from game info; region list requests are
     * gated like prepare and tagged with analytics chain "20".
     */
    public class ACGRegionManager {

        public String getCurrentRegion() {
            CGGameInfoProtocol cgGameInfoProtocol = CloudGameService.getService(CGGameInfoProtocol.class);
            if (cgGameInfoProtocol != null) {
                return cgGameInfoProtocol.getRegionCode();
            }

            return "";
        }

        /**
         * Same as the two-argument overload with isExpand set to false.
         */
        public String requestRegionList(String mixGameId) {
            String regionHandlerId = AppUtils.getTimeStampFormatTimeString();
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(regionHandlerId);
            } else {
                if (mHasInnerInit && ((mCGInitObjList == null) || isAllInitObjInited())) {
                    BaseCGAnalyticsService.getInstance().putChainId("20");
                    CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
                    if (cgGameCoreProtocol != null) {
                        cgGameCoreProtocol.requestRegionList(regionHandlerId, mixGameId, false);
                    }
                } else {
                    sendInitNotFinish(regionHandlerId);
                }
            }
            return regionHandlerId;
        }

        /**
         * 获取游戏区域列表接口
         *
         * @param mixGameId 游戏ID
         * @param isExpand  是否扩容区域
         */
        public String requestRegionList(String mixGameId, boolean isExpand) {
            String regionHandlerId = AppUtils.getTimeStampFormatTimeString();
            if (!isAllPluginReady()) {
                sendPluginLoadingEventAndLoad();
                sendInitNotFinish(regionHandlerId);
            } else {
                if (mHasInnerInit && ((mCGInitObjList == null) || isAllInitObjInited())) {
                    BaseCGAnalyticsService.getInstance().putChainId("20");
                    CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
                    if (cgGameCoreProtocol != null) {
                        cgGameCoreProtocol.requestRegionList(regionHandlerId, mixGameId, isExpand);
                    }
                } else {
                    sendInitNotFinish(regionHandlerId);
                }
            }
            return regionHandlerId;
        }
    }

    public class ACGUtilManager {

        /**
         * The id passed to the core is returned even when no core is registered.
         */
        public String checkNetworkSpeed(long timeout) {
            String msgHandleId = AppUtils.getTimeStampFormatTimeString();
            CGGameCoreProtocol cgGameCoreProtocol = CloudGameService.getService(CGGameCoreProtocol.class);
            if (cgGameCoreProtocol != null) {
                cgGameCoreProtocol.checkNetworkSpeed(msgHandleId, timeout);
            }
            return msgHandleId;
        }

        /**
         * Returns the constant PAAS_SDK_VER, which analytics, crash reporting and buildInitParam
         * also send.
         */
        public String getVersion() {
            return PAAS_SDK_VER;
        }
    }
}
