/*
 * Shared player-view logic for a cloud streaming client. play reads launch parameters from a
 * Bundle, initManager and quitManager build and tear down the web-socket, request and message
 * managers, and traffic flows over several channels: instance input, instance ws server, access,
 * upload and download. Incoming ws-server text, record commands and virtual gamepad messages are
 * parsed here and turned into listener callbacks, most of them posted on mHandler. Cloud file
 * transfer, screen-shot covers, SEI reporting, stream-type switching and permission requests share
 * view state such as webSocketUrlTimeStamp, the reconnect counters and isChangeStreamType.
 * Subclasses supply getWebSocket and refreshStoken and may fill in the empty hook methods.
 */
package com.privilin.hmcp.widgets.inner;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.BaseMessageBean;
import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.beans.ClipBoardData;
import com.privilin.hmcp.beans.ClipBoardItemData;
import com.privilin.hmcp.beans.ClipBoardWsMessage;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CountlyEventId;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.GPSData;
import com.privilin.hmcp.beans.GPSWsMessage;
import com.privilin.hmcp.beans.GetSwitchStreamTypeResult;
import com.privilin.hmcp.beans.GlobalConfig;
import com.privilin.hmcp.beans.IntentWsMessage;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.beans.ReportEventDataVer;
import com.privilin.hmcp.beans.ReportInput;
import com.privilin.hmcp.beans.ReportSaasWSMessage;
import com.privilin.hmcp.beans.ReportScreenUrl;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.ResponseWsMessage;
import com.privilin.hmcp.beans.RtcSeiData;
import com.privilin.hmcp.beans.SerializableMap;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.VirtualGamePadCacheBean;
import com.privilin.hmcp.beans.VirtualGamePadPullPayResult;
import com.privilin.hmcp.beans.report.ReportStreamTypeCall;
import com.privilin.hmcp.beans.report.ReportVirtualGamePadPayPullResult;
import com.privilin.hmcp.business.BaseWebSocketManager;
import com.privilin.hmcp.business.BaseWebSocketManager.WebSocketType;
import com.privilin.hmcp.business.ConfigureManager;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.WsMessageManager;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.CountDownTimerWrapper;
import com.privilin.hmcp.cloud.DownloadTask;
import com.privilin.hmcp.cloud.IUpDownloadListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.enums.KeyType;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.Source;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.enums.SwitchStreamTypeError;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmPermissionCallback;
import com.privilin.hmcp.listeners.HmPermissionHandler;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGetSwitchStreamTypeResultListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.privilin.hmcp.listeners.StreamingCallback;
import com.privilin.hmcp.rtc.widgets.IRenderView;
import com.privilin.hmcp.utils.CacheUtil;
import com.privilin.hmcp.utils.CountDownUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.DataUtils;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.FrameDataProxy;
import com.privilin.hmcp.utils.ImageUtil;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.KeyMapUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.NetworkUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.Utils;
import com.privilin.hmcp.utils.VolumeUtils;
import com.privilin.hmcp.utils.ping.PingManager;
import com.privilin.hmcp.websocket.WebSocketConnection;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hmwebrtc.HmDataReportToSaasSdk;
import org.hmwebrtc.SeiData;
import org.hmwebrtc.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmRtcAdapter;

/**
 * Abstract base for the video view. Every constructor runs init. The send paths read
 * mWebSocketManager, mMessageManager and mWsMessageManager and fall back to failure callbacks when
 * these are null, so initManager has to have run before sending can succeed.
 */
public abstract class AbsIjkVideoView extends CooperatorAbsIjkVideoView implements HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, StreamingCallback {
    public static final String RESOLUTION_ID = "resolutionId";
    public static final String INTERNET_SPEED = "internetSpeed";
    public static final String STREAM_TYPE = "streamType";
    public static final int NO_SELF_RESOLUTION = -1;
    public static final int NO_SELF_TEST_SPEED = -1;
    /**
     * Upper clamp used by getValidSpeed for the internet speed value. 2147400_000 is
     * 2,147,400,000, just under Integer.MAX_VALUE (2,147,483,647), so the clamp never overflows an
     * int.
     */
    public static final int MAX_BITRATE = 2147400_000;
    public static final int MIN_BITRATE = 0;
    public static final int ROM_ORIENTATION_LANDSCAPE = 0;
    public static final int ROM_ORIENTATION_PORTRAIT_NAGTIVE = 1;
    public static final int ROM_ORIENTATION_HANDSTAND = 2;
    public static final int ROM_ORIENTATION_PORTRAIT = 3;
    private static final String TAG = AbsIjkVideoView.class.getSimpleName();
    private static String DATA = "data";
    private static String STATUS = "status";
    /**
     * Minimum gap in milliseconds between accepted inputText calls. Together with lastCallTime, it
     * rejects a second call made within one second of the last accepted one.
     */
    private static final int INPUT_TEXT_CALL_INTERVAL = 1000;
    /**
     * Maximum payload length accepted by inputText. A 257-character string returns false before
     * the time check is made.
     */
    private static final int INPUT_TEXT_LENGTH = 256;
    private static final boolean IS_RECORD_LIFE_CYCLE_EVENT = true;
    /**
     * Time of the last accepted inputText call. The field is static, so the one-second throttle is
     * shared by every view instance in the process.
     */
    private static long lastCallTime;

    /**
     * mPlayerState and mCurrentState are compared with this value. refreshTransferToken and the
     * ws-server reconnect path stop once play has reached it.
     */
    public static final int STATE_GAME_OVER = 5;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    protected static final int STATE_PLAYBACK_COMPLETED = 5;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_ERROR = -1;
    /**
     * Values for curConnectState and curCloudServiceState. loadSwitchStreamTypeData sets
     * curCloudServiceState to STATE_CLOUD_SERVICE_PREPARED, and resetState returns it to 0.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_CONNECT_PREPARED = 1;
    public static final int STATE_CLOUD_SERVICE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_SHOW_PROMPT = 4;

    /**
     * 输入模式-遥控器
     */
    public static final int INPUT_DEVICE_REMOTE_CONTROL = 1;
    /**
     * 输入模式-鼠标键盘
     */
    public static final int INPUT_DEVICE_KEY_MOUSE = 2;
    /**
     * 输入模式-游戏手柄
     */
    public static final int INPUT_DEVICE_GAMEPAD = 3;
    /**
     * 输入模式-虚拟游戏手柄
     */
    public static final int INPUT_DEVICE_VIRTUAL_GAMEPAD = 4;
    /**
     * 输入模式-按键映射-按键类型
     */
    public static final int INPUT_DEVICE_OPERATION_TYPE_BUTTON = 1;
    /**
     * 输入模式-按键映射-虚拟按键
     */
    public static final int INPUT_DEVICE_OPERATION_TYPE_VIRTUAL_BUTTON = 2;
    /**
     * 输入模式-按键映射-触摸映射
     */
    public static final int INPUT_DEVICE_OPERATION_TYPE_VIRTUAL_TOUCH = 3;
    /**
     * 输入模式-无模式
     */
    public static final int INPUT_DEVICE_NONE = 0;
    /**
     * 虚拟游戏手柄连接成功回调状态
     */
    protected static final int INPUT_STATUS_VIRTUAL_GAMEPAD_CONNECTED = 200;

    /**
     * Type arguments for isNeedRefreshStoken and refreshStoken. INPUT_URL checks
     * mInstanceReconnectCount against the retry limit, and SCREEN_URL checks
     * mInstanceWsReconnectCount.
     */
    protected static final int REFRESH_STOKEN_TYPE_INPUT_URL = 0;
    protected static final int REFRESH_STOKEN_TYPE_SCREEN_URL = 1;

    /**
     * 非池子application类型
     */
    public static final int APK_TYPE_NON_POOL = 3;

    /**
     * 池子型application类型
     */
    public static final int APK_TYPE_POOL_BINTANG = 1;

    /**
     * 池子型application类型
     */
    public static final int APK_TYPE_POOL_NON_BINTANG = 2;

    protected ScreenOrientation screen;
    /**
     * Flags placed at the end of gamepad key strings: "1" for a press and "0" for a release. A
     * press also stores the matching release string in downEventMap.
     */
    public final String KEYBOARD_DOWN_FLAG = "1";
    public final String KEYBOARD_UP_FLAG = "0";
    public boolean isGameStart = false;
    /**
     * Event prefixes for instance key strings of the form keyDown:code or keyUp:code, which
     * sendKeyboardEvent(String, int) builds.
     */
    protected final String KEYBOARD_DOWN = "keyDown";
    protected final String KEYBOARD_UP = "keyUp";
    /**
     * Resolution id read from the resolutionId bundle key in play. It stays NO_SELF_RESOLUTION
     * (-1) when that key is absent.
     */
    public int mSelfResolutionId = NO_SELF_RESOLUTION;
    protected boolean nativeDpadGame;
    protected String screenUrl;
    protected ImageView screenCover;
    protected FrameDataProxy mFrameDataProxy;
    protected boolean isShowTime = true;
    protected int mHPlayTime;
    protected int mPriority;
    protected int mAppId;
    protected String mAppName;
    protected String mAppChannel;
    protected String mArchiveFromBid;
    protected String mArchiveFromUserId;
    protected String mCloudId;
    protected String mToken;
    protected String mExtraId;
    protected String mProtoData;
    protected String mUid;
    protected String mVInputUrl;
    protected Handler mHandler;
    protected int verticalBackground = -1;//默认-1
    protected float mInternetSpeed = -1;//默认-1
    protected int mCurrentState = 0;
    protected boolean mIsAllowCompatibleIPV6 = false;
    protected boolean isBackground = false;
    protected boolean isNetworkOk = true;
    protected int currentNetType = -1;
    protected boolean closeStream = true;//关闭流的标志
    protected int curConnectState = 0;
    protected int curCloudServiceState = 0;
    protected int mBitRate;
    protected boolean mArchived;
    protected int mFPSPeriod;
    protected int mBandWidthPeriod;
    protected int mBandWidthPeak;
    protected int mDecodeTimePeriod;
    protected int mViewResolutionWidth;
    protected int mViewResolutionHeight;
    protected int mNoInputLimitTime;
    protected ConcurrentHashMap<String, String> mapModeEventMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, String> mapFnModeEventMap = new ConcurrentHashMap<>();
    /**
     * 需要保存到downEventMap下的键值
     */
    protected ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();
    protected String mComponentName;
    protected int mComponentType;
    protected String mAction;
    protected String mUserDeviceInfo;
    protected String mPayStr;
    /**
     * Button mapping mode set by setButtonMappingMode or setmCurrentInputMode and returned by
     * getButtonMappingMode.
     */
    protected int mCurrentInputMode;
    /**
     * Last input device reported through onInputDevice. sendInputDevice calls the listener only
     * when the new device differs from this value.
     */
    protected int mCurrentInputDevice = 0;
    protected ArrayList<Integer> fnList = new ArrayList<>();
    /**
     * Pending permission callbacks keyed by permission name, guarded by synchronizing on the map
     * itself. request adds an entry, and handlePermissionResult calls it and removes it.
     */
    protected HashMap<String, HmPermissionCallback> mPermissionCBs = new HashMap<>();
    /**
     * application 设置的视频显示方向
     */
    protected ScreenOrientation mOrientation;
    /**
     * 初次设置的方向
     */
    protected ScreenOrientation mOrientationOrigin;
    /**
     * 配置参数
     */
    protected GlobalConfig mGlobalConfig = new GlobalConfig();
    /**
     * 透传给saas的数据
     */
    protected SerializableMap mTransmissionDataToSaas;
    /**
     * sdk向saas请求AK(accesskey)次数
     */
    protected int mRefreshStokenCount = 0;

    /**
     * Reconnect counters compared with Constants.WS_RETRY_MAX_TIMES in isNeedRefreshStoken. The
     * ws-server disconnect handler increments mInstanceWsReconnectCount before each scheduled
     * retry.
     */
    protected int mInstanceReconnectCount = 0;
    protected int mInstanceWsReconnectCount = 0;
    /**
     * sei 数据回调接口
     */
    protected ISeiListener mSeiListener;
    protected HmDataReportToSaasSdk mSeiReportMgr;
    /**
     * sei 数据回调开启 0:关闭，1:开启
     */
    protected int mSeiDataSwitch = 0;
    /**
     * sei 数据回调间隔 取值区间[1,5]
     */
    protected int mSeiDataReportInterval = 1;
    /**
     * Sound level flag. isOnSound reports true for any value above 0; turnOffSound sets it to 0
     * and turnOnSound sets it to 1.
     */
    protected float currentSound = 1.0f;
    /**
     * 互相转换推流和拉流链接
     */
    protected boolean isChangeStreamType;
    /**
     * 下载游戏图片请求列表
     */
    protected OnCloudImageListListener mCloudImageListListener;
    /**
     * Set to true by RequestImageListCountDown when the 3000 ms image-list timer fires. It is
     * reset to false at the start of each requestRemoteImageList call.
     */
    protected boolean isRequestImageListTimeout = false;
    protected CloudFileManager mCloudFileManager;
    protected boolean isAudioMute = false;
    protected boolean isStartIM = false;
    /**
     * SaaS 服务是否在维护
     */
    protected boolean SASS_SERVER_MAINTENANCE = false;
    protected boolean morePointIsRun = false;
    private Map<String, Object> jsonMap = new HashMap<>();
    /**
     * websocket url 获取的时间戳
     */
    private long webSocketUrlTimeStamp = -1;
    /**
     * Latest screen-shot copy taken from onScreenShot. showScreenShot copies it again for display,
     * and hideScreenShot recycles it.
     */
    protected Bitmap mScreenShotBitmap;
    /**
     * Bitmap last passed to checkBitmap. The next checkBitmap call, or onDestroy, recycles it.
     */
    protected Bitmap mLastCapture;
    protected CloudOperationListener mCloudOperationListener;
    protected boolean isOperationStreamUrlPreReceived;
    protected boolean isOperationStreamUrlReceived;

    protected OnStreamTypeChangeListener mOnStreamTypeChangeListener;

    protected ScreenShotManager.ScreenShotConfig mScreenShotConfig;
    protected ScreenShotManager mScreenShotManager;
    protected volatile VideoViewDelayReportManager videoViewDelayReportManager;
    protected TransferHelper mTransferHelper = null;
    protected boolean isFirstFrameArrived = false;

    public int currentApkType = 0;
    protected boolean isReconnectStream = false;
    protected boolean isStartPlayCallBack = false;
    /**
     * Data of the stream switch in progress, set by loadSwitchStreamTypeData. getCallbackData
     * reads its switchCode while isChangeStreamType is true.
     */
    protected SwitchStreamTypeData switchStreamTypeData;
    protected int mPlayerState;

