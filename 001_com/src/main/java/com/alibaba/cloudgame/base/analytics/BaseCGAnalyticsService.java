/*
 * Common base for the analytics back ends: getInstance picks one of two lazily created singletons
 * by service cluster type, and subclasses supply commitEvent. init stores the context and the
 * identifiers that every report carries, and the setters fill in game and session fields later.
 * Shared helpers build the common argument maps and the ids attached to events: one chain id per
 * chain type, plus request and record ids made from the utdid, a formatted timestamp and a
 * counter.
 */
package com.alibaba.cloudgame.base.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.analytics.impl.alicloud.AlicloudAnalyticsService;
import com.alibaba.cloudgame.base.analytics.impl.sls.SlsAnalyticsService;
import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.base.utils.NetworkUtil2;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.protocol.CGHttpRequestProtocol;
import com.ut.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseCGAnalyticsService {

    /**
     * One instance per back end; volatile so that double-checked locking in getInstance publishes
     * a fully built object.
     */
    private static volatile BaseCGAnalyticsService mCGEmasAnalyticsService;
    private static volatile BaseCGAnalyticsService mCGSLSAnalyticsService;
    /**
     * Chain types are the keys of mChainIdMap, so each kind of flow (init, region, gaming) keeps
     * its own chain id.
     */
    public static final String CHAIN_TYPE_INIT = "0", CHAIN_TYPE_REGION = "20", CHAIN_TYPE_GAMING = "10";

    protected String mISV;
    protected String mBizId, mGameISV;
    protected String mSdkVersion = "unknown";
    protected String mAccessKey;
    protected String mPluginVersion = "unknown";
    protected String mAppVersion = "unknown";
    protected String mGameId;
    protected String mGameVersionId;
    protected String mUtdid = "unknown";
    protected String mUserId;
    protected String mGuid;
    protected String mInstanceId, mVmId, mContainerId, mGameType;
    protected Context mContext;

    /**
     * Only stored and returned here; timestamp formatting in this class does not apply it.
     */
    private long mTimestampOffset;

    private final AtomicInteger mRecordIdIndex = new AtomicInteger(-1);


    /**
     * SimpleDateFormat keeps mutable state, so formatData locks on it; the pattern yields 17
     * digits in the device's default time zone.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
    private final static String CONST_TIME_STAMP_FORMAT = "yyyyMMddHHmmssSSS";

    public interface InitListener {
        void onInitSuccess();

        void onInitFailure(int code, String msg);
    }

    protected InitListener mOnInitListener;

    /**
     * One chain id per chain type; putChainId replaces an earlier entry for the same type.
     */
    private Map<String, String> mChainIdMap = new HashMap<>();

    /**
     * Starts at 1 and uses getAndIncrement, so the first request id ends in "1" and each call
     * takes the next number.
     */
    private final AtomicInteger mRequestIdIndexAtomicInteger = new AtomicInteger(1);

    public static BaseCGAnalyticsService getInstance() {
        CGServiceClusterType cgServiceClusterType = CGConfig.getInstance().getServiceClusterType();
        // Only CLUSTER_YUANJING selects the SLS service; every other cluster type shares the
        // Alicloud instance.
        switch (cgServiceClusterType) {
            case CLUSTER_YUANJING:
                // The unlocked check skips synchronisation once created; the locked recheck stops
                // two threads from building two instances.
                if (mCGSLSAnalyticsService == null) {
                    synchronized (BaseCGAnalyticsService.class) {
                        if (mCGSLSAnalyticsService == null) {
                            mCGSLSAnalyticsService = new SlsAnalyticsService();
                        }
                    }
                }
                return mCGSLSAnalyticsService;
            default:
                if (mCGEmasAnalyticsService == null) {
                    synchronized (BaseCGAnalyticsService.class) {
                        if (mCGEmasAnalyticsService == null) {
                            mCGEmasAnalyticsService = new AlicloudAnalyticsService();
                        }
                    }
                }
                return mCGEmasAnalyticsService;
        }
    }

    public static BaseCGAnalyticsService getInstance(String clusterDesc) {
        // Matches on the cluster's description string and uses the same singleton fields as the
        // no-argument overload, so both return the same objects; a null clusterDesc throws
        // NullPointerException.
        if (clusterDesc.equals(CGServiceClusterType.CLUSTER_YUANJING.getDesc())) {
            if (mCGSLSAnalyticsService == null) {
                synchronized (BaseCGAnalyticsService.class) {
                    if (mCGSLSAnalyticsService == null) {
                        mCGSLSAnalyticsService = new SlsAnalyticsService();
                    }
                }
            }
            return mCGSLSAnalyticsService;
        } else {
            if (mCGEmasAnalyticsService == null) {
                synchronized (BaseCGAnalyticsService.class) {
                    if (mCGEmasAnalyticsService == null) {
                        mCGEmasAnalyticsService = new AlicloudAnalyticsService();
                    }
                }
            }
            return mCGEmasAnalyticsService;
        }
    }

    /**
     * Takes effect in every argument map built afterwards, since getGloabalNormalArgs reads the
     * field on each call.
     */
    public void refreshAccessKey(String accessKey) {
        mAccessKey = accessKey;
    }

    public void init(Context context, String accessKey, String bizId, String sdkVersion, String pluginVersion, InitListener listener) {
        mContext = context;
        mAccessKey = accessKey;
        mSdkVersion = sdkVersion;
        // Overwrites any utdid set earlier through setUtdid, so call setUtdid after init to
        // override it.
        mUtdid = UTDevice.getUtdid(context);
        mBizId = bizId;
        mPluginVersion = pluginVersion;
        mAppVersion = getAppVersion(context, "unknown");
        // The listener is only stored here; this class never invokes it.
        mOnInitListener = listener;
    }

    private String getAppVersion(Context context, String appVersion) {
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (null != packageInfo) {
                        // String.valueOf turns a null versionName into the text "null" rather than
                        // keeping the "unknown" default.
                        appVersion = String.valueOf(packageInfo.versionName);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * 获取链路常用参数
     */
    public Map<String, String> getNormalArgs(String chainType) {
        Map<String, String> extra = new HashMap<>();
        // Global values go in first; the chain keys added after do not overlap them.
        extra.putAll(getGloabalNormalArgs());

        extra.put("chainType", chainType);
        // Gives "" when no chain id was put for this type yet.
        extra.put("chainId", getChainId(chainType));
        // Each call uses up a record index, so two calls for the same chain type get different
        // record ids.
        extra.put("recordId", getGenerateRecordId());

        extra.put("isv", mISV);
        extra.put("gameId", mGameId);
        extra.put("guid", mGuid);
        return extra;
    }

    /**
     * 获取链路之外的常用参数
     */
    public Map<String, String> getGloabalNormalArgs() {
        Map<String, String> extra = new HashMap<>();
        extra.put("sdkVersion", mSdkVersion);
        extra.put("accessKey", mAccessKey);
        extra.put("appVersion", mAppVersion);
        extra.put("pluginVersion", mPluginVersion);
        return extra;
    }

    /**
     * 获取链路ID
     *
     * @param chainType 链路类型
     * @return 链路ID
     */
    public String getChainId(String chainType) {
        // An unknown chain type yields "" rather than null, so the map built from it never carries
        // a null chainId.
        if (!mChainIdMap.isEmpty() && mChainIdMap.containsKey(chainType)) {
            return mChainIdMap.get(chainType);
        }
        return "";
    }


    /**
     * 设置动态生成的链路ID，如果已经存在则会覆盖原来的链路ID
     *
     * @param chainType 链路类型
     * @param chainId   链路ID
     */
    public void putChainId(String chainType, String chainId) {
        // A null or empty chainId is not stored; a generated one is put in its place.
        if (TextUtils.isEmpty(chainId)) {
            putChainId(chainType);
            return;
        }
        mChainIdMap.put(chainType, chainId);
    }


    /**
     * 设置动态生成的链路ID，如果已经存在则会覆盖原来的链路ID
     *
     * @param chainType 链路类型
     */
    public void putChainId(String chainType) {
        // The id is the utdid, then 17 timestamp digits, then 4 random digits; two calls within
        // the same millisecond can still produce equal ids if the random parts match.
        mChainIdMap.put(chainType, mUtdid + getTimeStampFormatTimeString() + get4RandomNum());
    }

    /**
     * 生成 4 位随机数
     *
     * @return String
     */
    private String get4RandomNum() {
        Random random = new Random();
        // nextInt(9000) gives 0 to 8999, and adding 1000 keeps the result between 1000 and 9999,
        // so it has exactly four digits.
        int randomNumber = random.nextInt(9000) + 1000;
        return String.valueOf(randomNumber);
    }

    public void setSdkVersion(String sdkVersion) {
        mSdkVersion = sdkVersion;
    }

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public void setGameVersionId(String gameVersionId) {
        mGameVersionId = gameVersionId;
    }

    public void setISV(String ISV) {
        mISV = ISV;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public void setUtdid(String utdid) {
        mUtdid = utdid;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setBizId(String bizId) {
        mBizId = bizId;
    }

    public void setInstanceId(String instanceId) {
        mInstanceId = instanceId;
    }

    public void setVmId(String vmId) {
        mVmId = vmId;
    }

    public void setContainerId(String containerId) {
        mContainerId = containerId;
    }

    public void setGameISV(String gameISV){
        mGameISV = gameISV;
    }

    public void setGameType(String gameType) {
        mGameType = gameType;
    }

    /**
     * Implemented by each back end to send one event; category and function name the event, and
     * eventMap holds its fields.
     */
    public abstract void commitEvent(String category, String function, Map<String, Object> eventMap);

    /**
     * Same as the three-argument form, with a callback for reporting success or failure.
     */
    public abstract void commitEvent(String category, String function, Map<String, Object> eventMap, EventCallback callback);

    /**
     * Does nothing here; a back end that buffers events can override it.
     */
    public void clearCache() {

    }

    // 会拼接utdid生成uuid
    public String getGenerateRequestId() {
        // Example: utdid "U" gives "U" + 17 timestamp digits + counter, with the counter climbing
        // from 1 and wrapping negative past Integer.MAX_VALUE.
        return mUtdid + getTimeStampFormatTimeString() + mRequestIdIndexAtomicInteger.getAndIncrement();
    }

    String getGenerateRecordId() {
        // The atomic counter gives each caller its own index; the first record index is 0.
        return mUtdid + getTimeStampFormatTimeString() + mRecordIdIndex.incrementAndGet();
    }

    String getTimeStampFormatTimeString() {
        // Uses the HTTP service's corrected clock when that service is registered, so ids line up
        // with server time; otherwise it falls back to the device clock.
        CGHttpRequestProtocol protocol = CloudGameService.getService(CGHttpRequestProtocol.class);
        if (protocol != null) {
            return formatData(protocol.getCorrectionTimeMillis());
        }
        return formatData(System.currentTimeMillis());
    }

    public void setTimestampOffset(long timestampOffset) {
        this.mTimestampOffset = timestampOffset;
    }

    public long getTimestampOffset() {
        return mTimestampOffset;
    }

    private static String formatData(long timeMillis) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(timeMillis);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean isNetworkConnectedWithoutPing() {
        // With no context, that is before init, the connection is reported as up, so sending is
        // not blocked.
        if (mContext == null) {
            return true;
        }
        return NetworkUtil2.isNetworkConnectedWithoutPing(mContext);
    }

    /**
     * Passed to commitEvent to learn whether one event was delivered.
     */
    public interface EventCallback {
        void onSuccess();

        void onFailure();
    }
}
