/*
 * Runs a cloud game stream in a dialog and connects it to the cloud game SDK. playGame requests
 * the stream config, choosing the request and the required keys by SDK version, and initializes
 * the SDK with it. The SDK answers through onGameEvent, which is posted to the main thread and
 * dispatched by event type and code: init success prepares the game, the start event attaches the
 * SDK view, and game messages, queue states, loading changes and errors reach MainPresenter as
 * Bundles. Most key input and all motion and touch input go to the SDK controller. Dismissing the
 * dialog calls stopGame, and the next playGame resets the flags and registers again.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.alibaba.cloudgame.model.CGGamePrepareObj;
import com.alibaba.cloudgame.model.CGInitObj;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.cloudgame.service.model.CGHid;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.model.CGSlotObj;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserNotifyListener;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserRespListener;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemteBusNotifyType;
import com.alibaba.cloudgame.service.protocol.CGLogProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;
import com.alibaba.cloudgame.service.protocol.CGTlogProtocol;
import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.ali.AliConfig;
import com.lordalia.stvgamesdk.plugin.cloud.ali.AliLogUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameConfig;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several flags are shared across the event flow. hasInit gates startPopGame, initRetried limits
 * re-init to one per playGame, stopped makes stopGaming act once per game, and isPlaying switches
 * how game messages are handled after the first login event. aliConfig is set only by a successful
 * config response and is read by init, refreshConfig, prepare and switchResolution.
 */
public class AliPlayerWindow extends BasePlayerWindow implements PlayerWindow, CGPaaSListener, CGRemoteBusUserNotifyListener
{
    private static final String TAG = "AliPlayer";
    /**
     * Copied into each prepare request as enableCustomGamePad. It is public and static, so
     * changing it affects every later game started by any window of this type.
     */
    public static boolean enableCustomInputEvent = true;
    /**
     * Created with the window. Its looper is the main looper, so Runnables posted through it run
     * on the UI thread.
     */
    AliPlayerHandler aliPlayerHandler = new AliPlayerHandler(this);
    /**
     * Used as the status of error bundles from playerError: 16 for config and init failures, 17
     * for the rejected-user exit path.
     */
    private static final int MSG_GET_GAME_CONFIG_ERR = 16;
    private static final int MSG_GET_USER_CONFIG_ERR = 17;

    private FrameLayout id_content_view;
    private ImageView iv_bg_stream_stop;
    private TextureView mTextureView;
    private TextView mRttView;
    private TextView mBitrateView;
    private TextView mFpsView;
    private TextView mPacketLossRateView;

    private LinearLayout ll_video_debug;

    /**
     * Gamepad index handed to the SDK in initGamePaaSService. It stays 0 because nothing here
     * assigns it.
     */
    private int mUserIndex = 0;

    private boolean stopped = false;
    private boolean mDisautoReconnect = false;
    /**
     * 是否启用TextureView
     */
    private boolean isSwitchTextureView = false;


    /**
     * Set true only by init success event 103010 and false by the init failure events.
     * startPopGame refuses to prepare the game while it is false.
     */
    private boolean hasInit = false;
    /**
     * Reset only in playGame, so within one game a second init failure goes straight to the error
     * report.
     */
    private boolean initRetried = false;
    /**
     * Holds the last accepted server config. It is null until the first successful response and is
     * not cleared by stopGame, so between games it still holds the previous config until the new
     * response replaces it.
     */
    private AliConfig aliConfig;

    public AliPlayerWindow(@NonNull Context context)
    {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.ali_player_window;
    }