    /**
     * 虚拟手柄消息等待回复超时后回调失败
     */
    private CacheUtil.Listener mCacheListener = new CacheUtil.Listener() {
        // Runs when an entry leaves CacheUtil. Only EXPIRED entries holding a pay-pull message and
        // a listener produce a failure result. handleMessageVirtualGamePAD puts these entries with
        // a 6000 ms lifetime, so a reply that does not arrive within 6 seconds ends up here.
        @Override
        public void onCacheRemove(String key, Object obj, CacheUtil.Listener.Status status) {
            LogUtils.d(TAG, "key:" + key + ",obj:" + obj);
            if (obj != null && CacheUtil.Listener.Status.EXPIRED == status) {
                String mid = "";
                VirtualGamePadCacheBean cacheBean = (VirtualGamePadCacheBean) obj;
                if (cacheBean != null && cacheBean.getMessage() != null && cacheBean.getListener() != null
                        && Utils.checkIsVirtualGamePadPullPayMessage(cacheBean.getMessage().payload)) {
                    // key 的第三段为消息 mid
                    String[] keys = key.split(":");
                    // A key with fewer than three parts leaves mid as the empty string, and the
                    // failure is still reported with it.
                    if (keys.length >= 3) {
                        mid = keys[2];
                    }
                    String finalMid = mid;
                    // The result is posted to mHandler, so the listener runs on the thread that
                    // created the view rather than on whichever thread CacheUtil calls from.
                    mHandler.post(() -> cacheBean.getListener().result(false, finalMid));
                    CountlyUtil.recordEvent(CountlyEventId.EVENT_ID_VIRTUAL_GAME_PAD_PULL_UP_PAY_FAILED, JsonUtil.toJsonString(new ReportVirtualGamePadPayPullResult(mid, "wait virtual game_pad return timeout")));
                }
            }
        }
    };

    /**
     * Each constructor forwards to the matching super constructor and then runs init, which
     * creates mHandler and the cloud-file and screen-shot managers.
     */
    public AbsIjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public AbsIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Stores the mute flag and maps it onto currentSound: true calls turnOffSound (0) and false
     * calls turnOnSound (1).
     */
    @Override
    public void setAudioMute(boolean isMute) {
        isAudioMute = isMute;
        if (isAudioMute) {
            //关闭声音
            turnOffSound();
        } else {
            turnOnSound();
        }
    }

    /**
     * Rejects null, empty or over-256-character text, then any call made within 1000 ms of the
     * last accepted one, and only then forwards to mMessageManager. Example: for calls at t=0 and
     * t=600 ms, the second returns false and leaves lastCallTime unchanged, so a third call at
     * t=1100 ms is accepted.
     */
    @Override
    public boolean inputText(String payload) {
        if (TextUtils.isEmpty(payload) || payload.length() > INPUT_TEXT_LENGTH) {
            LogUtils.i(TAG, "====inputText=====payload is invalid=====" + payload);
            return false;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastCallTime < INPUT_TEXT_CALL_INTERVAL) {
            LogUtils.i(TAG, "====inputText=====invalid input=====" + payload);
            return false;
        }
        // lastCallTime is updated before the manager check, so an attempt made while
        // mMessageManager is null still starts a new one-second window.
        lastCallTime = curTime;
        if (mMessageManager != null) {
            LogUtils.i(TAG, "====inputText=====" + payload);
            return mMessageManager.inputText(payload);
        } else {
            CountlyUtil.recordErrorEvent("inputText() mMessageManager == null or payload == null; " + Log.getStackTraceString(new Throwable()));
            return false;
        }
    }

    /**
     * 查询当前是否开启声音
     */
    @Override
    public boolean isOnSound() {
        return currentSound > 0f;
    }

    /**
     * 关闭当前音频
     */
    public void turnOffSound() {
        LogUtils.i(TAG, "===turnOffSound====");
        currentSound = 0f;
    }

    /**
     * 打开当前音频
     */
    @Override
    public void turnOnSound() {
        LogUtils.i(TAG, "===turnOnSound====");
        currentSound = 1f;
    }

    /**
     * 设置初始屏幕方向
     */
    public void setOrientationInit(ScreenOrientation screen) {
        mOrientation = screen;
        mOrientationOrigin = screen;
    }


    @Override
    public void setCloseStream(boolean isCloseStream) {
        //列表中的机型始终关闭流
        List<String> modelList = HmcpManager.getInstance().surfaceTypeList;
        // Any other device, or a null or empty surfaceTypeList, takes the caller's value
        // unchanged.
        if (null != modelList && modelList.size() > 0) {
            if (modelList.contains(Build.MODEL)) {
                closeStream = true;
            } else {
                closeStream = isCloseStream;
            }
        } else {
            closeStream = isCloseStream;
        }
    }

    /**
     * True in the gap after the pre stream-url operation has arrived and before the final one, and
     * only for APK_TYPE_POOL_BINTANG. Any other apk type never waits.
     */
    protected boolean isWaitStreamUrlPre() {
        return isOperationStreamUrlPreReceived
                && !isOperationStreamUrlReceived
                && currentApkType == APK_TYPE_POOL_BINTANG;
    }

    /**
     * Stamps the time the web-socket url was obtained. isNeedRefreshStoken and the cloud-file
     * token checks measure the url's age from this value.
     */
    protected void markWebSocketUrlTimeStamp() {
        webSocketUrlTimeStamp = System.currentTimeMillis();
    }

    protected String getCid() {
        return HmcpManager.getInstance().getCloudId();
    }

    /**
     * The bid handed to the cloud-file listeners is the access key held in CountlyUtil, which
     * parseDebugConfig sets.
     */
    protected String getBid() {
        return CountlyUtil.mAccessKey;
    }

    /**
     * Socket used by requestRemoteImageList and by the cloud-file listeners. A null return makes
     * the image-list request fail at once.
     */
    protected abstract IWebSocket getWebSocket();

    /**
     * Upload and download urls default to null. Subclasses can override them, and the cloud-file
     * listeners pass them on to CloudFileManager.
     */
    protected String getUploadUrl() {
        return null;
    }

    protected String getDownloadUrl() {
        return null;
    }

