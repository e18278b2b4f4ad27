/*
 * Ships analytics events to the Aliyun log service through a LogProducerClient whose endpoint,
 * project, log store and security token come from a CGSLSConfigObject. init starts a dedicated
 * handler thread and builds the producer. It then uses the stored config if every field is set and
 * not expired, or else fetches one over the CloudGameService HTTP protocol, saving and applying it
 * when it arrives. Each commitEvent posts to that thread, where the shared logFields map is
 * cleared, refilled from version info, device info and the event, and copied into one Log. The
 * producer callback refetches the config when a send is rejected as unauthorized or invalid.
 */
package com.alibaba.cloudgame.base.analytics.impl.sls;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;
import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.base.global.DeviceInfo;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGHttpCallBack;
import com.alibaba.cloudgame.service.model.CGHttpRequest;
import com.alibaba.cloudgame.service.model.CGHttpResponse;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.protocol.CGHttpRequestProtocol;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SlsAnalyticsService extends BaseCGAnalyticsService {
    private String TAG = "CGSLSAnalyticsService";

    private boolean fetchingConfig;
    /**
     * Set once the init listener has been told of success, so later fetches, such as those
     * triggered by rejected sends, do not report success again.
     */
    private boolean hasInit;

    private HandlerThread logThread;
    private Handler logHandler;


    private LogProducerConfig logProducerConfig = null;
    private LogProducerClient logProducerClient = null;
    /**
     * Field buffer for one Log, refilled for each event. Every write to it happens inside the
     * runnable posted by commitEvent, so on the log thread.
     */
    private Map<String, String> logFields;
    private DeviceInfo globalConfig;

    /**
     * Current config, replaced whole by a successful remote fetch.
     */
    private CGSLSConfigObject configObject;

    public SlsAnalyticsService() {
        super();

        // The thread is only created here; init starts it and builds logHandler on its looper.
        logThread = new HandlerThread("cgSlsLogThread");
    }

    @Override
    public void init(Context context, String accessKey, String bizId, String sdkVersion,
                     String pluginVersion, InitListener listener) {
        // super.init runs first because the code below reads base fields such as mContext,
        // mAppVersion and mOnInitListener.
        super.init(context, accessKey, bizId, sdkVersion, pluginVersion, listener);

        try {
            // A second init on the same instance makes start throw IllegalThreadStateException. It
            // is caught, and the handler from the first call stays in place.
            logThread.start();
            logHandler = new Handler(logThread.getLooper());
        } catch (IllegalThreadStateException e) {
            LogUtil.e(TAG, "mHandlerThread start IllegalThreadStateException");
        }

        // The producer is built before any config is applied; endpoint, project, store and token
        // are set later by applyConfig.
        initLogProducer(accessKey);

        logFields = new ConcurrentHashMap<>();
        globalConfig = new DeviceInfo(mContext);

        configObject = new CGSLSConfigObject(mContext);
        LogUtil.e(TAG, "local LogConfigInfo : " + configObject.toString());

        // A usable stored config is applied at once and success is reported here. Otherwise
        // success or failure is reported from the fetch.
        if(configObject.isIllegalConfig()) {
            fetchRemoteConfig(accessKey);
        } else {
            applyConfig();
            if (!hasInit && mOnInitListener != null) {
                LogUtil.d(TAG, "local LogConfigInfo init success ! ");
                hasInit = true;
                mOnInitListener.onInitSuccess();
            }
        }
    }

    private void initLogProducer(final String accessKey) {
        try {

            // Fixed producer settings: logs are buffered on disk in log.dat under the app files
            // directory and sent by one thread. The topic and tag mark them as coming from the
            // Android SDK.
            logProducerConfig = new LogProducerConfig(mContext);

            logProducerConfig.setTopic("paas_sdk_android");
            logProducerConfig.addTag("paas_sdk", "android");
            logProducerConfig.setPacketLogBytes(1024 * 1024);
            logProducerConfig.setPacketLogCount(1024);
            logProducerConfig.setPacketTimeout(3000);
            logProducerConfig.setMaxBufferLimit(64 * 1024 * 1024);
            logProducerConfig.setSendThreadCount(1);
            logProducerConfig.setPersistent(1);
            logProducerConfig.setPersistentFilePath(mContext.getFilesDir() + "/log.dat");
            logProducerConfig.setPersistentForceFlush(1);
            logProducerConfig.setPersistentMaxFileCount(10);
            logProducerConfig.setPersistentMaxFileSize(1024 * 1024);
            logProducerConfig.setPersistentMaxLogCount(65536);
            logProducerConfig.setConnectTimeoutSec(10);
            logProducerConfig.setSendTimeoutSec(15);
            logProducerConfig.setDestroyFlusherWaitSec(2);
            logProducerConfig.setDestroySenderWaitSec(2);
            logProducerConfig.setCompressType(1);
            logProducerConfig.setNtpTimeOffset(3);
            logProducerConfig.setMaxLogDelayTime(604800);
            logProducerConfig.setDropDelayLog(0);
            logProducerConfig.setDropUnauthorizedLog(0);

            logProducerClient = new LogProducerClient(logProducerConfig, new LogProducerCallback() {
                @Override
                public void onCall(int errorCode, String requestId, String errorMessage, int logBytes, int compressedBytes) {
                    // Both rejection results refetch the config with the access key captured at
                    // init. Success is ignored, and every other result is only logged at debug
                    // level.
                    LogProducerResult result = LogProducerResult.fromInt(errorCode);
                    switch (result) {
                        case LOG_PRODUCER_OK: {
                            break;
                        }
                        case LOG_PRODUCER_PARAMETERS_INVALID:
                        case LOG_PRODUCER_SEND_UNAUTHORIZED:
                            LogUtil.e(TAG, "send unauthorized!");
                            fetchRemoteConfig(accessKey);
                            break;
                        default: {
                            LogUtil.d(TAG, " result \uff1a " + errorCode + ":" + errorMessage);
                            break;
                        }
                    }
                }
            });
        } catch (LogProducerException e) {
            // On this path logProducerClient stays null, and every later commitEvent returns
            // without sending.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private void applyConfig() {
        // Pushes the current configObject into the producer. It runs after a local load and after
        // each save of a fetched config.
        logProducerConfig.resetSecurityToken(configObject.accessKeyId, configObject.accessKeySecret, configObject.token);
        logProducerConfig.setEndpoint(configObject.logEndpoint);
        logProducerConfig.setProject(configObject.logProject);
        logProducerConfig.setLogstore(configObject.logStore);
    }

    private void reset() {
        logProducerConfig.setEndpoint("");
        logProducerConfig.setProject("");
        logProducerConfig.setLogstore("");
        logProducerConfig.setAccessKeyId("");
        logProducerConfig.setAccessKeySecret("");
    }

    /**
     * fetchingConfig is set here and cleared in the callback, or at once when the fetch can't be
     * sent, but nothing shown reads it.
     */
    private void fetchRemoteConfig(final String accessKey) {
        // Called at init when the stored config is unusable and again whenever the producer
        // rejects a send. The outcome reaches the init listener from the HTTP callback, or at once
        // when no HTTP service is registered or the request throws.
        try {
            fetchingConfig = true;

            CGHttpRequestProtocol httpRequestProtocol = CloudGameService.getService(CGHttpRequestProtocol.class);
            if (httpRequestProtocol != null) {
                HashMap<String, Object> parameters = new HashMap<>();

                CGHttpRequest request = new CGHttpRequest();
                // The API name depends on the service cluster; the same check decides how the
                // response is parsed below.
                if (CGConfig.getInstance().getServiceClusterType().equals(CGServiceClusterType.CLUSTER_YUANJING)) {
                    request.apiName = "getSlsConfig";
                } else {
                    request.apiName = "emas.cloudgame.gaming.cgconfig.sls.querytoken";
                }
                request.version = "1.0";
                request.parameters = parameters;
                request.method = "POST";
                request.needSendErrorEvent = true;
                request.chainType = CHAIN_TYPE_INIT;
                request.appKey = accessKey;
                httpRequestProtocol.asyncRequest(request, new CGHttpCallBack() {
                    @Override
                    public void callBack(CGHttpResponse responseBean) {
                        if (responseBean != null) {
                            // the response carries credentials, so only its arrival is logged
                            LogUtil.d(TAG, "remote logConfig received");
                            CGSLSConfigObject config = null;
                            try {
                                // On the YUANJING cluster the config sits as a JSON string under
                                // "model" in dataJson; elsewhere dataJson is the config itself.
                                // Parse errors fall to the catch and report -2.
                                if (CGConfig.getInstance().getServiceClusterType().equals(CGServiceClusterType.CLUSTER_YUANJING)) {
                                    JSONObject jsonObject = JSONObject.parseObject(responseBean.dataJson);
                                    if (jsonObject != null) {
                                        config = JSONObject.parseObject(jsonObject.getString("model"), CGSLSConfigObject.class);
                                    }
                                } else {
                                    config = JSONObject.parseObject(responseBean.dataJson, CGSLSConfigObject.class);
                                }
                                if (config != null) {
                                    // saveConfig also calls applyConfig, so the producer picks up
                                    // the new credentials right away.
                                    configObject = config;
                                    saveConfig();

                                    // Success is reported at most once because of hasInit, while
                                    // the failure reports below fire on every failed fetch.
                                    if (!hasInit && mOnInitListener != null) {
                                        LogUtil.d(TAG, "remote LogConfigInfo success ! ");
                                        hasInit = true;
                                        mOnInitListener.onInitSuccess();
                                    }
                                } else {
                                    // Failure codes: -1 means no config was parsed, -2 an
                                    // exception, and -3 no response or no HTTP service.
                                    if (mOnInitListener != null) {
                                        mOnInitListener.onInitFailure(-1, "config data is null");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mOnInitListener != null) {
                                    mOnInitListener.onInitFailure(-2, "data exception");
                                }
                            }
                        } else {
                            LogUtil.e(TAG, "response result is null");
                            if (mOnInitListener != null) {
                                mOnInitListener.onInitFailure(-3, "data is null");
                            }
                        }

                        // Cleared on every callback path, after success or failure.
                        fetchingConfig = false;
                    }
                });
            } else {
                fetchingConfig = false;
                if (mOnInitListener != null) {
                    mOnInitListener.onInitFailure(-3, "no http request service");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchingConfig = false;
            if (mOnInitListener != null) {
                mOnInitListener.onInitFailure(-2, "data exception");
            }
        }
    }


    private void saveConfig() {

        // Keys match those the CGSLSConfigObject Context constructor reads, so the next init can
        // load this config without a fetch. Times are stored as decimal strings.
        StorageTools.savePreference(mContext, "token", configObject.token);
        StorageTools.savePreference(mContext, "access_id", configObject.accessKeyId);
        StorageTools.savePreference(mContext, "access_key", configObject.accessKeySecret);
        StorageTools.savePreference(mContext, "end_point", configObject.logEndpoint);
        StorageTools.savePreference(mContext, "project", configObject.logProject);
        StorageTools.savePreference(mContext, "log_store", configObject.logStore);
        StorageTools.savePreference(mContext, "biz_sig", configObject.bizSig);
        StorageTools.savePreference(mContext, "currentTime", Long.toString(configObject.currentTime));
        StorageTools.savePreference(mContext, "expireTime", Long.toString(configObject.expireTime));

        applyConfig();
    }

    private void addVersionInfo() {
        if(!TextUtils.isEmpty(mSdkVersion))
            putField("sdk_version", mSdkVersion);
        if(!TextUtils.isEmpty(mAppVersion))
            putField("app_version", mAppVersion);
        if(!TextUtils.isEmpty(mPluginVersion))
            putField("plugin_version", mPluginVersion);
        if(!TextUtils.isEmpty(mUtdid))
            putField("utdid", mUtdid);
    }

    private void addGlobalArgs() {
        // DeviceInfo is rebuilt only if missing, and is refreshed with runtime info for every
        // event.
        if (globalConfig == null) {
            globalConfig = new DeviceInfo(mContext);
        }

        globalConfig.addRuntimeInfo(mContext);
        if (globalConfig.getDeviceInfo() != null) {
            Set<String> keys = globalConfig.getDeviceInfo().keySet();
            for (String key : keys) {
                Object value = globalConfig.getDeviceInfo().get(key);
                // Only String and Map values are kept, Maps as JSON text; numbers, booleans and
                // other types are dropped.
                if (value instanceof String) {
                    putField(key, (String) value);
                } else if (value instanceof Map) {
                    putField(key, JSON.toJSONString(value));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void addEventFields(String module, String tag, Map<String, Object> map) {
        if (configObject != null) {
            putField("biz_sign", configObject.bizSig);
            putField("token", configObject.token);
        }
        // Base-class context fields; null or empty ones are left out by putField.
        putField("access_key", mAccessKey);
        putField("game_id", mGameId);
        putField("game_version_id", mGameVersionId);
        putField("game_type", mGameType);
        putField("guid", mGuid);
        putField("vm_id", mVmId);
        putField("instance_id", mInstanceId);
        putField("container_id", mContainerId);
        putField("game_isv", mGameISV);
        putField("module", module);
        putField("phase", tag);
        // local timestamp mills.
        putField("local_timestamp", Long.toString(System.currentTimeMillis()));
        // Known keys are pulled from the nested "args" map under snake_case names. For example,
        // args {"chainType": 3} gives chain_type "3" through String.valueOf, and a null arg value
        // becomes the text "null".
        if (map != null) {
            putArg("event", "event", map);
            putArg("entity", "entity", map);
            putArg("chain_type", "chainType", map);
            putArg("chain_id", "chainId", map);
            putArg("game_session", "gameSession", map);
            putArg("region_id", "regionId", map);
            putArg("isv_sdk_version", "isvSdkVersion", map);
            putArg("timestamp_offset", "timestamp_offset", map);
            putArg("game_session", "gameSession", map);
            // accessKey from args replaces the access_key set above from mAccessKey.
            putArg("access_key", "accessKey", map);
            putArg("network_access", "monitor_networkAccess", map);

            // Top-level entries are copied as they are. PaasUtTracker's map {"entity": arg2,
            // "args": kvs} therefore adds entity as text and the whole args map again as JSON
            // under "args".
            Set<Map.Entry<String, Object>> entrySet = map.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                if (entry != null) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        putField(key, (String) value);
                    } else if (value instanceof Map) {
                        putField(key, JSON.toJSONString(value));
                    }
                }
            }
        }
    }

    private void putField(String key, String value) {
        if (logFields != null) {
            // Null or empty keys and values are skipped, so absent fields are missing from the log
            // rather than sent blank.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                logFields.put(key, value);
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private void putArg(String myKey, String argKey, Map<String, Object> map) {
        // Reads only the nested "args" map; anything other than a Map under that key is ignored.
        if (map != null && map.containsKey("args")) {
            Object argsObject = map.get("args");
            if (argsObject instanceof Map) {
                Map args = (Map) argsObject;
                if (args.containsKey(argKey)) {
                    putField(myKey, String.valueOf(args.get(argKey)));
                }
            }
        }
    }

    @Override
    public void commitEvent(final String module, final String tag, final Map<String, Object> map) {
        // Same as the four-argument form, with a callback that ignores the result.
        commitEvent(module, tag, map, new EventCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void commitEvent(final String module, final String tag, final Map<String, Object> map,
                            final EventCallback callback) {
        // init must have run first, since logHandler is created there. Posting keeps field
        // building and addLog on the single log thread, in post order.
        logHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drops the event when init did not create the field map or the producer.
                if (logFields == null || logProducerClient == null) {
                    return;
                }
                // Clearing first keeps fields from the previous event out of this one.
                logFields.clear();
                Log log = new Log();

                // Order matters: later puts replace earlier ones with the same key, so event data
                // wins over device info, which wins over version info.
                addVersionInfo();
                addGlobalArgs();
                addEventFields(module, tag, map);
                Set<Map.Entry<String, String>> entrySet = logFields.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    if (entry != null) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // the security token is kept out of the debug output
                        LogUtil.d(TAG, key + " : " + ("token".equals(key) ? "***" : value));
                        log.putContent(key, value);
                    }
                }
                // The EventCallback reflects only this addLog result; send results go to the
                // LogProducerCallback set in initLogProducer.
                LogProducerResult res = logProducerClient.addLog(log);
                LogUtil.e(TAG, "res : " + res);

                if (callback != null && res != null) {
                    // A null result calls neither callback method.
                    if (res.ordinal() == LogProducerResult.LOG_PRODUCER_OK.ordinal()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