    /**
     * Becomes true on the first login message from the game and is reset to false by playGame.
     * getPlayingStatus exposes it, and event code 2709010 checks it.
     */
    private boolean isPlaying = false;
    /**
     * Binds the views from the layout and sets the dialog listeners. Because the dismiss listener
     * calls stopGame, every way of closing the dialog also tears the stream down.
     */
    @Override
    public void initView(View view)
    {
        // getWindow can be null before the dialog has a window, hence the check. The wrapper
        // receives the window's events and is given the previous callback.
        if (getWindow() != null) {
            getWindow().setCallback(new WrapWindowCallback(getWindow().getCallback()));
        }
        id_content_view = view.findViewById(R.id.id_content_view);
        iv_bg_stream_stop = view.findViewById(R.id.iv_bg_stream_stop);

        mRttView = view.findViewById(R.id.id_rtt);
        mBitrateView = view.findViewById(R.id.id_bitrate);
        mFpsView = view.findViewById(R.id.id_fps);
        mPacketLossRateView = view.findViewById(R.id.id_packet_loss_rate);
        ll_video_debug = (LinearLayout) view.findViewById(R.id.ll_video_debug);
        // The statistics panel filled by dealStatistics is visible only when the domain type is 1
        // or LogWindow reports a cloud frame. Otherwise it is hidden, but dealStatistics still
        // updates its text.
        if(DatConfigManager.getInstance().getDomainType()==1 || LogWindow.isCloudFrame(mContext)){
            ll_video_debug.setVisibility(View.VISIBLE);
        }else {
            ll_video_debug.setVisibility(View.GONE);
        }
        if(isSwitchTextureView)
        {
            mTextureView = new TextureView(mContext);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            id_content_view.addView(mTextureView, params);
        }


        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog)
            {
                Log.i(TAG, " onShow playGame : ");
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                Log.i(TAG, " dissmiss stopGame : ");
                stopGame();
            }
        });

        // Logging is swapped to AliLogUtil, and this window is registered for SDK events before
        // any init. The listener is removed again in stopGame and added back in playGame.
        if(PlayerViewManager.hasAliCloudSdk())
        {
            CloudGameService.unRegisterService(CGTlogProtocol.class);
            CloudGameService.registerService(CGLogProtocol.class, new AliLogUtil());
            // 注册回调 设置监听器
            ACGGamePaaSService.getInstance();
            ACGGamePaaSService.addListener(this);
        }

    }

    /**
     * Initializes the SDK with credentials from the server config. The outcome arrives later as
     * event type 10 in dealCallbackOnUiThread2, not as a return value. SDK 2.9 and above take a
     * one-element list of CGInitObj with access key, secret and extend params, while older SDKs
     * take the app key and secret directly. Both config callbacks call it, and so does the init
     * failure retry, which reuses the stored aliConfig.
     */
    private void initACGPaaSService(Context mContext, AliConfig aliConfig)
    {
        if(isNotOldSdk())
        {
            CGInitObj initObj = new CGInitObj();
            initObj.accessKey = aliConfig.getAccessKey();
            initObj.accessSecret = aliConfig.getSecretKey();
            Map<String, String> extendParams = new HashMap<>(2);
            // On API 19 or newer, outside the channel checked by ChannelUtils, only the yuanjing
            // cluster type is set. Otherwise the QuickJS runtime is requested and the ACG cluster
            // is used. For example, API 18 gets the QuickJS key plus CLUSTER_ACG.
            if (Build.VERSION.SDK_INT >= 19 && !ChannelUtils.isXiaoMiChannel()) {
                 extendParams.put("serverClusterType", CGServiceClusterType.CLUSTER_YUANJING.getDesc());
            } else {
                extendParams.put(CGJSRuntimeType.getJSRuntimeKey(), CGJSRuntimeType.QUICKJS.getDesc());
                extendParams.put("serverClusterType", CGServiceClusterType.CLUSTER_ACG.getDesc());
            }
            // Added after the cluster choice, so every new-SDK init carries the token whichever
            // branch ran.
            extendParams.put("apiToken",aliConfig.getThirdToken());
            initObj.extendParams = extendParams;

            List<CGInitObj> initObjList = new ArrayList<>(1);
            initObjList.add(initObj);
            //初始化接口（2.9.0.0以上第一种接口）
            ACGGamePaaSService.getCoreManager().init(mContext, initObjList);
        }else  {
            // The same API level and channel test decides whether the old init gets the QuickJS
            // extend param or no extend params at all.
            if (Build.VERSION.SDK_INT >= 19 && !ChannelUtils.isXiaoMiChannel()) {
                ACGGamePaaSService.getCoreManager().init( //初始化接口（2.9.0.0以下第一种启动接口）
                        mContext,
                        aliConfig.getAppKey(),
                        aliConfig.getAppSecret()
                );
            } else {
                Map<String, String> extendParams = new HashMap<>();
                extendParams.put(CGJSRuntimeType.getJSRuntimeKey(), CGJSRuntimeType.QUICKJS.getDesc());
                //初始化接口（2.9.0.0以下第二种启动接口）
                ACGGamePaaSService.getCoreManager().init(
                        mContext,
                        aliConfig.getAppKey(),
                        aliConfig.getAppSecret(),
                        extendParams
                );
            }
        }


    }

    /**
     * Runs after start event 201010. It attaches the SDK's rendering to id_content_view, which
     * stopGame later empties, then stores the game session and chooses the input devices the SDK
     * accepts: touch, physical gamepad and keyboard on, virtual gamepad and mouse off.
     */
    private void initGamePaaSService()
    {
        // 启动GamePaaS Service管理器,id_content_view请传入SDK提供的View
        ACGGamePaaSService.getCoreManager().start(mContext, id_content_view);
        // 设置默认手柄索引
        ACGGamePaaSService.getControllerManager().setDefaultGamepadIndex(mUserIndex);

        // An empty session is not saved, so a value stored by an earlier game stays in the
        // preferences.
        String gameSession = ACGGamePaaSService.getInteractManager().getGameSession();
        Log.i(TAG, " gameSession : " + gameSession);
        if(!StringUtil.isEmpty(gameSession)){
            PreferenceUitl.getInstance(mContext).saveString("ali_cloud_phone_deviceId", gameSession);
        }
        // 导播鉴权
        ACGGamePaaSService.getInteractManager().setRemoteBusUserAuthorizate(this);

        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_VIRTUAL.getDesc(), false);//虚拟手柄
        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_TOUCH.getDesc(), true);    //触屏
        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_PHYSICAL.getDesc(), true);//真实手柄
        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_MOUSE.getDesc(), false);  //鼠标
        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_KEYBOARD.getDesc(), true); //键盘

    }

    /**
     * Config request for SDKs below 2.9. The response is accepted only with a non-empty app key
     * and secret, the two values the old init path reads. On success the config is stored and init
     * starts. A null body, a missing key or a request error sends an error bundle with status 16
     * instead.
     */
    private void getConfigOld() {
        Api.getAliConfigOld(MainPresenter.getInstance().getCloudSdkType("aly"),new JsonCallback<AliConfig>() {
            @Override
            public void onError(Exception e) {
                // The toast shows the server message only for a ResultException. Other errors
                // produce just the error bundle.
                playerError(MSG_GET_GAME_CONFIG_ERR,"获取初始化云游戏配置失败");
                if(e instanceof ResultException) {
                    ResultException e1 = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(e1.getMessage());
                }
            }

            @Override
            public void onResponse(AliConfig aliConfig) {
                if(aliConfig!=null && !StringUtil.isEmpty(aliConfig.getAppKey()) && !StringUtil.isEmpty(aliConfig.getAppSecret())){
                    LOG.i("JsonCallback","getConfig -->" +aliConfig.toString());
                    Log.i("JsonCallback", "pop 启动 第二步");

                    AliPlayerWindow.this.aliConfig = aliConfig;
                    initACGPaaSService(mContext, aliConfig);
                }else {
                    playerError(MSG_GET_GAME_CONFIG_ERR,"获取初始化云游戏配置失败");
                    ToastUtil.getInstance(mContext).makeText("获取初始化云游戏配置失败");
                }

            }
        });
    }

    /**
     * Config request for SDK 2.9 and above. It differs from getConfigOld in the endpoint and in
     * requiring the access key and secret key, which the new init path and refreshConfig use.
     */
    private void getConfigNew() {
        Api.getAliConfig(MainPresenter.getInstance().getCloudSdkType("aly"),new JsonCallback<AliConfig>() {
            @Override
            public void onError(Exception e) {
                playerError(MSG_GET_GAME_CONFIG_ERR,"获取初始化云游戏配置失败");
                if(e instanceof ResultException) {
                    ResultException e1 = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(e1.getMessage());
                }
            }

            @Override
            public void onResponse(AliConfig aliConfig) {
                if(aliConfig!=null && !StringUtil.isEmpty(aliConfig.getAccessKey()) && !StringUtil.isEmpty(aliConfig.getSecretKey())){
                    LOG.i("JsonCallback","getConfig -->" +aliConfig.toString());
                    Log.i("JsonCallback", "pop 启动 第二步");

                    AliPlayerWindow.this.aliConfig = aliConfig;
                    initACGPaaSService(mContext, aliConfig);
                }else {
                    playerError(MSG_GET_GAME_CONFIG_ERR,"获取初始化云游戏配置失败");
                    ToastUtil.getInstance(mContext).makeText("获取初始化云游戏配置失败");
                }
            }
        });
    }

    /**
     * Builds the prepare request from the server config and the presenter's CloudGameConfig and
     * hands it to the SDK. Progress then comes back through onGameEvent, where start event 201010
     * leads to initGamePaaSService. It stops early with a toast when the token check has flagged
     * the login as invalid.
     */
    private void startPopGame()
    {
        if(CheckTokenManager.getInstance().tokenInvalid){
            ToastUtil.getInstance(mContext).makeText("本次登录已失效");
            return;
        }

        CloudGameConfig cloudGameConfig = MainPresenter.getInstance().getCloudGameConfig();
        // All three must be present: hasInit from the init success event, aliConfig from the
        // config response, and the presenter's config. If any is missing, the game is not prepared
        // and only a toast is shown.
        if(hasInit && aliConfig != null && cloudGameConfig != null)
        {
            CGGamePrepareObj startGamePrepareObj = new CGGamePrepareObj();
            startGamePrepareObj.enableCustomGamePad = enableCustomInputEvent;
            startGamePrepareObj.bitrateSelfAdaption = false;
            startGamePrepareObj.userId = aliConfig.getUserId();
            startGamePrepareObj.token = aliConfig.getToken();
            startGamePrepareObj.userLevel = cloudGameConfig.userLevel;
            startGamePrepareObj.mixGameId = cloudGameConfig.thirdAppId;
            startGamePrepareObj.requireControllerData = true;
            // The device is reported as "tv" when DensityUtil treats it as a TV option, and as
            // "mobile" otherwise.
            startGamePrepareObj.deviceType = DensityUtil.isTvOption(mContext)?"tv":"mobile";
            startGamePrepareObj.gameSession = cloudGameConfig.gameSession;
            startGamePrepareObj.extraParams.put("skipDispatch", true);//跳过调度系统

            // 启动游戏
            ACGGamePaaSService.getCoreManager().prepare(startGamePrepareObj);
            Log.e("tiger", "startPopGame");
        }else {
            ToastUtil.getInstance(mContext).makeText("服务器返回启动数据失败");
        }
    }

    public void stopGaming()
    {
        // This runs at most once per game, and never without the cloud SDK.
        if(stopped || !PlayerViewManager.hasAliCloudSdk()){
            return;
        }
        Log.e(TAG, "stopGaming");
        ACGGamePaaSService.getCoreManager().stop();
        // Cleared only by playGame, so this guard holds for the rest of the current game.
        stopped = true;
    }

    /**
     * Volume and home keys keep the dialog's normal handling. Every other key goes to the SDK and
     * is consumed by returning true. Center and Enter are both sent as a custom DPAD_CENTER
     * keyboard event carrying the original action and event time, so the game sees one key for
     * either. All other keys use the SDK's default key-down mapping.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_HOME){
            return super.onKeyDown(keyCode,event);
        }
        Log.e(TAG, "onKeyDown keyCode :" + keyCode);
        if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER || keyCode==KeyEvent.KEYCODE_ENTER) {
            CGKeyboardEventObj keyboardEvent = new CGKeyboardEventObj();
            keyboardEvent.keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
            keyboardEvent.action = event.getAction();
            keyboardEvent.eventTimestamp = event.getEventTime();
            ACGGamePaaSService.getControllerManager().customKeyboardEvent(keyboardEvent);
        }else {
            ACGGamePaaSService.getControllerManager().defaultKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Mirrors onKeyDown for release events with the same key split. Enter is also released as
     * DPAD_CENTER, so its press and release reach the game as the same key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_HOME){
            return super.onKeyUp(keyCode,event);
        }
        Log.e(TAG, "onKeyUp keyCode :" + keyCode);
        if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER || keyCode==KeyEvent.KEYCODE_ENTER) {
            CGKeyboardEventObj keyboardEvent = new CGKeyboardEventObj();
            keyboardEvent.keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
            keyboardEvent.action = event.getAction();
            keyboardEvent.eventTimestamp = event.getEventTime();
            ACGGamePaaSService.getControllerManager().customKeyboardEvent(keyboardEvent);
        }else {
            ACGGamePaaSService.getControllerManager().defaultKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Every generic motion event, such as joystick or mouse movement, is forwarded to the SDK and
     * consumed, so none reaches the dialog's default handling.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        Log.e(TAG, "onGenericMotionEvent x :" + event.getAxisValue(MotionEvent.AXIS_X)+ ",y="+ event.getAxisValue(MotionEvent.AXIS_Y) + " event : " + event.toString());
        ACGGamePaaSService.getControllerManager().defaultGenericMotionEvent(event);
        return true;
    }

    /**
     * Each touch is passed to the SDK in two forms: to its default touch handling, and as a custom
     * mouse event with source SOURCE_MOUSE and raw screen coordinates cast to int. For example, a
     * raw x of 540.7 becomes 540. The dialog's own touch handling still runs afterwards.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e(TAG, "onTouchEvent event :" + event.toString());

        ACGGamePaaSService.getControllerManager().defaultTouchEvent(event);
            CGMouseEventObj mouseEventObjEvent = new CGMouseEventObj();
            mouseEventObjEvent.action = event.getAction();
            mouseEventObjEvent.event = InputDevice.SOURCE_MOUSE;
            mouseEventObjEvent.xValue = (int) event.getRawX();
            mouseEventObjEvent.yValue = (int) event.getRawY();
            ACGGamePaaSService.getControllerManager().customMouseEvent(mouseEventObjEvent);

        return super.onTouchEvent(event);
    }

//阿里sdk回调
    @Override
    public void onGameEvent(String gid, String eventType, String eventCode, Object eventMessage, String level)
    {
        // Whatever thread the SDK calls from, the game id is dropped and the rest is posted to the
        // main looper. All event handling and view changes therefore run on the UI thread in
        // arrival order.
        dealCallback2(eventType, eventCode, eventMessage, level);
    }

    /**
     * The parameters are final so the posted Runnable can capture them.
     */
    private void dealCallback2(final String eventType,final String eventCode,final Object eventMessage,final String level) {
        aliPlayerHandler.post(new Runnable() {
            @Override
            public void run()
            {
                dealCallbackOnUiThread2(eventType,eventCode, eventMessage, level);
            }
        });
    }

    /**
     * Handles one SDK event in two stages. The switch on eventType handles specific codes, and
     * then, unless a branch returned, the level check at the end handles onError and onInfo for
     * every event. Branches that return, such as start event 201010, login and the token codes,
     * skip that second stage. The payload is turned into text with String.valueOf, so a byte array
     * payload shows its object string here and is decoded separately in the 403010 branch.
     */
    private void dealCallbackOnUiThread2(String eventType, String eventCode, Object obj, String level) {
        String eventMessage = String.valueOf(obj);
        String msg= "eventType =  " + eventType + ",\neventCode =  " + eventCode + ",\neventMessage = " + eventMessage + ",\nlevel = " + level;
        Bundle bundle = new Bundle();
        // The bundle starts with type 12323. Most branches set another type before sending it, but
        // the 100002 and 100003 branches send it with this type.
        bundle.putInt("type", 12323);

        Log.i(TAG, msg);
        switch (eventType){
            case "10":
                if("103010".equals(eventCode)){
                    // 初始化成功，启动游戏
                    hasInit = true;

                    startPopGame();
                    Log.i(TAG, "pop 启动 第三步");
                }else if(eventCode.equals("103030") || eventCode.equals("103020")){
                    // 初始化失败，重新初始化一次; 再失败时报错
                    hasInit = false;
                    if (!initRetried) {
                        initRetried = true;
                        initACGPaaSService(mContext, aliConfig);
                    } else {
                        playerError(MSG_GET_GAME_CONFIG_ERR, "初始化云游戏失败");
                    }
                }else if(eventCode.equals("101032") || eventCode.equals("101033") || eventCode.equals("101034")){
                    if(isNotOldSdk()) {
                        Map<String, Object> extendParam = new HashMap<>();
                        extendParam.put("appKey", aliConfig.getAccessKey());
                        extendParam.put("appSecret", aliConfig.getSecretKey());
                        extendParam.put("apiToken", aliConfig.getThirdToken());
                        ACGGamePaaSService.getCoreManager().refreshConfig(extendParam);
                        Log.i(TAG, "刷新refreshConfig");
                    }
                }else {
                    // Any other code of type 10 is shown to the user as a toast of the raw message
                    // text.
                    ToastUtil.getInstance(getContext()).makeText(eventMessage);
                }
                break;
            case "20":
                if("201010".equals(eventCode)){
                    Log.i(TAG, "pop 启动 第四步");
                    // Returning here skips the level check below for the start event.
                    initGamePaaSService();
                    return;
                }
                break;
            case "40":
                switch (eventCode){
                    case "403010":
                        // The game's own messages arrive as Base64 bytes and are decoded as UTF-8
                        // JSON, the reverse of sendCloudMessage. A payload that is not a byte
                        // array gets no handling here, only the level check.
                        if(obj instanceof byte[])
                        {
                            try{
                                byte[] bytes = (byte[]) obj;
                                String msg1 = new String(Base64.decode(bytes, Base64.DEFAULT), "UTF-8");
                                Log.e(TAG, "接收设备消息 onGameEvent--》 msg = " + msg1);
                                JSONObject jsonObject = new JSONObject(msg1);
                                if(jsonObject.has("cloud_dat_init"))
                                {
                                    // An init request from the game is answered with the stream
                                    // init message. This break only leaves the inner switch, so
                                    // analysisEvent is not called but the level check still runs.
                                    sendStreamClientInitMsg();
                                    break;
                                }
                                //处理动作
                                PlayerViewManager.getInstance().analysisEvent(msg1);
                                // Until the first "login" event, messages are only checked for
                                // login. The return leaves the method and skips the level handling
                                // below. Once isPlaying is true it stays so until the next playGame.
                                if(!isPlaying)
                                {
                                    // A message that fails to parse or has no event name also
                                    // returns early.
                                    ApiEventMsg apiMsg = GsonUtil.parseJsonToBean(msg1,ApiEventMsg.class);
                                    if(apiMsg==null || apiMsg.getEvent()==null)
                                        return;
                                    if("login".equals(apiMsg.getEvent()))
                                    {
                                        // status 102 with type 12322, then the loading view is
                                        // hidden and the 4131 message is sent, the same sequence
                                        // as event 2702010. data holds eventMessage, the
                                        // String.valueOf text of the payload, not the decoded
                                        // msg1.
                                        isPlaying = true;
                                        bundle.putInt("status",102);
                                        bundle.putInt("type",12322);
                                        bundle.putString("data",eventMessage);
                                        MainPresenter.getInstance().onMessageReceive(bundle);
                                        hideLoadingView();
                                        //发送加载完成消息
                                        MainPresenter.getInstance().onMessageReceive(4131);
                                    }
                                    return;
                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                Log.e(TAG,"403010 data is exception");
                            }
                        }
                        break;
                    case "401020":
                        dealQueueMessage(eventMessage);
                        break;
                    case "401030":
                        break;
                }
                break;
            case "50":
                if("503080".equals(eventCode)){
                    // The rejected-user code reports status 17 with extra code 503080, then ends
                    // the whole process after 3000 ms. The new Handler takes the current thread's
                    // looper, which here is the main one.
                    playerError(MSG_GET_USER_CONFIG_ERR, "用户非法，即将退出!", 503080);
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 3000);
                    return;
                }
                break;
            case "60":
            case "70":
            case "200":
                // For 701099 the message text picks the action: 100001 starts a token check, while
                // 100002 and 100003 are forwarded with that value as status and the code as data.
                // Other messages, and every other code of these three types, go on to the level
                // check.
                if("701099".equals(eventCode)){
                    if(eventMessage.equals("100001"))
                    {
                        String msg2 = "onError: " + eventCode + ":" + eventMessage;
                        CheckTokenManager.getInstance().startCheck(0);
                        return;
                    }else if(eventMessage.equals("100002")){
                        bundle.putInt("status", 100002);
                        bundle.putString("data", eventCode);
                        MainPresenter.getInstance().onMessageReceive(bundle);
                        return;
                    }else if(eventMessage.equals("100003")){
                        bundle.putInt("status", 100003);
                        bundle.putString("data", eventCode);
                        MainPresenter.getInstance().onMessageReceive(bundle);
                        return;
                    }
                }
                break;
            case "220":
                switch (eventCode){
                    case "2201010":
                        showLoadingView();
                        break;
                }
                break;
            case "230":
                switch (eventCode){
                    case "2301010":
                        hideLoadingView();
                        break;
                }
                break;
            case "270":
                if(eventCode.equals("2702010"))
                {
                    // Same sequence as the login branch of 403010, except that isPlaying is not
                    // changed here.
                    bundle.putInt("status", 102);
                    bundle.putInt("type", 12322);
                    bundle.putString("data", eventMessage);
                    MainPresenter.getInstance().onMessageReceive(bundle);
                    hideLoadingView();
                    //发送加载完成消息
                    MainPresenter.getInstance().onMessageReceive(4131);
                    return;
                }else if(eventCode.equals("2701040")){
                    return;
                }else if(eventCode.equals("2709010")){
                    if(isPlaying)
                        break;
                }
                break;
        }

        // onError stops the stream through stopGaming's once-per-game guard. It then either starts
        // a token check, for codes beginning with 200 when the domain type is 1, or forwards the
        // error with the code parsed as the int status. For example, "401010" becomes status
        // 401010 with type 12324. Both paths then log the analytics event.
        if("onError".equals(level)){

            stopGaming();
            if(eventCode.startsWith("200") && DatConfigManager.getInstance().getDomainType()==1){
                String msg2 = "onError: " + eventCode + ":" + eventMessage;
                CheckTokenManager.getInstance().startCheck(0, msg2);
            }else {
                bundle.putInt("status", Integer.parseInt(eventCode));
                bundle.putInt("type", 12324);
                bundle.putString("data", eventMessage);
                MainPresenter.getInstance().onMessageReceive(bundle);
            }

            UMEvent.onEvent(mContext, "play_stream_error", eventCode);
            Log.e(TAG, "onError: " + eventCode + ":" + eventMessage);
        }else if("onWarning".equals(level)){
        }else if("onStateChange".equals(level)){
        }else if("onInfo".equals(level)){
            // Only info code 2809000 is acted on, and its JSON feeds the statistics panel.
            // onWarning and onStateChange events get no handling.
            if("2809000".equals(eventCode)) dealStatistics(eventMessage);
        }

    }

    /**
     * True from the first login message until the next playGame.
     */
    public boolean getPlayingStatus()
    {
        return isPlaying;
    }

    /**
     * Parses the queue slot JSON into CGSlotObj with fastjson and maps slotstate to presenter
     * messages. State 1 sends type 4128, then 4129 with queueInfo "1", and reports the queue to
     * the server, ignoring the response. State 2 sends the plain 4131 message. State 3 sends a
     * 4131 bundle carrying the raw payload. Other states send nothing.
     */
    private void dealQueueMessage(String eventMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 12322);
        CGSlotObj slotObj = com.alibaba.fastjson.JSONObject.parseObject(eventMessage, CGSlotObj.class);
        switch (slotObj.slotstate){
            case 1:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 4128);
                MainPresenter.getInstance().onMessageReceive(bundle1);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 4129);
                bundle2.putString("queueInfo",1+"");
                MainPresenter.getInstance().onMessageReceive(bundle2);
                Api.thirdQueueReport(new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(String o) {

                    }
                });
                break;
            case 2:
                bundle.putInt("type", 4131);
                MainPresenter.getInstance().onMessageReceive(4131);
                break;
            case 3:
                bundle.putInt("type", 4131);
                bundle.putString("data", eventMessage);
                MainPresenter.getInstance().onMessageReceive(bundle);
                break;
        }
    }

    /**
     * Asks the SDK to reconnect and tells the user with a toast. It does not wait for the outcome.
     */
    private void showReconnectDialog() {
        ACGGamePaaSService.getInteractManager().retryConnectServer();
        ToastUtil.getInstance(mContext).makeText("正在重连......");
    }

    /**
     * Reply to a cloud_dat_init message from the game. It goes out through sendCloudMessage like
     * any other message.
     */
    private void sendStreamClientInitMsg()
    {
        String str = "{stream_dat_init:true}";
        sendCloudMessage(str);
    }

    /**
     * Encodes the text's bytes in Android's default charset, UTF-8, as Base64 and sends them to
     * the game, the reverse of the 403010 decoding. Any exception, including one from a null msg,
     * is logged and swallowed, so callers get no failure signal.
     */
    @Override
    public void sendCloudMessage(String msg){
        try{
            Log.e(TAG, "发送的内容为：" + msg);
            ACGGamePaaSService.getInteractManager().sendDataToGame(Base64.encode(msg.getBytes(), Base64.DEFAULT));
        }catch (Exception e){
            Log.e(TAG, "sendCloudMessage:" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Ends one game session. It stops the stream, releases the SDK controller view, unregisters
     * this listener so no later events reach dealCallbackOnUiThread2, removes the SDK view from
     * id_content_view and hides loading. The dismiss listener calls it, and playGame reverses the
     * listener removal and the flags.
     */
    @Override
    public void stopGame()
    {
        Log.e("AliPlayer", "stopGame");
        stopGaming();
        ACGGamePaaSService.getCoreManager().stop();
        // 释放Controller View资源
        ACGGamePaaSService.getControllerManager().releaseControllerView();
        ACGGamePaaSService.removeListener(this);
        id_content_view.removeAllViews();
        hideLoadingView();
    }

    /**
     * Starts a new game: the per-game flags are reset and the listener is registered again before
     * the config is requested. The flow then continues in the config callback and the SDK events.
     */
    @Override
    public void playGame(String gid)
    {
        Log.i("AliPlayer", "pop 启动 第一步");
        initRetried = false;
        // stopGame of an earlier game removed the listener and left the stopped and playing flags set
        stopped = false;
        isPlaying = false;
        ACGGamePaaSService.addListener(this);
        if(isNotOldSdk()){
            // The SDK version picks the config request, because the two init paths need different
            // keys.
            getConfigNew();
        }else {
            getConfigOld();
        }
    }

    @Override
    public void switchResolution(int resolutionType) {
        // Before the config is loaded (the stream still loading, or its config failed) nothing is
        // switched.
        if (aliConfig == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        if(resolutionType == 0){
            // Tier 0 is the highest bitrate, then 1, then 2. Each falls back to 3000, 2000 or 1000
            // when the config value is empty. Any other type sends empty params.
            params.put("bitrate", TextUtils.isEmpty(aliConfig.getBitRate_hd())?"3000":aliConfig.getBitRate_hd());

        }else if(resolutionType == 1){
            params.put("bitrate",  TextUtils.isEmpty(aliConfig.getBitRate_sd())?"2000":aliConfig.getBitRate_sd());
        }else if(resolutionType == 2){
            params.put("bitrate",  TextUtils.isEmpty(aliConfig.getBitRate_ld())?"1000":aliConfig.getBitRate_ld());
        }
        Log.e(TAG, "switchResolution = " + params);
        // For example, type 1 with an empty sd value sends {"bitrate":"2000"} to setGamingConfig.
        ACGGamePaaSService.getInteractManager().setGamingConfig(params);
    }

    @Override
    public boolean isNotOldSdk(){
        String version = ACGGamePaaSService.getUtilManager().getVersion();
        String[] temp;
        int major;
        int minor;
        try {
            temp = version.split("\\.");
            major = Integer.parseInt(temp[0]);
            minor = Integer.parseInt(temp[1]);
        } catch (Exception e) {
            return false;
        }
        return major > 2 || (major == 2 && minor >= 9);
    }

    /**
     * Resumes the SDK only when the cloud SDK is present; onPause does the same with pause.
     */
    @Override
    public void onResume() {
        Log.e("AliPlayer", "onResume");
        if(PlayerViewManager.hasAliCloudSdk()){
            ACGGamePaaSService.getCoreManager().resume();
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onPause() {
        Log.e("AliPlayer", "onPause");
        if(PlayerViewManager.hasAliCloudSdk()) {
            ACGGamePaaSService.getCoreManager().pause();
        }
    }

    @Override
    public void onStop() {
        Log.e("AliPlayer", "onStop");
    }

    @Override
    public void onDestroy() {
        Log.e("AliPlayer", "onDestroy");
    }

    @Override
    public void onShowLoading() {

    }

    /**
     * Shows or hides the stopped-stream background. The null check lets this be called before
     * initView has bound the view.
     */
    @Override
    public void onStreamStopBackground(boolean visible) {
        if(iv_bg_stream_stop!=null)
            iv_bg_stream_stop.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    //CGRemoteBusUserNotifyListener
    public void onUserNotify(CGRemteBusNotifyType notifyType, String content, CGRemoteBusUserRespListener response)
    {
        // Notifications from the remote user authorization set up in initGamePaaSService are only
        // logged here.
        Log.i(TAG, "CGRemteBusNotifyType:" + notifyType + ", 内容:"+ content);
    }

    @Override
    /**
     *切换视频流
     */
    public void switchStreamType(StreamType type, OnSwitchStreamTypeListener listener)
    {

    }

    /**
     * Handler on the main looper that holds the window weakly, so a pending post does not keep a
     * closed window reachable. Posted Runnables, as in dealCallback2, run directly without passing
     * through handleMessage, which only checks whether the window is showing.
     */
    private static class AliPlayerHandler extends Handler
    {
        private final WeakReference<AliPlayerWindow> mWeakReference;
        public AliPlayerHandler(AliPlayerWindow bindObj)
        {
            super(Looper.getMainLooper());
            mWeakReference = new WeakReference<>(bindObj);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            AliPlayerWindow binder = mWeakReference.get();
            if(binder!=null)
            {
                if (!binder.isShowing())
                {
                    return;
                }
            }

        }
    }

    /**
     * Fills the statistics views from the 2809000 JSON. bitrate, renderFps and netWorkDelay are
     * shown as given, and packetLossRate is formatted to one decimal with a percent sign, so 2.34
     * shows as 2.3%. If parsing or formatting throws, the trace is printed and views already
     * updated keep their new text.
     */
    private void dealStatistics(String eventMessage)
    {
        try
        {
            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(String.valueOf(eventMessage));
            String bitrate = obj.getString("bitrate");
            mBitrateView.setText("码率：" + bitrate);
            String frameRate = obj.getString("renderFps");
            mFpsView.setText("帧率：" + frameRate);
            String netWorkDelay = obj.getString("netWorkDelay");
            mRttView.setText("延迟：" + netWorkDelay);
            Float lossRate = obj.getFloat("packetLossRate");
            DecimalFormat df = new DecimalFormat("0.0");//格式化小数
            String num = df.format(lossRate);
            mPacketLossRateView.setText("丢包率: " + num + "%");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Reports an errcode of 0.
     */
    public void playerError(int errCode, String errMsg){
        playerError(errCode,errMsg,0);
    }

    /**
     * Sends an error bundle to the presenter with type 12324, status errCode, errcode errorCode
     * and data errMsg. It also logs the analytics event play_stream_error with errCode and errMsg
     * joined as text, so 16 and a message give "16" followed by the message.
     */
    public void playerError(int errCode, String errMsg,int errorCode){
        Bundle bundle = new Bundle();
        bundle.putInt("type", 12324);
        bundle.putInt("status", errCode);
        bundle.putInt("errcode", errorCode);
        bundle.putString("data", errMsg);
        MainPresenter.getInstance().onMessageReceive(bundle);
        UMEvent.onEvent(mContext, "play_stream_error", errCode + errMsg);
    }

}