    /**
     * Turns one ws-server text frame into a message object or null. Example:
     * {"type":"clipboard","mid":"m1","data":{...}} gives a ClipBoardWsMessage with mid m1 and the
     * parsed ClipBoardData. {"type":"gps","code":1000,"mid":"m2"} gives a ResponseWsMessage typed
     * gps. Code 500 is logged and gives null, and malformed JSON is printed and gives null.
     * Incoming intent and clipboard objects get only data and mid; their type field is not filled
     * here.
     */
    protected BaseWsMessage parseData(String text) {
        BaseWsMessage baseWsMessage = null;
        try {
            JSONObject jsonObject = new JSONObject(text);
            String type = jsonObject.optString("type");
            String mid = jsonObject.optString("mid");
            // A message with data is an incoming intent or clipboard, and null is returned for
            // other types. A message without data is a response, accepted only for code 1000 or
            // 0, and null is returned for other codes.
            if (jsonObject.has("data")) {
                if ("intent".equals(type)) {
                    baseWsMessage = new IntentWsMessage();
                    baseWsMessage.data = jsonObject.optString("data");
                } else if ("clipboard".equals(type)) {
                    baseWsMessage = new ClipBoardWsMessage();
                    ClipBoardData clipBoardData = JSON.parseObject(jsonObject.optString("data"), ClipBoardData.class);
                    baseWsMessage.data = clipBoardData;
                }
                if (baseWsMessage != null) {
                    baseWsMessage.mid = mid;
                }
            } else {
                int code = jsonObject.optInt("code");
                String message = jsonObject.optString("message");
                // optInt yields 0 when code is absent, so a frame with neither data nor code also
                // counts as a success response.
                if (code == 1000 || code == 0) {
                    baseWsMessage = new ResponseWsMessage();
                    baseWsMessage.type = type;
                    baseWsMessage.mid = mid;
                } else {
                    String msg = " type: " + type + " code: " + code + " message: " + message;
                    LogUtils.e(TAG, "==WsMessage==" + msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseWsMessage;
    }

    /**
     * Builds an outgoing message for sendWsMessage. Intent keeps the payload string, while gps and
     * clipboard parse it with fastjson into GPSData or ClipBoardData. Each built message gets the
     * cloud id, the bid argument (the access key id in sendWsMessage) and a mid of "A" followed by
     * the current millisecond count.
     */
    protected BaseWsMessage obtainWsMessage(WsMessageType wsMessageType, String cloudId, String bid, String payload) {
        BaseWsMessage baseWsMessage = null;
        switch (wsMessageType) {
            case INTENT_TYPE:
                baseWsMessage = new IntentWsMessage();
                baseWsMessage.type = "intent";
                baseWsMessage.data = payload;
                break;
            case GPS_TYPE:
                baseWsMessage = new GPSWsMessage();
                baseWsMessage.type = "gps";
                GPSData gpsData = JSON.parseObject(payload, GPSData.class);
                baseWsMessage.data = gpsData;
                break;
            case CLIPBOARD_TYPE:
                baseWsMessage = new ClipBoardWsMessage();
                baseWsMessage.type = "clipboard";
                ClipBoardData clipBoardData = JSON.parseObject(payload, ClipBoardData.class);
                baseWsMessage.data = clipBoardData;
                break;
            default:
                break;
        }
        baseWsMessage.cid = cloudId;
        baseWsMessage.bid = bid;
        baseWsMessage.mid = "A" + System.currentTimeMillis();
        return baseWsMessage;
    }

    /**
     * Forwards an incoming clipboard to callbackCloudDeviceStatus as
     * {"type":"clipboard","data":"<list json>"}. The item list is first serialized to a string, so
     * the list is nested as a string value. A null object or null item list sends nothing.
     */
    protected void notifyClipBoard(ClipBoardData clipBoardData) {
        if (null == clipBoardData) {
            return;
        }
        List<ClipBoardItemData> clipBoardItemDataList = clipBoardData.data;
        if (null == clipBoardItemDataList) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "clipboard");
            jsonObject.put("data", JsonUtil.toJsonString(clipBoardItemDataList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackCloudDeviceStatus(jsonObject.toString());
    }

    /**
     * Empty hook. Subclasses override it to receive the device status JSON built by
     * notifyClipBoard.
     */
    protected void callbackCloudDeviceStatus(String message) {
    }

    /**
     * Resumes tasks parked while the token was being refreshed. For upload and then download, if
     * CloudFileManager holds a hung-up task, its 30-second timer is cancelled and the saved file
     * runs again through internalUpload or internalDownload. The retry counters are not reset
     * here, unlike in upload and download. If the token is still expired, the task is hung up
     * again with a fresh timer.
     */
    protected void checkHangUpTask() {
        LogUtils.d(TAG, "cloud-file: hang up task check");
        if (mCloudFileManager.hasHangUpTask(CloudOperation.UPLOAD)) {
            LogUtils.d(TAG, "cloud-file: has hang up task and ready to upload");
            cancelhangUpTimer(CloudOperation.UPLOAD);
            internalUpload(mCloudFileManager.getHandUpContent(CloudOperation.UPLOAD));
        } else {
            LogUtils.d(TAG, "cloud-file: has not hang up task to upload");
        }
        if (mCloudFileManager.hasHangUpTask(CloudOperation.DOWNLOAD)) {
            LogUtils.d(TAG, "cloud-file: has hang up task and ready to download");
            cancelhangUpTimer(CloudOperation.DOWNLOAD);
            internalDownload(mCloudFileManager.getHandUpContent(CloudOperation.DOWNLOAD));
        } else {
            LogUtils.d(TAG, "cloud-file: has not hang up task to download");
        }
    }

    /**
     * Starts or stops the SEI report manager with the current switch and interval. Reporting is
     * enabled only when mSeiDataSwitch is 1, that is, a listener is set and the server flag did
     * not clear it. The HmDataReportToSaasSdk instance is fetched once and reused, and this view
     * is passed as the report callback, which reaches onFrameSeiDataReportCallback.
     */
    protected void checkSeiData() {
        boolean isSeiEnable = mSeiDataSwitch == 1;
        LogUtils.d(TAG, "sei data-> sei enable " + isSeiEnable);
        if (null == mSeiReportMgr) {
            mSeiReportMgr = HmDataReportToSaasSdk.getInstance();
        }
        mSeiReportMgr.initInstance(isSeiEnable, mSeiDataReportInterval, this);
    }

    /**
     * 发送键盘事件消息
     */
    protected void sendKeyboardEvent(String event, int key) {
        // Sends event:key on the instance socket, for example keyDown:4. When mWebSocketManager is
        // null, nothing is sent or queued.
        if (mWebSocketManager != null) {
            String sendtoString = event + ":" + key;
            LogUtils.d(TAG, "sendKeyboardEvent---" + sendtoString);
            mWebSocketManager.sendTextMessage(WebSocketType.TYPE_INSTANCE, sendtoString);
        }
    }

    /**
     * 发送虚拟手柄键盘事件消息
     */
    protected void sendKeyboardEvent(String event, String key) {
        // Sends gamePad:key:event, for example gamePad:A:1 for a press of key A.
        if (mWebSocketManager != null) {
            String sendtoString = "gamePad" + ":" + key + ":" + event;
            LogUtils.d("WebSocketManager", "sendKeyboardEvent---sendtoString==null:" + sendtoString);
            mWebSocketManager.sendTextMessage(WebSocketType.TYPE_INSTANCE, sendtoString);
            // A press stores gamePad:A:0 under key A, and any other event removes that entry. The
            // map therefore holds the release string for each key still held down.
            if (KEYBOARD_DOWN_FLAG.equals(event)) {
                String keyUp = "gamePad" + ":" + key + ":" + KEYBOARD_UP_FLAG;
                downEventMap.put(key, keyUp);
            } else {
                downEventMap.remove(key);
            }
        }
    }

    /**
     * 发送手柄键盘事件消息
     */
    protected void sendKeyboardEvent(String event, String key, String addr) {
        // Like the two-argument form, but with the pad address in the prefix: addr 2, key A and a
        // press give gamePad2:A:1. downEventMap is keyed by key alone, so the same key on two pads
        // shares one entry.
        if (mWebSocketManager != null) {
            String gamePad = String.format("gamePad%s:", addr);
            String sendtoString = gamePad + key + ":" + event;
            LogUtils.d("WebSocketManager", "sendKeyboardEvent---sendtoString==null:" + sendtoString);
            mWebSocketManager.sendTextMessage(WebSocketType.TYPE_INSTANCE, sendtoString);
            if (KEYBOARD_DOWN_FLAG.equals(event)) {
                String keyUp = gamePad + key + ":" + KEYBOARD_UP_FLAG;
                downEventMap.put(key, keyUp);
            } else {
                downEventMap.remove(key);
            }
        }
    }

    protected void setmCurrentInputMode(int input) {
        mCurrentInputMode = input;
    }

    @Override
    public boolean isNativeDpadGame() {
        return nativeDpadGame;
    }

    /**
     * Reads launch parameters only while mAppName is empty. After a first call whose bundle had
     * appName, later calls only redo parseDebugConfig and the screen field. Missing keys fall back
     * as follows: payStr to "", internetSpeed to -1, resolutionId to NO_SELF_RESOLUTION, bitRate
     * to MIN_BITRATE and archived to true. During a stream switch, play() is called at once;
     * otherwise UI status 1 is sent and the playing titles start.
     */
    @Override
    public void play(Bundle bundle) {
        recordLifeCycleEvent("play_bundle");
        // parseDebugConfig runs before the bundle check, so CountlyUtil.mAccessKey is set up even
        // for a null bundle.
        parseDebugConfig(bundle);
        if (bundle != null) {
            screen = (ScreenOrientation) bundle.getSerializable("orientation");
            LogUtils.i("MiguLoadingView", "mOrientation=" + mOrientation);
        }

        if (TextUtils.isEmpty(mAppName)) {
            if (null != bundle) {
                // Subclass hook that runs before the common keys are read, so it sees the bundle
                // before any field is filled.
                handleSpecialBundle(bundle);
                ScreenOrientation applicaitonOrientation = (ScreenOrientation) bundle.getSerializable("orientation");
                // The same orientation value fills screen above, and mOrientation and
                // mOrientationOrigin here.
                setOrientationInit(applicaitonOrientation);
                mHPlayTime = bundle.getInt("playTime");
                mPriority = bundle.getInt("priority");
                mAppId = bundle.getInt("appId");
                mAppName = bundle.getString("appName");
                mAppChannel = bundle.getString("appChannel");
                mArchiveFromBid = bundle.getString("archiveFromBid");
                mArchiveFromUserId = bundle.getString("archiveFromUserId");
                CountlyUtil.setAppInfo(mAppName, mAppChannel);
                mToken = bundle.getString("cToken");
                mExtraId = bundle.getString("extraId");
                mProtoData = bundle.getString("protoData");

                isShowTime = bundle.getBoolean("isShowTime", true);

                //用于cid缓存
                CountlyUtil.mLastCloudID = bundle.getString("cid");

                // A cidCacheInterval that differs from the stored one cancels the cid cache timer
                // and zeroes its expire time; see saveAndResetCidCacheData.
                saveAndResetCidCacheData(bundle.getLong("cidCacheInterval", Constants.DEFAULT_CID_CACHE_INTERVAL));

                //测试环境需要
                Constants.DEMO_TEST_INTERFACE_ID = bundle.getInt("demoTestInterfaceId");
                Constants.DEMO_TEST_INSTANCE_ID = bundle.getInt("demoTesInstanceId");

                HmcpRequestManager.clientISP = bundle.getString("clientISP", "");
                HmcpRequestManager.clientProvince = bundle.getString("clientProvince", "");
                HmcpRequestManager.clientCity = bundle.getString("clientCity", "");

                mComponentType = bundle.getInt("componentType");
                mAction = bundle.getString("action");
                mComponentName = bundle.getString("componentName");
                mUserDeviceInfo = bundle.getString("userDeviceInfo");

                verticalBackground = bundle.getInt("verticalBackground", -1);//默认-1
                LogUtils.d(TAG, "verticalBackground getInt:" + verticalBackground);
                setBackground();

                if (bundle.containsKey("payStr")) {
                    mPayStr = bundle.getString("payStr");
                } else {
                    mPayStr = "";
                }
                if (bundle.containsKey(INTERNET_SPEED)) {
                    // getValidSpeed clamps the value into 0..MAX_BITRATE.
                    mInternetSpeed = getValidSpeed(bundle);
                } else {
                    mInternetSpeed = -1;
                }
                if (bundle.containsKey(RESOLUTION_ID)) {
                    mSelfResolutionId = bundle.getInt(RESOLUTION_ID);
                } else {
                    mSelfResolutionId = NO_SELF_RESOLUTION;
                }
                if (bundle.containsKey("bitRate")) {
                    mBitRate = bundle.getInt("bitRate");
                } else {
                    mBitRate = MIN_BITRATE;
                }
                if (bundle.containsKey("archived")) {
                    mArchived = bundle.getBoolean("archived");
                } else {
                    mArchived = true;//默认开启归档
                }
                mFPSPeriod = bundle.getInt("fpsPeriod");
                mBandWidthPeriod = bundle.getInt("bandWidthPeriod");
                mBandWidthPeak = bundle.getInt("bandWidthPeak");
                mDecodeTimePeriod = bundle.getInt("decodeTimePeriod");

                mViewResolutionWidth = bundle.getInt("viewResolutionWidth", 0);//默认0,不使用
                mViewResolutionHeight = bundle.getInt("viewResolutionHeight", 0);//默认0,不使用
                // Both dimensions must be non-zero for the absolute size to be reported. Only an
                // event is recorded here; nothing else depends on it in this class.
                if (mViewResolutionWidth != 0 && mViewResolutionHeight != 0) {
                    CountlyUtil.recordEvent("13421", "App set absolute size: " + "width=" + mViewResolutionWidth + ", height=" + mViewResolutionHeight);
                }

                mNoInputLimitTime = bundle.getInt("noInputLimitTime");

                String clientISP = "";
                if (!TextUtils.isEmpty(clientISP) && Constants.CONFIG_IS_COMPATIBLE_IPV6) {
                    mIsAllowCompatibleIPV6 = bundle.getBoolean("allowCompatibleIpv6", false);
                }

                // 音频录音的来源
                Source source = Source.SDK;
                if (bundle.containsKey("audio_record_source")) {
                    source = (Source) bundle.getSerializable("audio_record_source");
                }
                // Source.SDK is used unless the bundle names another audio record source.
                RecordHelper.getsInstance().setSource(source);

                // A transmissionDataToSaas value of another type throws on the cast. The exception
                // is logged, and the field keeps its previous value.
                try {
                    if (bundle.containsKey("transmissionDataToSaas")) {
                        mTransmissionDataToSaas = (SerializableMap) bundle.getSerializable("transmissionDataToSaas");
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "get transmissionDataToSaas from bundle has Exception", e);
                }

                LogUtils.e(TAG, bundle.toString());
                // isChangeStreamType is set by setChangeStreamStatus, or by switchStreamType
                // around onChange. While it is true, UI status 1 and the titles are skipped and
                // play() runs at once.
                if (isChangeStreamType) {//如果是切流 设置参数 直接播放
                    play();
                } else {
                    UiMessageSend(1, "");
                    showVideoDialog();
                    CountlyUtil.recordEvent("13425", "play(bundle):" + VolumeUtils.getCurrentMediaVolume(getContext()));
                }
            }
        }
    }

    /**
     * Returns whether the access path is open, meaning the message manager exists and TYPE_ACCESS
     * is connected; it does not report whether the message was delivered. The delivery result
     * arrives later through the listener, posted to mHandler. A null listener is allowed and only
     * logged.
     */
    @Override
    public boolean sendMessage(String payload, MessageType messageType, OnSendMessageListener onSendMessageListener) {
        LogUtils.i(TAG, "====sendMessage=====");
        if (null == onSendMessageListener) {
            LogUtils.i(TAG, "listener is null");
        }

        boolean isMessageInterfaceTypeOpen = mMessageManager != null && mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketType.TYPE_ACCESS);

        // Virtual gamepad messages are refused unless ConfigureManager reports "1" for the pull-up
        // pay support flag. The listener then gets false with an empty id, but the return value
        // still reflects the socket state.
        if (MessageType.TYPE_VIRTUAL_GAME_PAD == messageType) {
            CountlyUtil.recordEvent(CountlyEventId.EVENT_ID_VIRTUAL_GAME_PAD_SEND_MESSAGE, JsonUtil.toJsonString(new ReportEventDataVer()));
            if (!"1".equals(ConfigureManager.getInstance().getSupportPullUpWXPayForVirtualGamePad())) {
                String message = "virtual game pad message unsupported";
                LogUtils.e(TAG, message);
                mHandler.post(() -> {
                    if (onSendMessageListener != null) {
                        onSendMessageListener.result(false, "");
                    }
                });
                CountlyUtil.recordEvent(CountlyEventId.EVENT_ID_VIRTUAL_GAME_PAD_UNSUPPORTED, JsonUtil.toJsonString(new ReportBaseError("", message)));
                return isMessageInterfaceTypeOpen;
            }
        }

        if (isMessageInterfaceTypeOpen) {
            // The cloud id comes from mRequestManager when it exists; otherwise an empty string is
            // sent.
            String cloudId = mRequestManager != null ? mRequestManager.getCloudId() : "";
            mMessageManager.sendMessage(payload, cloudId, mUid, messageType, new OnSendMessageListener() {
                @Override
                public void result(boolean isSuccess, String messageId) {
                    if (onSendMessageListener != null) {
                        mHandler.post(() -> onSendMessageListener.result(isSuccess, messageId));
                    }
                }
            });
        } else {
            CountlyUtil.recordErrorEvent("sendMessage() mMessageManager == null; " + currentStatusInfo() + Log.getStackTraceString(new Throwable()));
            mHandler.post(() -> {
                if (onSendMessageListener != null) {
                    onSendMessageListener.result(false, "");
                }
                // When the access path is closed, a pay-pull virtual gamepad message is also
                // recorded as a failed pull-up.
                if (MessageType.TYPE_VIRTUAL_GAME_PAD == messageType && Utils.checkIsVirtualGamePadPullPayMessage(payload)) {
                    CountlyUtil.recordEvent(CountlyEventId.EVENT_ID_VIRTUAL_GAME_PAD_PULL_UP_PAY_FAILED, JsonUtil.toJsonString(new ReportVirtualGamePadPayPullResult("", "sendMessage() " + currentStatusInfo() + " or access not connected")));
                }
            });
        }
        return isMessageInterfaceTypeOpen;
    }

    /**
     * Applies server extras before setConfigs stores all of them in mGlobalConfig. The SEI
     * interval is parsed and clamped to 1..5: "9" becomes 5, "0" becomes 1, and a non-number keeps
     * the earlier value, which is then clamped. The enable flag can only turn SEI off. With a
     * listener set and "true", the switch stays 1; "false" or an empty string makes it 0; without
     * a listener it stays 0.
     */
    @Override
    public void onReceiveMetaInfos(int status, HashMap<String, String> retExtInfo, List<TipsInfo> tipsInfoList,
                                   Map<String, List<ResolutionInfo>> resolutionInfoMap, List<IntroImageInfo> introImageInfoList) {
        //解析h264SeiDataReportInterval值
        if (retExtInfo.containsKey("h264SeiDataReportInterval")) {
            String seiDataReportInterval = retExtInfo.get("h264SeiDataReportInterval");
            LogUtils.d(TAG, "sei data-> saas sei interval: " + seiDataReportInterval);
            try {
                mSeiDataReportInterval = Integer.parseInt(seiDataReportInterval);
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "sei data-> saas sei interval is not validate");
            }
            mSeiDataReportInterval = Math.max(mSeiDataReportInterval, 1);
            mSeiDataReportInterval = Math.min(mSeiDataReportInterval, 5);
        } else {
            LogUtils.d(TAG, "sei data-> no have saas sei interval config");
        }
        //解析h264SeiDataReportEnable值
        if (retExtInfo.containsKey("h264SeiDataReportEnable")) {
            String seiDataReportInterval = retExtInfo.get("h264SeiDataReportEnable");
            boolean isEnable = false;
            if (!TextUtils.isEmpty(seiDataReportInterval)) {
                LogUtils.d(TAG, "sei data-> saas sei enable: " + seiDataReportInterval);
                isEnable = Boolean.parseBoolean(seiDataReportInterval);
            } else {
                LogUtils.d(TAG, "sei data-> saas sei enable not found and sdk set default true");
            }
            // on 2 on => on; on 2 off => off; off 2 on => off; off 2 off => off;
            mSeiDataSwitch = (mSeiDataSwitch == 1 && isEnable) ? 1 : 0;
        }
        // rtcSurfaceRendererScreenShotEnable is true only for the exact string "1". A missing key
        // resets it to false.
        if (retExtInfo.containsKey("rtc_surface_renderer_screen_shot_enable")) {
            String rtcScreenShotEnable = retExtInfo.get("rtc_surface_renderer_screen_shot_enable");
            LogUtils.d(TAG, "rtc surface renderer screen shot enable: " + rtcScreenShotEnable);
            boolean isEnable = "1".equals(rtcScreenShotEnable);
            mGlobalConfig.rtcSurfaceRendererScreenShotEnable = isEnable;
        } else {
            mGlobalConfig.rtcSurfaceRendererScreenShotEnable = false;
        }
        LogUtils.d(TAG, "sei data-> mSeiDataReportInterval: " + mSeiDataReportInterval + "; sdk Sei enable: " + (mSeiDataSwitch == 1 ? "on" : "off"));
        mGlobalConfig.setConfigs(retExtInfo);
    }

    /**
     * sei 数据回调
     */
    @Override
    public void onFrameSeiDataReportCallback(List<SeiData> list) {
        // Wraps each SeiData in an RtcSeiData with the current cid and uid. It records a summary
        // event built from the first item's frame id and timestamps plus the list size, then
        // passes the whole list to mSeiListener. Nothing happens without a listener or for a null
        // or empty list.
        if (null == mSeiListener) {
            LogUtils.d(TAG, "sei data-> app sei callback is null");
            return;
        }
        if (null == list || 0 == list.size()) {
            LogUtils.d(TAG, "sei data-> data is null or empty when rtc callback");
            return;
        }
        ArrayList<RtcSeiData> listRtcSei = new ArrayList<>();
        RtcSeiData firstRtcSeiData = null;
        for (SeiData seiData : list) {
            // The first item is held separately for the summary, and every item, including the
            // first, is added to listRtcSei in order.
            if (null == firstRtcSeiData) {
                firstRtcSeiData = new RtcSeiData(seiData, getCid(), CountlyUtil.mUID);
                listRtcSei.add(firstRtcSeiData);
            } else {
                listRtcSei.add(new RtcSeiData(seiData, getCid(), CountlyUtil.mUID));
            }
        }

        String jsonString = "";
        if (null != firstRtcSeiData) {
            Map<String, Object> innerMap = new HashMap<>();
            innerMap.put("frame_id", firstRtcSeiData.getFrameId());
            innerMap.put("pre_encoder_timestamp", firstRtcSeiData.getPreEncoderTimestamp());
            innerMap.put("encoded_timestamp", firstRtcSeiData.getEncodedTimestamp());
            innerMap.put("pre_decoder_timestamp", firstRtcSeiData.getPreDecoderTimestamp());
            innerMap.put("decoded_timestamp", firstRtcSeiData.getDecodedTimestamp());
            innerMap.put("cid", firstRtcSeiData.getCid());
            innerMap.put("uid", firstRtcSeiData.getUid());
            innerMap.put("sei_list_size", listRtcSei.size());
            JSONObject jsonObj = JsonUtil.getJsonObj(innerMap);
            jsonString = jsonObj.toString();
        }
        CountlyUtil.recordEvent("12801", jsonString);

        mSeiListener.onData(listRtcSei);
    }

    /**
     * Resets the upload retry count so an application call starts its retries from the beginning,
     * then runs the shared checks in internalUpload. The method is synchronized, so two upload
     * calls on one view run one after the other.
     */
    @Override
    public synchronized void upload(CloudFile file) {
        CountlyUtil.recordEvent("12601");
        mCloudFileManager.resetUploadRetry();
        internalUpload(file);
    }

    /**
     * Same as upload on the download side, but not synchronized.
     */
    @Override
    public void download(CloudFile file) {
        CountlyUtil.recordEvent("12611");
        mCloudFileManager.resetDownloadRetry();
        internalDownload(file);
    }

    /**
     * Cancels through CloudFileManager first, then reports onCancel to the listener, even when no
     * task was running.
     */
    @Override
    public void cancelUpload() {
        internalCancelUpload();
        callbackCancel(CloudOperation.UPLOAD);
    }

    @Override
    public void cancelDownload() {
        internalCancelDownload();
        callbackCancel(CloudOperation.DOWNLOAD);
    }

    @Override
    public void setCloudOperationListener(CloudOperationListener cloudOperationListener) {
        mCloudOperationListener = cloudOperationListener;
    }

    /**
     * Sends {"type":"image_list","limit":limit,"offset":offset} on the instance ws-server socket
     * and returns true. The reply arrives elsewhere and must come before the 3000 ms timer fires,
     * or the listener gets "request image list time out". If the socket is missing or down, the
     * timer is cancelled, the listener gets an error, and the call returns false.
     */
    @Override
    public boolean requestRemoteImageList(int limit, int offset, OnCloudImageListListener listener) {
        mCloudImageListListener = listener;
        isRequestImageListTimeout = false;
        // The timer starts before the socket check, and the failure branch below cancels it, so no
        // late timeout follows the immediate error.
        startRequestImageListTimer();
        CountlyUtil.recordEvent("12625");
        IWebSocket webSocket = getWebSocket();
        if (webSocket == null || !webSocket.isConnect(WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            LogUtils.e(TAG, "cloud-file: requestRemoteImageList: screen web-socket is not active");
            CountlyUtil.recordEvent("12626", "request image list screen web-socket is not active");
            LogUtils.e(TAG, "cloud-file: " + "request image list screen web-socket is not active");
            cancelRequestImageListTimer();
            if (null != mCloudImageListListener) {
                mCloudImageListListener.onError("request image list screen web-socket is not active");
            }
            return false;
        }
        JSONObject jsonObject = null;
        String order = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", "image_list");
            jsonObject.put("limit", limit);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (null != jsonObject) {
                order = jsonObject.toString();
            }
        }
        LogUtils.d(TAG, "cloud-file: requestRemoteImageList order: " + order);
        webSocket.sendTextMessage(WebSocketType.TYPE_INSTANCE_WS_SERVER, order);
        return true;
    }


    /**
     * Applies the control's orientation and audio source first, then passes its connection fields
     * to the multi-argument contronPlay.
     */
    @Override
    public void contronPlay(Control control, OnContronListener onContronListener) {
        setOrientationInit(control.orientation);
        RecordHelper.getsInstance().setSource(control.source);

        contronPlay(control.cid, control.pinCode, control.accessKeyID, control.isIPV6,
                control.clientISP, control.clientProvince, control.clientCity,
                onContronListener);
    }

    /**
     * Latch with a count of 1, created by internalScreenShot. Both onScreenShot and
     * onScreenShotFailed count it down, so a thread waiting on it is released whatever the
     * outcome.
     */
    protected CountDownLatch screenShotCompletionLatch;

    @Override
    public void onScreenShot(Bitmap bitmap) {
        // The latch is released before the null check, so a null bitmap does not leave a waiter
        // blocked.
        if (null != screenShotCompletionLatch) {
            screenShotCompletionLatch.countDown();
        }
        if (null == bitmap) {
            LogUtils.d(TAG, "ScreenShot->get capture failed, cause bitmap is null");
            return;
        }
        LogUtils.d(TAG, "ScreenShot->get capture frame success");

        // The previous shot is recycled under its own object lock, the same lock showScreenShot
        // takes while copying it.
        if (null != mScreenShotBitmap) {
            synchronized (mScreenShotBitmap) {
                if (!mScreenShotBitmap.isRecycled()) {
                    mScreenShotBitmap.recycle();
                }
                mScreenShotBitmap = null;
            }
        }
        // A copy is stored rather than the bitmap passed in, so the held shot does not depend on
        // the lifetime of the caller's bitmap.
        mScreenShotBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
    }

    @Override
    public void onScreenShotFailed(String reason) {
        LogUtils.d(TAG, "ScreenShot->get capture frame failed: " + reason);
        if (null != screenShotCompletionLatch) {
            screenShotCompletionLatch.countDown();
        }
    }

    @Override
    public void setAudioRecordCallback(AudioRecordSourceCallback callback) {
        RecordHelper.getsInstance().setAudioRecordCallback(callback);
    }

    /**
     * Drops null or empty data, and drops any data while RecordHelper is IDLE, STOP or ERROR.
     * Otherwise the bytes go to sendWsMessageRecord.
     */
    @Override
    public void sendAudioData(byte[] data) {
        if (null == data || data.length == 0) {
            return;
        }
        RecordHelper.RecordState state = RecordHelper.getsInstance().getState();
        if (state == RecordHelper.RecordState.IDLE || state == RecordHelper.RecordState.STOP || state == RecordHelper.RecordState.ERROR) {
            LogUtils.d(TAG, "Audio-Record: send audio data failed: Record state is " + state);
            return;
        }
        sendWsMessageRecord(data);
    }

    /**
     * Stops recording on behalf of the application, tagged Source.APP in the recorded event. The
     * no-argument stopRomRecord uses Source.SDK instead.
     */
    @Override
    public void stopRecord() {
        stopRomRecord(Source.APP);
    }

    /**
     * Does nothing during server maintenance, after game over, or when the instance socket is not
     * connected. Otherwise it resets the cloud service state, calls disconnectSocketIo(false,
     * false, true) and asks the subclass for a new input-url token.
     */
    @Override
    public void refreshTransferToken() {
        //saas维护的时候,不进行重试
        if (SASS_SERVER_MAINTENANCE)
            return;
        if (mPlayerState == STATE_GAME_OVER) {
            return;
        }
        if (mWebSocketManager.isConnect(WebSocketType.TYPE_INSTANCE)) {
            resetState();
            disconnectSocketIo(false, false, true);
            refreshStoken(REFRESH_STOKEN_TYPE_INPUT_URL, "Transfer Socket connect lost");
            LogUtils.d(TAG, "refresh token");
        }
    }


    @Override
    public void setChangeStreamStatus(boolean isChange) {
        this.isChangeStreamType = isChange;
    }

    @Override
    public void setStreamingCallback(StreamingCallback cb) {
        mStreamingCallback = cb;
    }

    protected StreamingCallback mStreamingCallback;

    /**
     * Forwards a freeze to the streaming callback on the UI thread via View.post. The callback is
     * read again inside the Runnable because onDestroy may clear it before the post runs.
     */
    @Override
    public void onFreeze() {
        if (null == mStreamingCallback)
            return;
        post(new Runnable() {
            @Override
            public void run() {
                if (null != mStreamingCallback) {
                    mStreamingCallback.onFreeze();
                }
            }
        });
    }

    /**
     * Accepts the new mode when the game has started or when morePointIsRun is false. A call is
     * refused with false only before game start with morePointIsRun true.
     */
    @Override
    public boolean setButtonMappingMode(int inputMode) {
        if (isGameStart || !morePointIsRun) {
            mCurrentInputMode = inputMode;
            LogUtils.i("setButtonMappingMode", "set button mapping mode: " + mCurrentInputMode + "success");
            return true;
        }
        return false;
    }

    @Override
    public int getButtonMappingMode() {
        return mCurrentInputMode;
    }

    /**
     * Creates the TransferHelper lazily, once, and only when mRequestManager reports transfer as
     * open. Otherwise it returns whatever is stored, which may be null.
     */
    @Override
    public TransferHelper getTransferDelegate() {
        if (null == mTransferHelper && null != mRequestManager && mRequestManager.getTransferOpen()) {
            mTransferHelper = new TransferHelper(mAppContext);
            mTransferHelper.setVideoView(this);
        }
        return mTransferHelper;
    }

    /**
     * Needs both the web-socket manager and a non-empty screenUrl. The helper is created first
     * when possible, so connect2Transfer receives the delegate.
     */
    protected void connectTransferServer() {
        LogUtils.i(TAG, "==== connect Transfer Server ====");
        if (null == mWebSocketManager || TextUtils.isEmpty(screenUrl)) {
            return;
        }
        if (null == mTransferHelper) {
            getTransferDelegate();
        }
        mWebSocketManager.connect2Transfer(screenUrl, mTransferHelper);
    }

    /**
     * Passes the background flag on only once a transfer helper exists; before that, the flag is
     * not stored anywhere.
     */
    @Override
    protected void setTransferBack(boolean isBack) {
        if (null != mTransferHelper) {
            mTransferHelper.setBackground(isBack);
        }
    }

    /**
     * Stores the listener and pushes it to whichever managers already exist. Managers created
     * later get it from initManager, which copies mListener when it is set.
     */
    @Override
    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        mListener = listener;
        if (mRequestManager != null) {
            mRequestManager.setHmcpPlayerListener(mListener);
        }
        if (mWebSocketManager != null) {
            ((WebSocketManager) mWebSocketManager).setHmcpPlayerListener(mListener);
        }
        if (mMessageManager != null) {
            mMessageManager.setHmcpPlayerListener(mListener);
        }
    }

    /**
     * 发送透传指令
     */
    @Override
    public boolean sendWsMessage(String payload, WsMessageType wsMessageType, OnSendWsMessageListener onSendWsMessageListener) {
        // Sends an intent, gps or clipboard payload through WsMessageManager over the instance
        // ws-server socket. If the socket manager, request manager or ws message manager is
        // missing, or the socket is down, the listener gets {"message":"wsServer is not connect,
        // please retry"} and false is returned. A true result only means the message was handed
        // over.
        boolean isWebsocketTypeInstanceWsServerOpen = false;
        WebSocketType webSocketType = WebSocketType.TYPE_INSTANCE_WS_SERVER;
        if (mWebSocketManager != null && mWebSocketManager.isConnect(webSocketType)) {
            isWebsocketTypeInstanceWsServerOpen = true;
        }

        boolean isSendSuccess = false;
        if (mWebSocketManager == null || !isWebsocketTypeInstanceWsServerOpen || mRequestManager == null || mWsMessageManager == null) {
            CountlyUtil.recordErrorEvent("sendWsMessage() mWsMessageManager == null or wsServer is not connect" + currentStatusInfo() + Log.getStackTraceString(new Throwable()));
            if (onSendWsMessageListener != null) {
                String reason = "wsServer is not connect, please retry";
                String msg = getMessage(reason);
                onSendWsMessageListener.sendWsMessageFail(msg);
            }
            return false;
        } else {
            BaseWsMessage baseWsMessage;
            String cloudId = mRequestManager.getCloudId();
            String accessKeyId = mRequestManager.getAccessKeyId();
            baseWsMessage = obtainWsMessage(wsMessageType, cloudId, accessKeyId, payload);
            mWsMessageManager.sendWsMessage(baseWsMessage, wsMessageType, onSendWsMessageListener);
            isSendSuccess = true;
        }
        return isSendSuccess;
    }

    /**
     * Only KEY_BACK is mapped. The Android back key code is converted to the remote key code and
     * sent as a press followed at once by a release; any other KeyType is ignored.
     */
    @Override
    public void sendKeyEvent(KeyType keyType) {
        switch (keyType) {
            case KEY_BACK:
                //返回键
                int backKey = KeyMapUtil.androidKeyCode2PASSKey(KeyEvent.KEYCODE_BACK);
                sendKeyboardEvent(KEYBOARD_DOWN, backKey);
                sendKeyboardEvent(KEYBOARD_UP, backKey);
                break;
            default:
                break;
        }
    }

    /**
     * Empty or null data is dropped, which is how statuses suppressed by getCallbackData during a
     * stream switch disappear. uiListener takes precedence, and mListener gets the data only when
     * uiListener is null.
     */
    @Override
    protected void UiMessageSend(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        CountlyUtil.recordEvent("13504", data);
        if (uiListener == null) {
            if (mListener != null) {
                mListener.HmcpPlayerStatusCallback(data);
            }
        } else {
            uiListener.HmcpPlayerStatus(data);
        }
    }

    @Override
    protected void UiMessageSend(int status, String data) {
        final String callbackData = getCallbackData(status, data);
        UiMessageSend(callbackData);
    }

    /**
     * Builds {"status":status,"data":data}; for example, status 3 and "ok" give
     * {"status":3,"data":"ok"}. The public switchStreamType uses switchCode 1, so switches started
     * through it hide statuses 1, 3 and 20.
     */
    @Override
    protected String getCallbackData(int status, String data) {
        // 切流过程中，这些状态仅在 switchCode 为 2 时回调
        if (isChangeStreamType && (status == 1 || status == 3 || status == 20)) {
            if (switchStreamTypeData == null || switchStreamTypeData.switchCode != 2) {
                return null;
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put(STATUS, status);
            json.put(DATA, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Clamps the internetSpeed int into 0..MAX_BITRATE: -20 becomes 0 and 5000 stays 5000. A null
     * bundle gives 0, and a missing key reads as 0 through Bundle.getInt.
     */
    public int getValidSpeed(Bundle bundle) {
        if (bundle == null) {
            return 0;
        }
        int speed = bundle.getInt(INTERNET_SPEED);
        speed = speed > MAX_BITRATE ? MAX_BITRATE : speed;
        speed = speed < MIN_BITRATE ? MIN_BITRATE : speed;
        return speed;
    }

    /**
     * Adds the SEI enable flag and, when it is set, the transmission map to a play request bundle.
     * A null bundle is left alone.
     */
    protected void specialPlayRequest(Bundle bundle) {
        if (null != bundle) {
            bundle.putBoolean("h264_sei_data_enable", mSeiDataSwitch == 1);
            if (null != mTransmissionDataToSaas) {
                bundle.putSerializable("transmissionDataToSaas", mTransmissionDataToSaas);
            }
        }
    }

    /**
     * Clears the cloud service state, tells uiListener about state 0, and resets curConnectState
     * to 0 unless it is 5, which survives the reset.
     */
    protected void resetState() {
        LogUtils.i(TAG, "==resetState===");
        curCloudServiceState = 0;
        CloudStateSend(0);
        //发送状态
        if (curConnectState != 5) {
            curConnectState = 0;
        }
    }

    protected void CloudStateSend(int curCloudServiceState) {
        //发送状态
        if (uiListener != null) {
            uiListener.CloudServiceState(curCloudServiceState);
        }
    }

    protected void disconnectWebSocket() {
        if (mWebSocketManager != null) {
            LogUtils.i(TAG, "==disconnectWebSocket===");
            mWebSocketManager.cleanOberver();
            mWebSocketManager.disconnect();
        }
    }

    /**
     * Creates each missing manager, starting with the web-socket manager because the request,
     * message and ws-message managers are built around it. An existing request manager just gets
     * this view set again as its request listener. The player listener is copied to all three,
     * initManagerSpecial lets subclasses add theirs, and the cloud file manager is registered as
     * an observer of the instance ws-server channel.
     */
    protected void initManager() {
        LogUtils.i(TAG, "====initManager====");
        if (mWebSocketManager == null) {
            mWebSocketManager = new WebSocketManager(mAppContext);
        }
        if (mRequestManager == null) {
            mRequestManager = HmcpRequest.getInstance(mContext, this, mWebSocketManager);
        } else {
            mRequestManager.setHmcpSaasRequestListener(this);
        }
        if (mMessageManager == null) {
            mMessageManager = new MessageManager(mContext, mWebSocketManager);
        }
        if (mWsMessageManager == null) {
            mWsMessageManager = new WsMessageManager(mAppContext, mWebSocketManager);
        }
        if (mListener != null) {
            mMessageManager.setHmcpPlayerListener(mListener);
            mRequestManager.setHmcpPlayerListener(mListener);
            ((WebSocketManager) mWebSocketManager).setHmcpPlayerListener(mListener);
        }
        initManagerSpecial();
        mWebSocketManager.addObserver(WebSocketType.TYPE_INSTANCE_WS_SERVER, mCloudFileManager);
    }

    /**
     * Drops cached virtual gamepad entries under the TYPE_ACCESS:5 tag, the same name:type shape
     * handleMessageVirtualGamePAD caches under. It then clears the screen-shot config, stops the
     * cloud service, and stops message retries before the sockets are disconnected and their
     * listeners reset. Each manager field is set to null, so the next initManager builds fresh
     * ones.
     */
    protected void quitManager() {
        LogUtils.i(TAG, "====quitManager======");

        String cacheTag = String.format("%s:%s", WebSocketType.TYPE_ACCESS, 5);
        CacheUtil.removeByTag(cacheTag);

        if (mScreenShotManager != null) {
            mScreenShotManager.setConfig(null);
        }

        if (mRequestManager != null) {
            LogUtils.i(TAG, "====quitHmcpRequestManager==");
            mRequestManager.stopCloudService();
            mRequestManager.clearNetText();
        }

        if (mMessageManager != null) {
            LogUtils.i(TAG, "====quitMessageManager==");
            mMessageManager.stopRetrySendMessage();
            mMessageManager = null;
        }

        if (mWsMessageManager != null) {
            LogUtils.i(TAG, "====quitWsMessageManager==");
            mWsMessageManager.stopRetrySendWsMessage();
            mWsMessageManager = null;
        }

        if (mWebSocketManager != null) {
            LogUtils.i(TAG, "====quitWebSocketManager==");
            mWebSocketManager.disconnect();
            if (mWebSocketManager instanceof WebSocketManager) {
                ((WebSocketManager) mWebSocketManager).resetListeners();
            }
            // The cloud play info's reference is cleared as well, so it no longer holds the
            // disconnected manager.
            getCloudPlayInfo().setWebSocketManager(null);
            mWebSocketManager = null;
        }

        if (mRequestManager != null) {
            mRequestManager.resetListeners();
            mRequestManager = null;
        }
    }

    /**
     * Returns at once when the instance ws-server channel is already connected. An empty url only
     * records an event and starts nothing. Otherwise the url is recorded URL-encoded and the
     * connection starts with simpleInstanceWsServerConnectionHandler, whose onDisconnect calls
     * back here to retry.
     */
    protected void connectWsServer(String url) {
        LogUtils.i(TAG, "====connectWsServer====");
        if (mWebSocketManager.isConnect(WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            LogUtils.i(TAG, "====start2Play====already connect start play==");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            // before websocket start connect
            CountlyUtil.recordEvent("12400");
        } else {
            CountlyUtil.recordEvent("12401", JsonUtil.toJsonString(new ReportScreenUrl(URLEncoder.encode(url))));
            LogUtils.e(WebSocketConnection.TAG, "start connect2InstanceWsServer, screenUrl=" + url);
            mWebSocketManager.connect2InstanceWsServer(url, simpleInstanceWsServerConnectionHandler);
        }
    }

    /**
     * Callbacks of the instance ws-server connection. Text frames go to onInputMessageWsServer, a
     * connect sends START_RECORD, and a disconnect stops recording and chooses between a token
     * refresh and a plain retry.
     */
    private BaseWebSocketManager.SimpleInstanceConnectionHandler simpleInstanceWsServerConnectionHandler = new BaseWebSocketManager.SimpleInstanceConnectionHandler() {
        @Override
        public void onFirstDiffClockSuccess(long latency) {

        }

        @Override
        public void onHeartBeatSuccess() {

        }

        @Override
        public void onTextMessage(String data) {
            onInputMessageWsServer(data);
        }

        @Override
        public void onConnect(boolean reconnect) {
            LogUtils.e(WebSocketConnection.TAG, "onConnect connect2InstanceWsServer, screenUrl=" + screenUrl + "isReconnect=" + reconnect);
            LogUtils.i(TAG, "====connectWsServer onConnect Success====");
            CountlyUtil.recordEvent("12402");
            // Each connect, reconnects included, sends START_RECORD on this channel.
            sendWsMessageRecord("START_RECORD");
        }

        // No reconnect is tried while in the background, without network, during server
        // maintenance, or after game over. Otherwise, a new token is requested when the url is
        // older than the valid time or mInstanceWsReconnectCount has reached WS_RETRY_MAX_TIMES.
        // If neither holds, the count goes up and connectWsServer(screenUrl) runs after 30 ms.
        @Override
        public void onDisconnect(int code, String reason, boolean reconnect) {
            LogUtils.e(WebSocketConnection.TAG, "==== connectWsServer onDisconnect connect2InstanceWsServer, screenUrl=" + screenUrl + "reason=" + reason + "showPrompt=" + reconnect);
            //关闭录音
            RecordHelper.getsInstance().stop(true);
            if (isBackground) {
                return;
            }
            String hintWsReconnectCount = "";
            // Once at least one retry has been made, the recorded reason also carries
            // mInstanceWsReconnectCount.
            if (mInstanceWsReconnectCount > 0) {
                hintWsReconnectCount = String.format(Locale.getDefault(), "第 %s 次重连失败", mInstanceWsReconnectCount);
            }
            CountlyUtil.recordEvent("12403", JsonUtil.toJsonString(new ReportBaseError(code + "", reason + "," + hintWsReconnectCount)));
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                CountlyUtil.recordEvent("12305");
                LogUtils.i(TAG, "==== connectWsServer can not reconnect cause no network ====");
            } else if (SASS_SERVER_MAINTENANCE || mPlayerState == STATE_GAME_OVER || mCurrentState == STATE_GAME_OVER) {
                LogUtils.i(TAG, "==== connectWsServer can not reconnect cause 'SASS_SERVER_MAINTENANCE || mPlayerState == STATE_GAME_OVER || mCurrentState == STATE_GAME_OVER' ====");
            } else {
                CountlyUtil.recordEvent("12404", JsonUtil.toJsonString(new ReportInput(URLEncoder.encode(mVInputUrl))));
                // Passing REFRESH_STOKEN_TYPE_SCREEN_URL makes the check use
                // mInstanceWsReconnectCount, while the refresh itself is requested with the
                // input-url type.
                if (isNeedRefreshStoken(REFRESH_STOKEN_TYPE_SCREEN_URL)) {
                    resetState();
                    CountlyUtil.recordErrorEvent("screen disconnected and refresh stoken");
                    disconnectSocketIo(false, true, false);
                    refreshStoken(REFRESH_STOKEN_TYPE_INPUT_URL, "InstanceWsServer Socket connect lost", false);
                    LogUtils.d(TAG, "refresh token");
                } else {
                    mInstanceWsReconnectCount++;
                    disconnectSocketIo(false, true, false);
                    // The retry reads screenUrl when it runs, so a url updated in the meantime is
                    // the one used.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectWsServer(screenUrl);
                        }
                    }, 30);
                }
            }
        }

        @Override
        public void onClockDiffChange(long startClockDiff, int times) {

        }
    };

    /**
     * Ignored while in the background. The regex takes each {...} stretch that contains no inner
     * closing brace, so a payload such as {"cmd":0}{"cmd":2} is handled as two commands in order.
     * cmd 0 enables recording; 1 stores the command and starts recording if RECORD_AUDIO is
     * granted, otherwise asks the listener for it; 2 stops; 3 logs the message and disables
     * recording. A piece fastjson cannot parse is recorded as an error, and the loop continues.
     */
    protected void parseRecordMessage(String payload) {
        if (isBackground) {
            LogUtils.d(TAG, "Audio-Record: parse record cmd no handle, cause isBackground. cmd: " + payload);
            return;
        }
        LogUtils.e(TAG, "Audio-Record: parse record cmd: " + payload);
        if (!TextUtils.isEmpty(payload) && payload.contains("cmd")) {
            String reg = "\\{([^}])*\\}";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(payload);
            while (m.find()) {
                String result = m.group();
                try {
                    RecordCmdResult cmdBean = JSON.parseObject(result, RecordCmdResult.class);
                    if (cmdBean.getCmd() == 0) {
                        CountlyUtil.recordEvent("13201");
                        RecordHelper.getsInstance().setEnable(true);
                    }
                    if (cmdBean.getCmd() == 1) {
                        CountlyUtil.recordEvent("13203", RecordHelper.getsInstance().getSource().name() + "," + cmdBean.getParameter());
                        // The command is kept in mRecordResult so the public startRecord() can
                        // replay it later.
                        mRecordResult = cmdBean;
                        if (RecordHelper.getsInstance().isPermissionAllowed(getContext())) {
                            startRecord(cmdBean);
                        } else if (null != mListener) {
                            mListener.onPermissionNotGranted(Manifest.permission.RECORD_AUDIO);
                        }
                    }
                    if (cmdBean.getCmd() == 2) {
                        CountlyUtil.recordEvent("13207");
                        RecordHelper.getsInstance().stop(true);
                    }
                    if (cmdBean.getCmd() == 3) {
                        CountlyUtil.recordEvent("13202", cmdBean.getMsg());
                        LogUtils.e(TAG, "====RecordMessage Err=====" + cmdBean.getMsg());
                        RecordHelper.getsInstance().setEnable(false);
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    CountlyUtil.recordErrorEvent("parseRecordMessage err: " + payload);
                }
            }
        }
    }

    protected RecordCmdResult mRecordResult;

    /**
     * Starts recording from the last record command, but only when one with parameters has
     * arrived.
     */
    @Override
    public void startRecord() {
        if (null != mRecordResult && null != mRecordResult.getParm()) {
            startRecord(mRecordResult);
        }
    }

    /**
     * Starts RecordHelper with the command's parameters and sends each captured chunk through
     * sendWsMessageRecord.
     */
    private void startRecord(RecordCmdResult cmdResult) {
        RecordHelper.getsInstance().start(cmdResult.getParm());
        RecordHelper.getsInstance().setRecordDataListener(new RecordHelper.RecordDataListener() {
            @Override
            public void onData(byte[] data) {
                sendWsMessageRecord(data);
            }
        });
    }

    protected void stopRomRecord() {
        stopRomRecord(Source.SDK);
    }

    /**
     * Sends STOP_RECORD on the ws-server socket when it is connected, then stops RecordHelper with
     * false. The disconnect handler instead stops it with true.
     */
    protected void stopRomRecord(Source source) {
        CountlyUtil.recordEvent("13210", source.name());
        LogUtils.d(TAG, "Audio-Record: stopRomRecord");
        sendWsMessageRecord("STOP_RECORD");
        RecordHelper.getsInstance().stop(false);
    }

    /**
     * Wraps text as {"message":text}; for example, "Task already running" becomes {"message":"Task
     * already running"}. The cloud-file callbacks pass this JSON on unchanged.
     */
    protected String getMessage(String message) {
        jsonMap.clear();
        jsonMap.put("message", message);
        JSONObject jsonObject = JsonUtil.getJsonObj(jsonMap);
        return jsonObject.toString();

    }

    /**
     * Runs from every constructor. It wires the shared CloudFileManager to the context, creates
     * mHandler on the constructing thread, and prepares the screen-shot config and manager. On API
     * 16 and later, a one-shot layout listener records the measured and actual view size after the
     * first layout.
     */
    private void init(Context context) {
        mCloudFileManager = CloudFileManager.getInstance();
        mCloudFileManager.setContext(context);
        mHandler = new Handler();
        mScreenShotConfig = new ScreenShotManager.ScreenShotConfig();
        mScreenShotManager = ScreenShotManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first means the size is recorded only once.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    String info = "HmcpVideoView size: measuredWidth=" + getMeasuredWidth() + ", measuredHeight=" + getMeasuredHeight() + ", width=" + getWidth() + ", height=" + getHeight();
                    CountlyUtil.recordEvent("13420", info);
                    LogUtils.d(TAG, info);
                }
            });
        }

    }

    /**
     * A refresh is needed when the url is older than REFRESH_STOKEN_VALID_TIME seconds, or when
     * the reconnect count for the given type has reached WS_RETRY_MAX_TIMES. Example with a valid
     * time of 60 and a limit of 3: a url stamped 70 s ago needs a refresh whatever the count,
     * while one stamped 10 s ago needs it only after three counted reconnects. An unknown type
     * gets only the age check.
     */
    protected boolean isNeedRefreshStoken(int type) {
        boolean isNeedRefresh = false;
        long timeDiff = System.currentTimeMillis() - webSocketUrlTimeStamp;
        long validTime = Constants.REFRESH_STOKEN_VALID_TIME * 1000;
        //超过有效期，或对应连接的重连次数达到上限时需要刷新
        if (timeDiff > validTime) {
            isNeedRefresh = true;
        } else if (type == REFRESH_STOKEN_TYPE_INPUT_URL) {
            if (mInstanceReconnectCount >= Constants.WS_RETRY_MAX_TIMES) {
                isNeedRefresh = true;
            }
        } else if (type == REFRESH_STOKEN_TYPE_SCREEN_URL) {
            if (mInstanceWsReconnectCount >= Constants.WS_RETRY_MAX_TIMES) {
                isNeedRefresh = true;
            }
        }
        return isNeedRefresh;
    }

    /**
     * A bundle carrying GAME_BID sets the CountlyUtil access key and channel id from it, using
     * empty strings for missing values. Otherwise the registered access key is used when present,
     * and without either the previous value stays.
     */
    protected void parseDebugConfig(Bundle bundle) {
        if (bundle != null && bundle.containsKey(HmcpManager.GAME_BID)) {
            CountlyUtil.mAccessKey = bundle.getString(HmcpManager.GAME_BID, "");
            CountlyUtil.mChannelId = bundle.getString(HmcpManager.CHANNEL_ID, "");
        } else if (!TextUtils.isEmpty(CountlyUtil.mRegisterAccessKey)) {
            CountlyUtil.mAccessKey = CountlyUtil.mRegisterAccessKey;
        }
    }

    /**
     * IS_RECORD_LIFE_CYCLE_EVENT is a constant true, so every call records the method name
     * together with currentStatusInfo.
     */
    protected void recordLifeCycleEvent(String methodName) {
        if (IS_RECORD_LIFE_CYCLE_EVENT) {
            CountlyUtil.recordEvent("12301", methodName + " ; " + currentStatusInfo());
        }
    }

    /**
     * Builds a one-line "key = value; " dump of ids, flags, states and manager references, used in
     * recorded events and error reports.
     */
    @Override
    protected String currentStatusInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("mCloudId = ").append(mCloudId).append("; ");
        builder.append("isBackground = ").append(isBackground).append("; ");
        builder.append("isNetworkOk = ").append(isNetworkOk).append("; ");
        builder.append("currentNetType = ").append(currentNetType).append("; ");
        builder.append("closeStream = ").append(closeStream).append("; ");
        builder.append("mPlayerState = ").append(mPlayerState).append("; ");
        builder.append("curConnectState = ").append(curConnectState).append("; ");
        builder.append("curCloudServiceState = ").append(curCloudServiceState).append("; ");
        builder.append("mRefreshStokenCount = ").append(mRefreshStokenCount).append("; ");
        builder.append("mAppName = ").append(mAppName).append("; ");
        builder.append("mWebSocketManager = ").append(mWebSocketManager).append("; ");
        builder.append("mRequestManager = ").append(mRequestManager).append("; ");
        builder.append("mMessageManager = ").append(mMessageManager).append("; ");
        builder.append("mWsMessageManager = ").append(mWsMessageManager).append("; ");
        return builder.toString();
    }

    /**
     * Skipped when the global config disables pause capture or a usable shot is already held.
     * Otherwise it creates a fresh latch and asks the screen-shot manager, which answers through
     * onScreenShot or onScreenShotFailed.
     */
    protected void internalScreenShot() {
        if (null != mGlobalConfig && !mGlobalConfig.getPauseCaptureEnable()) {
            LogUtils.d(TAG, "ScreenShot cannot work by pauseCaptureEnable");
            return;
        }
        if (null != mScreenShotBitmap && !mScreenShotBitmap.isRecycled()) {
            LogUtils.d(TAG, "ScreenShot->last screen shot is worked");
            return;
        }
        LogUtils.d(TAG, "ScreenShot->to capture frame");
        screenShotCompletionLatch = new CountDownLatch(1);
        mScreenShotManager.screenShot(this);
    }

    /**
     * Shows the held shot in an ImageView created on first use. When child 0 is one of the render
     * views, the cover goes at index 1, right above it; otherwise it goes at index 0. A copy is
     * displayed, rotated 90 degrees for PORTRAIT, so mScreenShotBitmap stays intact for the next
     * show.
     */
    protected void showScreenShot() {
        if (null != mGlobalConfig && !mGlobalConfig.getPauseCaptureEnable()) {
            LogUtils.d(TAG, "ScreenShot cannot work by pauseCaptureEnable");
            return;
        }
        if (null == mScreenShotBitmap) {
            LogUtils.d(TAG, "ScreenShot->nothing to show screen shot is null");
            return;
        }

        if (null == screenCover) {
            View surfaceView = getChildAt(0);
            boolean isSupportSurface = surfaceView instanceof IRenderView || surfaceView instanceof com.privilin.hmcp.rtmp.widgets.IRenderView;
            int childViewIndex = isSupportSurface ? 1 : 0;
            screenCover = new ImageView(getContext());
            screenCover.setTag("screen_cover");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(screenCover, childViewIndex, layoutParams);
        }
        Bitmap shotBitmap = null;
        synchronized (mScreenShotBitmap) {
            if (null != mScreenShotBitmap && !mScreenShotBitmap.isRecycled()) {
                shotBitmap = mScreenShotBitmap.copy(mScreenShotBitmap.getConfig(), mScreenShotBitmap.isMutable());
            }
        }

        if (null != shotBitmap) {
            int orientationRotation = (mOrientation == ScreenOrientation.PORTRAIT) ? 90 : 0;
            if (orientationRotation == 90) {
                shotBitmap = ImageUtil.adjustBitmapRotation(shotBitmap, 90);
            }
            screenCover.setImageBitmap(shotBitmap);
            screenCover.setVisibility(VISIBLE);
            LogUtils.d(TAG, "ScreenShot->show screen shot");
        } else {
            LogUtils.d(TAG, "ScreenShot->screen shot bitmap is null or recycled when set to show");
        }
    }

    /**
     * Recycles both the bitmap shown in the cover and the held shot, then hides the cover. Because
     * no shot is held afterwards, the next internalScreenShot captures again.
     */
    protected void hideScreenShot() {
        if (null == screenCover) {
            LogUtils.d(TAG, "ScreenShot->screenCover is null when hide screen shot");
            return;
        }
        LogUtils.d(TAG, "ScreenShot->hide screen shot");
        BitmapDrawable bitmapDrawable = (BitmapDrawable) screenCover.getDrawable();
        if (null != bitmapDrawable) {
            Bitmap showBitmap = bitmapDrawable.getBitmap();
            if (showBitmap != null && !showBitmap.isRecycled()) {
                showBitmap.recycle();
            }
        }
        if (null != mScreenShotBitmap) {
            synchronized (mScreenShotBitmap) {
                mScreenShotBitmap.recycle();
                mScreenShotBitmap = null;
            }
        }
        screenCover.setVisibility(GONE);
    }

    /**
     * Creates the delay report manager once, then restarts collection with the interval from
     * mRequestManager, or -1 when there is none. The monitor flag comes from mGlobalConfig, and
     * this view is set as its streaming callback.
     */
    protected void startReportClockDiffLatency() {
        if (videoViewDelayReportManager == null) {
            videoViewDelayReportManager = new VideoViewDelayReportManager(this);
        }
        int reportFrameDelayInterval = -1;
        if (mRequestManager != null) {
            reportFrameDelayInterval = mRequestManager.getReportFrameDelayInterval();
        }
        videoViewDelayReportManager.setStreamingMonitorEnable(mGlobalConfig.getStreamingMonitorEnable());
        videoViewDelayReportManager.setStreamingCallback(this);
        videoViewDelayReportManager.startCollectionReport(reportFrameDelayInterval);
    }

    /**
     * Stops collection and drops the manager, so the next start builds a new one.
     */
    protected void stopReportClockDiffLatency() {
        if (videoViewDelayReportManager != null) {
            videoViewDelayReportManager.stopCollectionReport();
            videoViewDelayReportManager = null;
        }
    }


    /**
     * Sends a text command such as START_RECORD or STOP_RECORD on the instance ws-server channel
     * only when it is connected; otherwise the text is only logged.
     */
    private void sendWsMessageRecord(String msg) {
        WebSocketType webSocketType = WebSocketType.TYPE_INSTANCE_WS_SERVER;
        if (mWebSocketManager != null && mWebSocketManager.isConnect(webSocketType)) {
            mWebSocketManager.sendTextMessage(webSocketType, msg);
        }
        LogUtils.i(TAG, "Audio-Record: ====sendWsMessageRecord=====" + msg);
    }

    /**
     * Runs checks in order. A listener must be set, otherwise only an event is recorded. The file
     * needs a name and a path. No upload may be running, and the reason says whether the upload
     * socket is down. The url time stamp must be set, and the token must be valid. An expired
     * token requests a new one, parks the file and starts the 30-second timer, and checkHangUpTask
     * resumes it later. Otherwise the single file is uploaded with results routed to the
     * callbacks.
     */
    private void internalUpload(CloudFile file) {
        if (mCloudOperationListener == null) {
            CountlyUtil.recordEvent("12603", "callback interface is null");
            LogUtils.d(TAG, "CloudOperationListener is null, do not execute upload task");
            return;
        }
        if (file == null || TextUtils.isEmpty(file.getName()) || TextUtils.isEmpty(file.getPath())) {
            callbackStop(CloudOperation.UPLOAD, getMessage("files is null or size = 0"));
            LogUtils.d(TAG, "cloud-file: " + "files is null or size = 0");
            return;
        }
        if (mCloudFileManager.isRunning(CloudOperation.UPLOAD)) {
            boolean isConnect = mWebSocketManager.isConnect(WebSocketType.TYPE_UPLOAD);
            String reason = "";
            if (isConnect) {
                reason = "Task already running";
            } else {
                reason = "upload web-socket is disconnect";
            }
            callbackStop(CloudOperation.UPLOAD, getMessage(reason));
            LogUtils.d(TAG, "cloud-file: " + reason);
            return;
        }

        if (webSocketUrlTimeStamp == -1) {
            LogUtils.d(TAG, "cloud-file: never mark web-socket url time stamp");
            callbackStop(CloudOperation.UPLOAD, getMessage("web-socket url is null"));
            return;
        }
        if (!mCloudFileManager.checkTokenValid(webSocketUrlTimeStamp)) {
            LogUtils.d(TAG, "cloud-file: web-socket token valid time is expire");
            refreshStoken(REFRESH_STOKEN_TYPE_INPUT_URL, "upload file web-socket stoken expire", false);
            CountlyUtil.recordEvent("12607", "upload task is hang up");
            mCloudFileManager.hangUp(CloudOperation.UPLOAD, file);
            startHangUpTimer(CloudOperation.UPLOAD);
            return;
        }

        ArrayList<CloudFile> files = new ArrayList<CloudFile>();
        files.add(file);
        mCloudFileManager.upload(files, new IUpDownloadListener() {
            @Override
            public void onSuccess(CloudOperation operation, CloudFile file) {
                callbackSuccess(operation, file);
            }

            @Override
            public void onError(final CloudOperation operation, final String message) {
                callbackError(operation, message);
            }

            @Override
            public void onComplete(CloudOperation operation) {
                callbackFinish(operation);
            }

            // The failure text is prefixed with path and name: path /sdcard/a/, name x.png and
            // message timeout give /sdcard/a/x.png[timeout], which getMessage then wraps.
            @Override
            public void onFail(CloudFile file, String message) {
                if (null != file) {
                    message = file.getPath() + file.getName() + "[" + message + "]";
                }
                String failReason = getMessage(message);
                callbackError(CloudOperation.UPLOAD, failReason);
                LogUtils.d(TAG, "cloud-file: " + failReason);
            }

            @Override
            public void onStop(CloudOperation operation, String reason, List<CloudFile> fails) {
                callbackStop(operation, getMessage(reason));
            }

            @Override
            public IWebSocket getWebSocket() {
                return AbsIjkVideoView.this.getWebSocket();
            }

            @Override
            public String getUploadUrl() {
                return AbsIjkVideoView.this.getUploadUrl();
            }

            @Override
            public String getDownloadUrl() {
                return null;
            }

            @Override
            public String getBid() {
                return AbsIjkVideoView.this.getBid();
            }

            @Override
            public String getCid() {
                return AbsIjkVideoView.this.getCid();
            }

            // A true value parks the file, cancels the current transfer, requests a new token and
            // starts the 30-second timer; false is ignored.
            @Override
            public void onHangUp(boolean hangUp) {
                if (!hangUp) {
                    return;
                }
                // 为 true 不能让外界知道，会引起状态变化 （正在上传->停止）
                mCloudFileManager.hangUp(CloudOperation.UPLOAD, file);
                mCloudFileManager.cancel(CloudOperation.UPLOAD);
                refreshStoken(REFRESH_STOKEN_TYPE_INPUT_URL, "web-socket connect fail and retry", false);
                CountlyUtil.recordEvent("12607", "upload task is hang up");
                startHangUpTimer(CloudOperation.UPLOAD);
            }
        });
    }

    /**
     * Same checks as internalUpload, plus preparing the target folder. An empty path becomes
     * DownloadTask.DOWNLOAD_FILE_PATH; any other path gets a trailing separator and is created
     * when missing. A folder that cannot be made, or an exception while making it, goes to
     * onError, and the download does not start. The running check comes after the folder step, so
     * a folder can be created for a download that is then refused.
     */
    private void internalDownload(CloudFile file) {
        if (mCloudOperationListener == null) {
            CountlyUtil.recordEvent("12613", "callback interface is null");
            LogUtils.d(TAG, "CloudOperationListener is null, do not execute download task");
            return;
        }

        if (file == null || TextUtils.isEmpty(file.getName())) {
            callbackStop(CloudOperation.DOWNLOAD, getMessage("files is null or size = 0"));
            LogUtils.d(TAG, "cloud-file: " + "files is null or size = 0");
            return;
        }
        if (TextUtils.isEmpty(file.getPath())) {
            file.setPath(DownloadTask.DOWNLOAD_FILE_PATH);
        } else {
            try {
                // Example: /sdcard/games becomes /sdcard/games/, so the file name can be appended
                // directly.
                if (!file.getPath().endsWith(File.separator)) {
                    file.setPath(file.getPath() + File.separator);
                }
                File downloadDir = new File(file.getPath());
                if (!downloadDir.exists()) {
                    if (downloadDir.mkdirs()) {
                        LogUtils.i(TAG, "cloud-file: make file path success:" + file.getPath());
                    } else {
                        //path write error
                        String error = "make file path failed, please check download file path or permission!";
                        callbackError(CloudOperation.DOWNLOAD, getMessage(error));
                        LogUtils.e(TAG, "cloud-file: " + error);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String error = "file path make faile:" + e.getMessage();
                callbackError(CloudOperation.DOWNLOAD, getMessage(error));
                LogUtils.e(TAG, "cloud-file: " + error);
                return;
            }
        }

        if (mCloudFileManager.isRunning(CloudOperation.DOWNLOAD)) {
            String reason = "Task already running";
            callbackStop(CloudOperation.DOWNLOAD, getMessage(reason));
            LogUtils.d(TAG, "cloud-file: " + reason);
            return;
        }

        if (webSocketUrlTimeStamp == -1) {
            LogUtils.d(TAG, "cloud-file: never mark web-socket url time stamp");
            callbackStop(CloudOperation.DOWNLOAD, getMessage("web-socket url is null"));
            return;
        }
        if (!mCloudFileManager.checkTokenValid(webSocketUrlTimeStamp)) {
            LogUtils.d(TAG, "cloud-file: web-socket token valid time is expire");
            refreshStoken(REFRESH_STOKEN_TYPE_INPUT_URL, "download file web-socket stoken expire", false);
            CountlyUtil.recordEvent("12617", "download task is hang up");
            mCloudFileManager.hangUp(CloudOperation.DOWNLOAD, file);
            startHangUpTimer(CloudOperation.DOWNLOAD);
            return;
        }

        ArrayList<CloudFile> files = new ArrayList<CloudFile>();
        files.add(file);
        mCloudFileManager.download(files, new IUpDownloadListener() {
            @Override
            public void onSuccess(CloudOperation operation, CloudFile file) {
                callbackSuccess(operation, file);
            }

            @Override
            public void onError(final CloudOperation operation, final String message) {
                callbackError(operation, message);
            }

            @Override
            public void onComplete(CloudOperation operation) {
                callbackFinish(operation);
            }

            @Override
            public void onFail(CloudFile file, String message) {
                if (null != file) {
                    message = file.getPath() + file.getName() + "[" + message + "]";
                }
                String failReason = getMessage(message);
                LogUtils.d(TAG, "cloud-file: " + failReason);
                callbackError(CloudOperation.DOWNLOAD, failReason);
            }

            @Override
            public void onStop(CloudOperation operation, String reason, List<CloudFile> fails) {
                callbackStop(operation, getMessage(reason));
            }

            @Override
            public IWebSocket getWebSocket() {
                return AbsIjkVideoView.this.getWebSocket();
            }

            @Override
            public String getUploadUrl() {
                return null;
            }

            @Override
            public String getDownloadUrl() {
                return AbsIjkVideoView.this.getDownloadUrl();
            }

            @Override
            public String getBid() {
                return AbsIjkVideoView.this.getBid();
            }

            @Override
            public String getCid() {
                return AbsIjkVideoView.this.getCid();
            }

            @Override
            public void onHangUp(boolean hangUp) {
                LogUtils.i("cloud-file: ", "download task hang up :" + hangUp);
                if (!hangUp) {
                    return;
                }
                // 为 true 不能让外界知道，会引起状态变化 （正在上传->停止）
                mCloudFileManager.hangUp(CloudOperation.DOWNLOAD, file);
                mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
                refreshStoken(REFRESH_STOKEN_TYPE_INPUT_URL, "web-socket connect fail and retry", false);
                CountlyUtil.recordEvent("12617", "download task is hang up");
                startHangUpTimer(CloudOperation.DOWNLOAD);
            }
        });
    }

    /**
     * Callers already pass getMessage output, so the message is handed on as it is.
     */
    private void callbackStop(CloudOperation operation, String message) {
        // Each callback helper first records an upload or a download event, chosen by the
        // operation, and calls the listener only if it is still set.
        if (operation == CloudOperation.UPLOAD) {
            CountlyUtil.recordEvent("12603", message);
        } else {
            CountlyUtil.recordEvent("12613", message);
        }
        if (mCloudOperationListener != null) {
            mCloudOperationListener.onStop(operation, message);
        }

    }

    private void callbackSuccess(CloudOperation operation, CloudFile file) {
        if (operation == CloudOperation.UPLOAD) {
            CountlyUtil.recordEvent("12602");
        } else {
            CountlyUtil.recordEvent("12612");
        }
        if (mCloudOperationListener != null) {
            mCloudOperationListener.onSuccess(operation, file);
        }
    }

    private void callbackError(CloudOperation operation, String message) {
        if (operation == CloudOperation.UPLOAD) {
            CountlyUtil.recordEvent("12605", message);
        } else {
            CountlyUtil.recordEvent("12615", message);
        }
        if (mCloudOperationListener != null) {
            mCloudOperationListener.onError(operation, message);
        }
    }

    private void callbackFinish(CloudOperation operation) {
        if (operation == CloudOperation.UPLOAD) {
            CountlyUtil.recordEvent("12606");
        } else {
            CountlyUtil.recordEvent("12616");
        }
        if (mCloudOperationListener != null) {
            mCloudOperationListener.onFinish(operation);
        }
    }

    /**
     * Reports the cancel even if nothing was running; cancelUpload and cancelDownload always end
     * here.
     */
    private void callbackCancel(CloudOperation operation) {
        if (operation == CloudOperation.UPLOAD) {
            CountlyUtil.recordEvent("12604");
        } else {
            CountlyUtil.recordEvent("12614");
        }

        if (mCloudOperationListener != null) {
            mCloudOperationListener.onCancel(operation);
        }
    }

    private void internalCancelUpload() {
        mCloudFileManager.cancel(CloudOperation.UPLOAD);
    }

    private void internalCancelDownload() {
        mCloudFileManager.cancel(CloudOperation.DOWNLOAD);
    }

    /**
     * Starts the playing-titles scene with the current player listener. It is called only from
     * play(bundle) outside a stream switch.
     */
    private void showVideoDialog() {
        LogUtils.i(TAG, "timeframe==showVideoDialog = ");
        SendSceneState.startPlayingTitles(getContext(), mListener);
    }

    /**
     * Replaces any earlier timer for the same operation with a new 30000 ms count-down. Uploads
     * and downloads keep separate timers, so one does not cancel the other.
     */
    private void startHangUpTimer(CloudOperation operation) {
        cancelhangUpTimer(operation);
        if (operation == CloudOperation.UPLOAD) {
            mHangUpUpCountDown = new HangUpUpCountDown();
            mHangUpUpCountDown.startTimeCountDown(30000L, null);
            CountlyUtil.recordEvent("12607", "hang up timer start, count_down_time:30s");
        } else {
            mHangUpDownCountDown = new HangUpDownCountDown();
            mHangUpDownCountDown.startTimeCountDown(30000L, null);
            CountlyUtil.recordEvent("12617", "hang up timer start, count_down_time:30s");
        }
    }

    /**
     * Cancels and forgets the timer of one operation; when there is no timer, the field is simply
     * left null.
     */
    private void cancelhangUpTimer(CloudOperation operation) {
        if (operation == CloudOperation.UPLOAD) {
            if (null != mHangUpUpCountDown) {
                CountlyUtil.recordEvent("12607", "hang up timer cancel");
                mHangUpUpCountDown.cancelTimeCountDown();
            }
            mHangUpUpCountDown = null;
        } else {
            if (null != mHangUpDownCountDown) {
                CountlyUtil.recordEvent("12617", "hang up timer cancel");
                mHangUpDownCountDown.cancelTimeCountDown();
            }
            mHangUpDownCountDown = null;
        }
    }

    /**
     * Fires when no image list arrived within 3000 ms. It marks the timeout and passes the error
     * to the image list listener.
     */
    class RequestImageListCountDown extends CountDownTimerWrapper<String> {
        @Override
        protected void onTimeOut(String id) {
            isRequestImageListTimeout = true;
            CountlyUtil.recordEvent("12626", "request image list time out");
            LogUtils.e(TAG, "cloud-file: " + "request image list time out");
            if (null != mCloudImageListListener) {
                mCloudImageListListener.onError("request image list time out");
            }
        }
    }

    /**
     * Fires when a parked upload was not resumed within 30 s. getHandUpContent is called with its
     * result dropped, and the application gets onStop with "upload task is time out".
     */
    class HangUpUpCountDown extends CountDownTimerWrapper<String> {
        @Override
        protected void onTimeOut(String id) {
            CountlyUtil.recordEvent("12607", "hang up time out");
            LogUtils.d(TAG, "cloud-file: upload task hang up is time out");
            if (null != mCloudFileManager) {
                mCloudFileManager.getHandUpContent(CloudOperation.UPLOAD);
                LogUtils.d(TAG, "cloud-file: clean hang up content");
            }
            if (null != mCloudOperationListener) {
                mCloudOperationListener.onStop(CloudOperation.UPLOAD, getMessage("upload task is time out"));
                LogUtils.d(TAG, "cloud-file: callback app to stop"
                        + " task");
            }
        }
    }

    private HangUpUpCountDown mHangUpUpCountDown;

    /**
     * Download counterpart of HangUpUpCountDown, ending with onStop and "download task is time
     * out".
     */
    class HangUpDownCountDown extends CountDownTimerWrapper<String> {
        @Override
        protected void onTimeOut(String id) {
            CountlyUtil.recordEvent("12617", "hang up time out");
            LogUtils.d(TAG, "cloud-file: download task hang up is time out");
            if (null != mCloudFileManager) {
                mCloudFileManager.getHandUpContent(CloudOperation.DOWNLOAD);
                LogUtils.d(TAG, "cloud-file: clean hang up content");
            }
            if (null != mCloudOperationListener) {
                mCloudOperationListener.onStop(CloudOperation.DOWNLOAD, getMessage("download task is time out"));
                LogUtils.d(TAG, "cloud-file: callback app to stop"
                        + " task");
            }
        }
    }

    private HangUpDownCountDown mHangUpDownCountDown;

    private void startRequestImageListTimer() {
        cancelRequestImageListTimer();
        mRequestImageListTimer = new RequestImageListCountDown();
        mRequestImageListTimer.startTimeCountDown(3000L, null);
        CountlyUtil.recordEvent("12617", "request image list timer start, count_down_time" + ":" + 3000);
    }

    protected void cancelRequestImageListTimer() {
        if (null != mRequestImageListTimer) {
            CountlyUtil.recordEvent("12617", "request image list timer cancel");
            mRequestImageListTimer.cancelTimeCountDown();
        }
        mRequestImageListTimer = null;
    }

    private RequestImageListCountDown mRequestImageListTimer;

    /**
     * 设置背景
     */
    private void setBackground() {
        // A positive verticalBackground is used as a resource id on the parent view. A failure
        // there, such as having no parent to cast, falls back to Constants.LOADING_BG on this
        // view, as does any value of 0 or less.
        LogUtils.d(TAG, "setVerticalBackground setVerticalBackground start");
        if (verticalBackground > 0) {
            try {
                ((View) getParent()).setBackgroundResource(verticalBackground);
                LogUtils.d(TAG, "setVerticalBackground setBackgroundResource:" + verticalBackground);
            } catch (Exception e) {
                LogUtils.d(TAG, "setVerticalBackground exception:" + e.toString());
                setBackgroundColor(Constants.LOADING_BG);
                e.printStackTrace();
            }
        } else {
            LogUtils.d(TAG, "setVerticalBackground setBackgroundResource default:" + Constants.LOADING_BG);
            setBackgroundColor(Constants.LOADING_BG);
        }

    }

    /**
     * Compares the new interval with the stored cid_cache_interval. When they differ, the cid
     * cache timer is cancelled and cid_cache_expire_time is set to 0; then the new interval is
     * stored. Example: stored 600 and new 600 keep the cache, while new 300 resets it.
     */
    private void saveAndResetCidCacheData(long interval) {
        if (interval != DataUtils.getSharedInstance(getContext()).
                getPreferences("cid_cache_interval", Constants.DEFAULT_CID_CACHE_INTERVAL)) {
            CountDownUtil.cancel("cidCacheTimer", getContext());
            DataUtils.getSharedInstance(getContext()).putPreferences("cid_cache_expire_time", 0L);
        }
        DataUtils.getSharedInstance(getContext()).putPreferences("cid_cache_interval", interval);
    }

    /**
     * @param streamType  切到的流的类型
     * @param onSwitchStreamTypeListener 切流结果的回调监听
     */
    @Override
    public void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener onSwitchStreamTypeListener) {
        // Public entry point. It always uses switchCode 1, so status callbacks 1, 3 and 20 stay
        // hidden during its switches.
        switchStreamType(streamType, 1, onSwitchStreamTypeListener);
    }

    /**
     * Records the call, then refuses with a reason in this order: null target, already in the
     * target type, device on the TV RTC black list, background or no request manager. Otherwise it
     * requests the new address. On the reply, and only when a stream change listener is set, it
     * packs cloud id, type, apk type, address, resolution, switchCode, ext params and the caller's
     * listener, releases playback without stopping, and hands the data to onChange.
     */
    protected void switchStreamType(final StreamType streamType, final int switchCode, final OnSwitchStreamTypeListener onSwitchStreamTypeListener) {
        LogUtils.d(TAG, "streamType:" + streamType + ",switchCode:" + switchCode);
        //上传监控打点数据
        ReportStreamTypeCall reportData = new ReportStreamTypeCall();
        reportData.setStreamType(streamType == null ? "null" : streamType.name());
        reportData.setSwitchCode(switchCode);
        CountlyUtil.recordEvent(CountlyEventId.SWITCH_STREAM_TYPE_CALLED, JsonUtil.toJsonString(reportData));

        if (streamType == null) {
            Utils.switchStreamTypeResultCallback(null, switchCode, false, onSwitchStreamTypeListener, SwitchStreamTypeError.TARGET_TYPE_IS_NULL);
            return;
        }

        if(HmcpManager.getInstance().getStreamType().equals(streamType)) {
            LogUtils.e(TAG, "switch stream type failed:" + SwitchStreamTypeError.ALREADY_IN_TYPE);
            Utils.switchStreamTypeResultCallback(streamType, switchCode, false, onSwitchStreamTypeListener, SwitchStreamTypeError.ALREADY_IN_TYPE);
        } else if (null != mRequestManager && mRequestManager.isInTvRtcBlackList()) {
            Utils.switchStreamTypeResultCallback(streamType, switchCode, false, onSwitchStreamTypeListener, SwitchStreamTypeError.IN_DEVICE_BLACK_LIST);
        } else if (isBackground || null == mRequestManager) {
            Utils.switchStreamTypeResultCallback(streamType, switchCode, false, onSwitchStreamTypeListener, SwitchStreamTypeError.IN_BACKGROUND);
        } else {
            mRequestManager.getSwitchStreamTypeRequest(streamType, switchCode, onSwitchStreamTypeListener, new OnGetSwitchStreamTypeResultListener() {
                @Override
                public void getSwitchStreamTypeResult(GetSwitchStreamTypeResult getSwitchStreamTypeResult) {
                    //将apkType由字符串再次还原为int数据
                    int apkType = com.privilin.hmcp.utils.Utils.apkTypeString2Int(getSwitchStreamTypeResult.apkType);

                    if (null != mOnStreamTypeChangeListener) {
                        SwitchStreamTypeData switchStreamTypeData = new SwitchStreamTypeData();
                        switchStreamTypeData.mCloudId = mRequestManager.getCloudId();
                        switchStreamTypeData.streamType = streamType;
                        switchStreamTypeData.apkType = apkType;
                        switchStreamTypeData.playData = getSwitchStreamTypeResult.addressInfo;
                        switchStreamTypeData.resolutionId = getSwitchStreamTypeResult.addressInfo.resolution;
                        switchStreamTypeData.switchCode = switchCode;
                        switchStreamTypeData.extParam = getExtParam();
                        switchStreamTypeData.mOnSwitchStreamTypeListener = onSwitchStreamTypeListener;
                        // The flag stays true only for releaseNotStop and onChange. Status
                        // callbacks sent inside them therefore pass through the switchCode filter
                        // in getCallbackData, and a play(bundle) made inside onChange calls play()
                        // directly.
                        isChangeStreamType = true;

                        releaseNotStop();
                        mOnStreamTypeChangeListener.onChange(switchStreamTypeData);
                        isChangeStreamType = false;
                    }
                }
            });
        }
    }

    public Bitmap getLastCapture() {
        return mLastCapture;
    }

    /**
     * Samples every tenth pixel in each direction, walking down each column and tracking runs of
     * equal samples. It returns 2 once transparent samples reach percent of all samples, 4 for
     * black, 1 for a single-colour run, and 3 if no share is reached. Example: 100 x 50 gives 50
     * samples; with percent 50, the first of 26 equal non-transparent samples resets the count and
     * the next 25 reach 50%, returning 1. A null bitmap gives -1.
     */
    @Override
    public int checkBitmap(Bitmap bitmap, float percent) {

        if (mLastCapture != null && !mLastCapture.isRecycled()) {
            mLastCapture.recycle();
        }

        if (bitmap == null) {
            LogUtils.e(TAG, "bitmap is null");
            return -1;
        }

        mLastCapture = bitmap;

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int blackCount = 0;
        int oneColorCount = 0;
        int remarkPix = 0x00000000;
        int transparentCount = 0;
        int pix = 0;
        int step = 10;//每隔10个像素获得一个像素值
        // Ceiling division makes partial steps count: width 95 gives (95 + 9) / 10 = 10 columns,
        // matching loop indices 0, 10, ..., 90.
        int samples = ((width + step - 1) / step) * ((height + step - 1) / step);

        for (int i = 0; i < width; i += step) {

            for (int j = 0; j < height; j += step) {
                pix = bitmap.getPixel(i, j);
                String hex = Integer.toHexString(pix);

                if (pix == remarkPix) {
                    // The reference starts at 0x00000000, so a transparent first sample already
                    // counts toward a run. blackCount is not reset on a colour change, so it
                    // totals black samples that follow a black sample.
                    if (pix == 0x00000000) {
                        transparentCount++;
                    }
                    if ("ff000000".equals(hex)) {
                        blackCount++;
                    }
                    oneColorCount++;
                } else {
                    remarkPix = pix;
                    transparentCount = 0;
                    oneColorCount = 0;
                }

                if (transparentCount * 100f / samples >= percent) {
                    return 2;
                } else if (blackCount * 100f / samples >= percent) {
                    return 4;
                } else if (oneColorCount * 100f / samples >= percent) {
                    return 1;
                }
            }
        }

        return 3;
    }

    /**
     * Copies each error map entry into a JSON object, adds status, sends the result as a UI status
     * and returns it. For errorCode, an extra errorCodeWithoutCid holds the part before the first
     * "-": "E100-abc" gives "E100", and "E100" stays as it is. A null or empty error info returns
     * an empty object and sends nothing.
     */
    protected JSONObject callbackHmcpError(ErrorInfo errorInfo, int status) {
        JSONObject jsonObject = new JSONObject();
        if (errorInfo == null || errorInfo.getErrorMap().size() == 0) {
            return jsonObject;
        }
        LogUtils.i(TAG, "callbackHmcpError：" + errorInfo.getErrorMap().toString());
        try {
            for (Map.Entry<String, Object> entry : errorInfo.getErrorMap().entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
                if ("errorCode".equals(entry.getKey())) {
                    // 去掉错误码中 "-" 之后的部分
                    String errorCode = (String) entry.getValue();
                    if (errorCode.split("-").length > 1) {
                        errorCode = errorCode.split("-")[0];
                    }
                    jsonObject.put("errorCodeWithoutCid", errorCode);
                }
            }
            jsonObject.put("status", status);
        } catch (Exception e) {
            LogUtils.i(TAG, "callbackHmcpError：" + e.getMessage());
            e.printStackTrace();
        }
        UiMessageSend(status, jsonObject.toString());
        return jsonObject;
    }

    /**
     * Mutable float point. equals compares both coordinates with ==, and toString prints the form
     * ( x = 1.0 , y = 2.0).
     */
    public static class FPoint {
        public FPoint(final float x, final float y) {
            this.x = x;
            this.y = y;
        }

        public FPoint() {
        }

        public float x = 0;
        public float y = 0;

        @Override
        public boolean equals(final Object obj) {
            if (obj instanceof FPoint) {
                FPoint p = (FPoint) (obj);
                return p.x == this.x && p.y == this.y;
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return "( x = " + this.x + " , y = " + this.y + ")";
        }
    }

    /**
     * 以下逻辑代码，仅仅用于应用自行处理权限申请。
     */
    @Override
    public boolean request(String permission, HmPermissionCallback hmPermissionCallback) {
        // A null callback is refused with false. With deviceType set to "tv", the callback
        // receives false and the method returns false. The map part stores one callback per
        // permission and asks mListener through onPermissionNotGranted; a second request for a
        // pending permission replaces the stored callback without asking again.
        if (hmPermissionCallback == null) {
            LogUtils.e(TAG, "HmPermissionCallback is null");
            return false;
        }
        // TV自定义不支持麦克风
        String deviceType = "tv";
        if ("tv".equals(deviceType)) {
            hmPermissionCallback.handlePermissionResult(false);
            LogUtils.e(TAG, "permission is refuse, cause TV is not support");
            return false;
        }

        synchronized (mPermissionCBs) {
            HmPermissionCallback cb = mPermissionCBs.get(permission);
            if (cb == null) {
                mPermissionCBs.put(permission, hmPermissionCallback);
                mListener.onPermissionNotGranted(permission);
            } else {
                LogUtils.e(TAG, "Duplicate permission request, did u write some bugs?");
                LogUtils.e(TAG, "Duplicate permission request, yes, u did write a bug and I fixed.");
                mPermissionCBs.remove(permission);
                mPermissionCBs.put(permission, hmPermissionCallback);
            }
        }
        return true;
    }

    /**
     * ack 0 marks a message from the other side, and ack 1 an acknowledgement of one sent from
     * here. For ack 0, the support flag must be "1". A pay-pull reply removes the waiting cache
     * entry, reads code and msg from the payload's data, and posts the result, a success only for
     * "200", to the sender's listener; other messages go to forwardMessageToApplication. A
     * successful ack 1 of a pay-pull parks the sender's listener in CacheUtil for 6000 ms, and
     * mCacheListener reports failure if no reply comes.
     */
    protected void handleMessageVirtualGamePAD(Message message) {
        LogUtils.d(TAG, "message:" + message);
        // The key format TYPE_ACCESS:type:mid matches what mCacheListener splits, with the mid as
        // the third part.
        String cacheKey = String.format("%s:%s:%s", WebSocketType.TYPE_ACCESS, message.type, message.mid);
        if (message.ack == 0) {
            CountlyUtil.recordEvent(CountlyEventId.EVENT_ID_VIRTUAL_GAME_PAD_ON_MESSAGE, JsonUtil.toJsonString(new ReportSaasWSMessage(message.type + "", "", JsonUtil.toJsonString(message))));
            if (!"1".equals(ConfigureManager.getInstance().getSupportPullUpWXPayForVirtualGamePad())) {
                String msg = "virtual game pad message unsupported";
                LogUtils.d(TAG, msg);
                CountlyUtil.recordEvent(CountlyEventId.EVENT_ID_VIRTUAL_GAME_PAD_UNSUPPORTED, JsonUtil.toJsonString(new ReportBaseError(message.mid, msg)));
                return;
            }
            LogUtils.d(TAG, "this message is send by other, remove message from resend list");
            if (Utils.checkIsVirtualGamePadPullPayMessage(message.payload)) {
                VirtualGamePadCacheBean cacheBean = (VirtualGamePadCacheBean) CacheUtil.remove(cacheKey);
                BaseMessageBean responsePayloadBean = JsonUtil.parse(message.payload, BaseMessageBean.class);
                VirtualGamePadPullPayResult result = JsonUtil.parse(responsePayloadBean.getData(), VirtualGamePadPullPayResult.class);
                boolean isSuccess = false;
                String reason = "";
                if (result != null) {
                    isSuccess = "200".equals(result.code);
                    reason = result.msg;
                } else {
                    isSuccess = false;
                }
                // Copied into an effectively final local so the posted lambda can capture it.
                boolean finalIsSuccess = isSuccess;
                if (cacheBean != null && cacheBean.getListener() != null) {
                    mHandler.post(() -> cacheBean.getListener().result(finalIsSuccess, message.mid));
                }
                CountlyUtil.recordEvent(isSuccess ? CountlyEventId.EVENT_ID_VIRTUAL_GAME_PAD_PAY_WX_SUC : CountlyEventId.EVENT_ID_VIRTUAL_GAME_PAD_PULL_UP_PAY_FAILED, JsonUtil.toJsonString(new ReportVirtualGamePadPayPullResult(message.mid, reason)));
            } else {
                forwardMessageToApplication(message);
            }

        } else if (1 == message.ack) {
            boolean isSuccess = "200".equals(message.code);
            if (Utils.checkIsVirtualGamePadPullPayMessage(message.payload)) {
                if (isSuccess) {
                    if (mMessageManager != null) {
                        OnSendMessageListener listener = mMessageManager.removeSendMessage(message);
                        String tag = String.format("%s:%s", WebSocketType.TYPE_ACCESS.name(), message.type);
                        VirtualGamePadCacheBean cacheBean = new VirtualGamePadCacheBean();
                        cacheBean.setMessage(message);
                        cacheBean.setListener(listener);
                        long time = 6000;
                        CacheUtil.put(cacheKey, cacheBean, time, tag, mCacheListener);
                    } else {
                        LogUtils.e(TAG, "mMessageManager is null");
                    }
                }
            } else {
                if (mMessageManager != null) {
                    mMessageManager.removeSendMessage(true, message);
                }
            }
        }
    }

    /**
     * For ack 0, the message goes to mListener.onMessage, and a JSON payload with status 200
     * switches the input device to the virtual gamepad in gamepad mode. Any other ack removes the
     * message from the resend list. A payload that is not JSON is printed and skipped.
     */
    protected void forwardMessageToApplication(Message message) {
        LogUtils.d(TAG, "forwardMessageToApplication==ack==> " + message.ack);
        if (message.ack == 0) {
            LogUtils.d(TAG, "notify application");
            if (null != mListener) {
                mListener.onMessage(message);
            }
            if (!TextUtils.isEmpty(message.payload)) {
                try {
                    JSONObject payloadObj = new JSONObject(message.payload);
                    int status = payloadObj.optInt("status", 0);
                    if (status == 200) {
                        sendInputDevice(INPUT_DEVICE_VIRTUAL_GAMEPAD, INPUT_DEVICE_GAMEPAD);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtils.d(TAG, "this message is send by server, remove message from resend list");
            if (mMessageManager != null) {
                mMessageManager.removeSendMessage(true, message);
            }
        }
    }

    /**
     * Reports the device only when it has changed and only when a listener is set. Without a
     * listener, mCurrentInputDevice is not updated, so the same device is reported once a listener
     * exists.
     */
    protected void sendInputDevice(int inputDevice, int mode) {
        LogUtils.d(TAG, "sendInputDevice: " + inputDevice + " mCurrentInputDevice:" + mCurrentInputDevice+ " mListener != null:" + (mListener != null));
        if (mCurrentInputDevice != inputDevice && null != mListener) {
            mListener.onInputDevice(inputDevice, mode);
            mCurrentInputDevice = inputDevice;
        }
    }

    /**
     * 切流加载地址信息
     * @param switchStreamTypeData       新流地址 数据实体
     */
    @Override
    public void loadSwitchStreamTypeData(SwitchStreamTypeData switchStreamTypeData) {
        // Marks the cloud service as prepared and stores the data for getCallbackData. With data
        // present, it restores the ext params, reports success to the switch listener, and copies
        // status into the current cloud play info when both sides have one. A null argument still
        // sets the state and clears switchStreamTypeData.
        curCloudServiceState = STATE_CLOUD_SERVICE_PREPARED;
        this.switchStreamTypeData = switchStreamTypeData;
        if (null != switchStreamTypeData) {
            setExtParam(switchStreamTypeData.extParam);
            Utils.switchStreamTypeResultCallback(switchStreamTypeData.getStreamType(), switchStreamTypeData.switchCode, true, switchStreamTypeData.mOnSwitchStreamTypeListener, null);
            if (null != switchStreamTypeData.cloudPlayInfo && null != getCloudPlayInfo()) {
                getCloudPlayInfo().syncStatus(switchStreamTypeData.cloudPlayInfo);
            }
        }
    }

    /**
     * Delivers a result once: the stored callback is called and then removed under the map lock. A
     * result with no pending callback is only logged.
     */
    @Override
    public void handlePermissionResult(String permission, boolean isAllowed) {
        synchronized (mPermissionCBs) {
            HmPermissionCallback pc = mPermissionCBs.get(permission);
            if (pc == null) {
                Log.e(TAG, "Permission of " + permission + " callback is null.");
                return;
            }
            pc.handlePermissionResult(isAllowed);
            mPermissionCBs.remove(permission);
        }
    }

    /**
     * Hooks with empty bodies for subclasses: extra bundle keys, extra managers, stop handling,
     * the ROM socket and keyboard callbacks.
     */
    protected void handleSpecialBundle(Bundle bundle) {
    }

    protected void initManagerSpecial() {
    }

    /**
     * Frees the bitmaps, drops pending handler work, and releases the transfer helper and frame
     * proxy. It turns the SEI reporter off with initInstance(false, 0, null), stops the delay
     * reporter, clears the listeners, and then releases the process-wide singletons. mHandler is
     * null afterwards.
     */
    @Override
    public void onDestroy() {
        if (null != mLastCapture) {
            mLastCapture.recycle();
            mLastCapture = null;
        }
        if (null != mScreenShotBitmap) {
            mScreenShotBitmap.recycle();
            mScreenShotBitmap = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mTransferHelper) {
            mTransferHelper.release();
            mTransferHelper = null;
        }
        if (null != mFrameDataProxy) {
            mFrameDataProxy.setHmFrameCallback(null);
            mFrameDataProxy.reset();
        }
        HmRtcAdapter.setCountlyEventRecorderCallback(null);
        if (null != mSeiReportMgr) {
            // destroy report
            mSeiReportMgr.initInstance(false, 0, null);
        }
        if (videoViewDelayReportManager != null) {
            videoViewDelayReportManager.stopCollectionReport();
            videoViewDelayReportManager = null;
        }
        mSeiListener = null;
        mStreamingCallback = null;
        mCloudOperationListener = null;
        mCloudImageListListener = null;
        HmcpManager.release();
        CloudFileManager.release();
        PingManager.getInstance().release();
        HmcpRequest.release();
        CountDownUtil.cancelAll();
        ScreenShotManager.release();
    }

    /**
     * Supplied by subclasses. type is one of the REFRESH_STOKEN_TYPE values, and reason is free
     * text for logs and events. The three-argument form carries isStopRestart, which every call in
     * this class passes as false.
     */
    protected abstract void refreshStoken(final int type, String reason);

    protected abstract void refreshStoken(final int type, String reason, boolean isStopRestart);

    /**
     * Reports whether the key code is back, home or menu.
     */
    protected boolean interceptKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU;
    }

    @Override
    public void setHmFrameCallback(HmFrameCallback hmFrameCallback){}

    /**
     * Setting a listener turns the SEI switch on, and clearing it turns the switch off. The value
     * takes effect at the next checkSeiData, and onReceiveMetaInfos can turn it off again if it
     * runs later.
     */
    @Override
    public void setSeiListener(ISeiListener listener){
        mSeiListener = listener;
        mSeiDataSwitch = listener != null ? 1 : 0;
    }

    protected void stopSpecial() {
    }

    protected void connectRomSocketSpecial() {
    }

    protected void callbackLocalKeyboardShow() {
    }

    protected void callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus status) {
    }
}
